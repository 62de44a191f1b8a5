/*
 * Feeds a sticky-header list through StickyListHeadersAdapter: it takes a flat list of sections
 * and groups them under headers built from each section's typeid and typename. getView draws a
 * logo, a name and a follow button whose style depends on follower_count. It tags both the row and
 * the button with the position and a contact code. A single onClick handles both views: it reads
 * the tags back and calls the MultiWidgetClick listener's onTextLogoClick for the row or
 * onTextDetailClick for the button.
 */
package com.selrotix.saxl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.CommunityMoreBean;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;
import com.squareup.picasso.Picasso;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 全部版块右侧：分组名为吸顶标题，每行一个版块（图标、名称、关注按钮）。
 * 点击行回报onTextLogoClick，点击关注按钮回报onTextDetailClick。
 */
public class CommunityMoreRightAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener {
    private Context mContext;
    private List<CommunityMoreBean.ListBean.CategoriesBean> mDatas;
    /**
     * Optional listener; until it is set, taps are dropped in onClick.
     */
    private MultiWidgetClick mOnItemClickListener;

    public CommunityMoreRightAdapter(Context context, List<CommunityMoreBean.ListBean.CategoriesBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(MultiWidgetClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list must be non-null before the list view asks for
        // a count.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the data shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given and inflates only otherwise; views are looked up on
        // every call because no holder is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_community_more_right, parent, false);
        }
        CommunityMoreBean.ListBean.CategoriesBean bean = mDatas.get(position);
        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvAttention = (TextView) convertView.findViewById(R.id.tv_attention);
        Picasso.with(mContext).load(bean.getLogo()).into(ivLogo);
        tvName.setText(bean.getName());
        // Only the exact text "0" gets the add-follow style; any other value, such as "3", gets
        // the followed style, and a null count throws here.
        if (bean.getFollower_count().equals("0")) {
            tvAttention.setText("加关注");
            tvAttention.setBackgroundResource(R.drawable.setbar_bg_attention);
            tvAttention.setTextColor(Color.parseColor("#4789FE"));
        } else {
            tvAttention.setText("已关注");
            tvAttention.setBackgroundResource(R.drawable.setbar_bg_alreay_attention);
            tvAttention.setTextColor(Color.parseColor("#E5E5E5"));
        }
        // Tags are rewritten on each call so recycled views carry the current position; contact
        // "1" marks the row and "2" the button.
        convertView.setTag(R.id.position, position);
        convertView.setTag(R.id.contact, "1");
        convertView.setOnClickListener(this);
        tvAttention.setTag(R.id.position, position);
        tvAttention.setTag(R.id.contact, "2");
        // Giving the button its own listener makes it handle its own taps, so those taps do not
        // also reach the row.
        tvAttention.setOnClickListener(this);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_community_more_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_header)).setText(mDatas.get(position).getTypename());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with the same typeid share one header; typeid must parse as a long or this
        // throws NumberFormatException.
        return Long.parseLong(mDatas.get(position).getTypeid());
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener == null) {
            return;
        }
        // The cast relies on getView having stored an Integer under R.id.position for both the row
        // and the button.
        int position = (int) v.getTag(R.id.position);
        // The button is told apart by its view id; any other view using this handler counts as the
        // row.
        if (v.getId() == R.id.tv_attention) {
            mOnItemClickListener.onTextDetailClick(position, (String) v.getTag(R.id.contact));
        } else {
            mOnItemClickListener.onTextLogoClick(position, (String) v.getTag(R.id.contact));
        }
    }
}
