/*
 * Binds a list of user entries to rows that show an avatar and a name. Taps and long presses on a
 * row go to one optional listener as that row's adapter position. The constructor keeps the
 * caller's list reference, so changes to that list appear only after the caller notifies the
 * adapter. The listener can be set at any time, because each tap checks for it when it happens.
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
import com.selrotix.saxl.bean.AttentionUserBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 关注、粉丝列表：每行一个用户（头像、昵称），点击行回报其位置。
 */
public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder> {
    /**
     * Used only for inflating rows and for Picasso image loads.
     */
    private Context mContext;
    private List<AttentionUserBean.ListBean> mDatas;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Row callbacks: both methods get the position the row had when it was last bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AttentionAdapter(Context context, List<AttentionUserBean.ListBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_attention, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AttentionUserBean.ListBean bean = mDatas.get(position);
        // Picasso loads the avatar asynchronously from the bean's avatar string into the recycled
        // image view.
        Picasso.with(mContext).load(bean.getAvatar()).into(holder.ivLogo);
        holder.tvName.setText(bean.getName());
        // Listeners are replaced on every bind, so a recycled view reports the position it now
        // shows, for example 3 after being rebound to the fourth user.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongClick(position);
                }
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still run when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for an item.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Caches the avatar and name views, so findViewById runs once per inflated row rather than on
     * every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
