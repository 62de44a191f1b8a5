/*
 * Shows the group names in the left column of the all-sections screen and highlights one selected
 * row. A tap moves that highlight and asks the owning CommunityMoreActivity where the matching
 * group starts in the right-hand list. The adapter holds the activity itself, so it works only
 * with that screen. selectIndex is public and read on each bind, so setting it from outside shows
 * only after the next notify call.
 */
package com.selrotix.saxl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.CommunityMoreBean;
import com.selrotix.saxl.ui.activity.CommunityMoreActivity;

import java.util.List;

/**
 * 全部版块左侧的分组；selectIndex 行显示为选中，点击一组时右侧列表滚到该组的第一个版块。
 */
public class CommunityMoreLeftAdapter extends RecyclerView.Adapter<CommunityMoreLeftAdapter.ViewHolder> {
    /**
     * Index of the highlighted row; it starts on the first group.
     */
    public int selectIndex = 0;
    private Context mContext;
    private List<CommunityMoreBean.ListBean> mDatas;
    /**
     * Needed to look up positions and to scroll the activity's right-hand list.
     */
    private CommunityMoreActivity mActivity;

    public CommunityMoreLeftAdapter(Context context, List<CommunityMoreBean.ListBean> datas, CommunityMoreActivity activity) {
        this.mContext = context;
        this.mDatas = datas;
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_community_more_left, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(mDatas.get(position).getName());
        // Exactly one position matches selectIndex, so at most one row is drawn with the selected
        // colours.
        boolean selected = position == selectIndex;
        holder.itemView.setBackgroundColor(Color.parseColor(selected ? "#FFFFFF" : "#F0F0F0"));
        holder.tvName.setTextColor(Color.parseColor(selected ? "#4789FE" : "#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding every row clears the old highlight and paints the new one; notifying
                // only the tapped row would leave the old one highlighted.
                selectIndex = position;
                notifyDataSetChanged();
                // The group id is parsed as an int, so a non-numeric id throws
                // NumberFormatException; for example, group id "12" asks the activity for the
                // position that goes with type id 12.
                int categoryPosition = mActivity.getCategoryPositionByTypeId(Integer.parseInt(mDatas.get(position).getId()));
                // A negative result means no match, and the right-hand list stays where it is.
                if (categoryPosition >= 0) {
                    mActivity.slhlv.setSelection(categoryPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
