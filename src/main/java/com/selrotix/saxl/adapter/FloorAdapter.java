/*
 * Lists the replies inside one floor; each row shows the replier's avatar, name, time and text
 * from a FloorBean entry. Only the avatar is clickable. onBindViewHolder tags it with the row
 * position and the code "1". The adapter's own onClick reads both tags back and passes them to the
 * MultiWidgetClick listener's onTextLogoClick.
 */
package com.selrotix.saxl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.FloorBean;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 楼层内的回复；点击头像回报onTextLogoClick(position, "1")。
 */
public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<FloorBean.ListBean> mDatas;
    /**
     * Optional; avatar taps before it is set do nothing.
     */
    private MultiWidgetClick mOnItemClickListener;

    public FloorAdapter(Context context, List<FloorBean.ListBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(MultiWidgetClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_floor, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FloorBean.ListBean bean = mDatas.get(position);
        // Listener and tags are set on each bind so a recycled avatar reports the row it now
        // shows; for example, the avatar bound at position 4 reports (4, "1").
        holder.ivLogo.setOnClickListener(this);
        holder.ivLogo.setTag(R.id.position, position);
        holder.ivLogo.setTag(R.id.contact, "1");
        // getUser() is used without a null check, so each entry needs a user object.
        Picasso.with(mContext).load(bean.getUser().getAvatar()).into(holder.ivLogo);
        holder.tvName.setText(bean.getUser().getName());
        // Time is shown as the raw string from the bean, with no formatting here.
        holder.tvDay.setText(bean.getTime());
        holder.tvContent.setText(bean.getContent());
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The int cast depends on the position tag set in onBindViewHolder, and the view
            // passed in is always an avatar, since only avatars use this listener.
            mOnItemClickListener.onTextLogoClick((int) v.getTag(R.id.position), (String) v.getTag(R.id.contact));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Caches the four row views, so lookups happen once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName, tvDay, tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
