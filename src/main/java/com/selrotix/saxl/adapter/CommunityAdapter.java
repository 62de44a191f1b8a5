/*
 * Shows community posts in a RecyclerView, with an optional header view at adapter position 0.
 * With no header or footer set, getItemViewType gives every row TYPE_NORMAL. Otherwise position 0
 * is the header, and each later row gets one of three post layouts from the image_type string of
 * the entry at position-1. onCreateViewHolder inflates the matching layout into a holder, and
 * onBindViewHolder fills it from that same entry, so both methods must keep the same position-1
 * offset. Post rows report the data index, not the adapter position, to the listener set by
 * setOnItemClickListener.
 */
package com.selrotix.saxl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.CommunityBean;

import java.util.List;

/**
 * Stores the caller's list and views as given; the header and footer views are placed into rows by
 * this class but filled by the caller.
 */
public class CommunityAdapter extends RecyclerView.Adapter{
    private Context mContext;

    //数据源
    private List<CommunityBean.ListBeanX.ListBean> mDatas;

    /**
     * View-type codes for posts: image_type "0" maps to 1111 (item_community_one), "1" to 2222
     * (item_community_two) and "2" to 3333 (item_community_three). They differ from TYPE_HEADER,
     * TYPE_FOOTER and TYPE_NORMAL (0, 1, 2), so onCreateViewHolder can tell every code apart.
     */
    private static final int MESSAGE_ADAPTER_TYPE_SINGLECONTENT = 1111;
    private static final int MESSAGE_ADAPTER_TYPE_IMG=2222;
    private static final int MESSAGE_ADAPTER_TYPE_THREE=3333;
    /*
    HEADER
     */
    private View mHeaderView;
    /*
    FOOTER
     */
    private View mFooterView;

    //define interface
    public static interface OnItemClickListener {
        /**
         * Called on tap; post rows pass their data index (adapter position minus one), TYPE_NORMAL
         * rows pass the adapter position.
         */
        void onClick(int  position);
        /**
         * Only post rows register a long-click handler, and that handler returns false, so the
         * long click is not consumed.
         */
        void onLongClick(int  position);
    }
    private CommunityAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Read only at bind time, so rows that are already bound keep the listener they had until they
     * are bound again.
     */
    public void setOnItemClickListener( CommunityAdapter.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the passed list itself, so later changes to it show after a notify call; it must not
     * be null, because getItemCount calls size() on it.
     */
    public CommunityAdapter(Context mContext,List<CommunityBean.ListBeanX.ListBean> Datas) {
        mDatas=Datas;
        this.mContext = mContext;
    }

    public View getHeaderView() {
        return mHeaderView;
    }
/*
    设置适配器的头部布局 View
     */

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header takes adapter position 0, so every data row moves down by one and takes its
        // image_type layout; all rows are bound again.
        notifyDataSetChanged();
    }

    /**
     * Row type codes; TYPE_NORMAL is returned only while neither header nor footer is set.
     */
    public static final int TYPE_HEADER = 0;  //头部View

    public static final int TYPE_FOOTER = 1;  //尾部View

    public static final int TYPE_NORMAL = 2;


