/*
 * Shows the home page link entries as tiles, each with an image and a title. Tapping or
 * long-pressing a tile reports its adapter position to one optional listener. The list is kept by
 * reference from the constructor, so callers must notify the adapter after changing it. A null
 * list produces no tiles.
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
import com.selrotix.saxl.bean.HomeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 门户首页的链接格子：每格一个链接（图片、标题），点击回报其位置。
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private Context mContext;
    private List<HomeBean.ListBean.UrlBean> mDatas;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Tile callbacks: both methods get the position the tile had when it was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HomeAdapter(Context context, List<HomeBean.ListBean.UrlBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the tile view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HomeBean.ListBean.UrlBean bean = mDatas.get(position);
        // Picasso fetches the image asynchronously from the entry's image string into the recycled
        // view.
        Picasso.with(mContext).load(bean.getImage()).into(holder.ivImage);
        holder.tvTitle.setText(bean.getTitle());
        // New listeners are set on each bind so a recycled tile reports its current position.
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
                // Returning false leaves the long press unconsumed, so the normal click handling
                // may also fire on release.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty grid.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Holds the image and title views so findViewById runs once per inflated tile.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