    /*
    对外提供，第几个位置显示什么类型类型的 View
     */
    @Override
    public int getItemViewType(int position) {
        // In this mode image_type is never read, and every row uses the plain list layout.
        if (mHeaderView == null && mFooterView == null){
            return TYPE_NORMAL;
        }
        // Position 0 is the header whenever either the header or the footer is set.
        if (position == 0){
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // Rows after the header map to data index position-1; for example, adapter position 3
        // reads mDatas.get(2).
        CommunityBean.ListBeanX.ListBean bean=mDatas.get(position-1);

        // image_type must be non-null, because equals is called on it directly.
        if ((bean.getImage_type().equals("0"))){
            return MESSAGE_ADAPTER_TYPE_SINGLECONTENT;
        }else if (bean.getImage_type().equals("2")){
            return MESSAGE_ADAPTER_TYPE_THREE;
        }else if (bean.getImage_type().equals("1")){
            return MESSAGE_ADAPTER_TYPE_IMG;
        }
        // Any other image_type gives -1, which matches no branch in onCreateViewHolder and so gets
        // the plain community_list_item layout.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The caller's header view itself becomes the holder's itemView, which is why ListHolder
        // skips its R.id.item lookup for it.
        if (mHeaderView != null && viewType == TYPE_HEADER){   //如果头部存在，且这个条目的类型是头部，则加载头部
            return new ListHolder(mHeaderView);    //头部和脚部是都不需要声明内部控件的
        }
        /*
         对应的文字、图文，多图
         */
        if (mFooterView != null && viewType == TYPE_FOOTER){
            return new ListHolder(mFooterView);
        }
        // Each post layout has its own holder class, whose child views are found once in its
        // constructor and reused on every bind.
        if (viewType == MESSAGE_ADAPTER_TYPE_SINGLECONTENT) {
            View viewDouble = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_community_one,parent,false);
            final ViewHolderDouble viewHolderDouble = new ViewHolderDouble(viewDouble);
            viewHolderDouble.vhd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolderDouble.getAdapterPosition();
                }
            });
            return viewHolderDouble;
        } else if (viewType == MESSAGE_ADAPTER_TYPE_IMG) {
            View viewSingleContent = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_community_two,parent,false);
            final ViewHolderSingelContent viewHolderContent = new ViewHolderSingelContent(viewSingleContent);
            viewHolderContent.vhc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolderContent.getAdapterPosition();
                }
            });
            return viewHolderContent;
        }else if (viewType == MESSAGE_ADAPTER_TYPE_THREE) {
            View viewSingleImg = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_community_three,parent,false);
            final ViewHolderSingelImg viewHolderImg = new ViewHolderSingelImg(viewSingleImg);
            viewHolderImg.vhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolderImg.getAdapterPosition();
                }
            });
            return viewHolderImg;
        }

        //其余类型使用普通列表布局
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_list_item, parent, false);
        RecyclerView.ViewHolder holder = new ListHolder(layout);
        return holder;

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType is computed again here so the branch taken matches the layout the holder
        // was created for.
        if (getItemViewType(position) == TYPE_NORMAL){
            if (holder instanceof ListHolder){
                ((ListHolder) holder).tv.setText("" + mDatas.get(position));
            }
            // TYPE_NORMAL rows report the adapter position unchanged, because in that mode there
            // is no header offset.
            if (mOnItemClickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });
            }
        }else if (getItemViewType(position) == TYPE_HEADER){
            // The header's content belongs to the caller's view, so nothing is bound into it.
            return;
        }else {
            // Every post layout reads the entry at position-1, the same index getItemViewType used
            // to pick the layout.
            CommunityBean.ListBeanX.ListBean bean = mDatas.get(position- 1);
            if (holder instanceof ViewHolderDouble) {
                ViewHolderDouble vhd = (ViewHolderDouble) holder;
                vhd.tv_title.setText(bean.getTitle());
                vhd.tv_day.setText(bean.getTime());
                // The reply count is shown followed by the 回复 suffix.
                vhd.tv_reply.setText(bean.getReply_count()+"回复");
                // getUser() must return a non-null user, because getName() is called on it
                // directly.
                vhd.tv_name.setText(bean.getUser().getName());
            } else if (holder instanceof ViewHolderSingelContent) {
                ViewHolderSingelContent vhc = (ViewHolderSingelContent) holder;
                vhc.tv_title.setText(bean.getTitle());
                vhc.tv_day.setText(bean.getTime());
                vhc.tv_reply.setText(bean.getReply_count()+"回复");
                vhc.tv_name.setText(bean.getUser().getName());

                // Only the first image is loaded, so getImages() needs at least one entry for this
                // layout.
                Picasso.with(mContext).load(""+bean.getImages().get(0)).into(vhc.iv_image_one);

            }else if (holder instanceof ViewHolderSingelImg) {
                ViewHolderSingelImg vhi = (ViewHolderSingelImg) holder;

                vhi.tv_title.setText(bean.getTitle());
                vhi.tv_day.setText(bean.getTime());
                vhi.tv_reply.setText(bean.getReply_count()+"回复");
                vhi.tv_name.setText(bean.getUser().getName());
                // The three-image layout reads indexes 0, 1 and 2, so getImages() needs at least
                // three entries.
                Picasso.with(mContext).load(""+bean.getImages().get(0)).into(vhi.iv_image_one);
                Picasso.with(mContext).load(""+bean.getImages().get(1)).into(vhi.iv_image_two);
                Picasso.with(mContext).load(""+bean.getImages().get(2)).into(vhi.iv_image_three);
            }

            // Handlers are set again on each bind and capture this bind's position, so a rebind
            // replaces the handlers from the holder's previous row.
            if (mOnItemClickListener != null){
                //为 ItemView 设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Converts the adapter position to the data index; for example, adapter
                        // position 1 reports 0.
                        mOnItemClickListener.onClick(position-1);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position-1);
                        return false;
                    }
                });
            }
        }
    }
    @Override
    public int getItemCount() {  //判断是否有 Header 和 Footer
        // Adds one slot for a header and one for a footer; for example, 5 posts give 5 rows with
        // neither, 6 with only one of them and 7 with both.
        return mHeaderView == null && mFooterView == null ?
                mDatas.size() : mHeaderView == null && mFooterView != null ?
                mDatas.size() + 1 : mHeaderView != null && mFooterView == null ?
                mDatas.size() + 1 : mDatas.size() + 2;
    }
    /*
     有Header 的适配器，内部类
     */
    class ListHolder extends RecyclerView.ViewHolder{
        TextView tv;
        /**
         * Header and footer holders leave tv null, because their views come from the caller and
         * are not searched for R.id.item.
         */
        public ListHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView || itemView == mFooterView){
                return;
            }
            tv = (TextView) itemView.findViewById(R.id.item);
        }
    }
    /*
    纯文本
     */
    class ViewHolderDouble extends RecyclerView.ViewHolder{
        /**
         * vhd is the whole item view and serves as the click target set in onCreateViewHolder.
         */
        View vhd;
        TextView tv_title,tv_day,tv_name,tv_reply;

        public ViewHolderDouble(View itemView) {
            super(itemView);
            vhd = itemView;
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }
    /*
    单条图文字
     */
    class ViewHolderSingelContent extends RecyclerView.ViewHolder{
        View vhc;
        TextView tv_title,tv_day,tv_name,tv_reply;
        ImageView iv_image_one;
        public ViewHolderSingelContent(View itemView) {
            super(itemView);
            vhc = itemView;
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            iv_image_one = (ImageView) itemView.findViewById(R.id.iv_image_one);
        }
    }
    /*
    三张图片
     */
    class ViewHolderSingelImg extends RecyclerView.ViewHolder{
        View vhi;
        TextView tv_title,tv_day,tv_name,tv_reply;
        ImageView iv_image_one,iv_image_two,iv_image_three;
        public ViewHolderSingelImg(View itemView) {
            super(itemView);
            vhi = itemView;
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            iv_image_one = (ImageView) itemView.findViewById(R.id.iv_image_one);
            iv_image_two = (ImageView) itemView.findViewById(R.id.iv_image_two);
            iv_image_three = (ImageView) itemView.findViewById(R.id.iv_image_three);
        }
    }
}
