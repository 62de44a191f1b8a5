/*
 * RecyclerView adapter for a list of collected posts from MyDynamicStateBean entries. Each row
 * uses either a text-only layout or a one-image layout. On every bind, onBindViewHolder fills the
 * row and tags three subviews (avatar, detail area and quit-collect icon) with the row position
 * and a fixed code string. The adapter is the click listener for all of them, and onClick reads
 * the tags back and forwards position and code to the matching MultiWidgetThreeClick callback.
 * Clicks on the row root are not forwarded. The list is kept by reference from the constructor.
 */
package com.selrotix.saxl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.MyDynamicStateBean;
import com.selrotix.saxl.ui.widget.MultiWidgetThreeClick;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder. They only need
     * to be distinct.
     */
    private static final int MESSAGE_ADAPTER_TYPE_DOUBLE = 0;      // 没有图片
    private static final int MESSAGE_ADAPTER_TYPE_SINGLECONTENT = 1111; // 带一张图片
     /**
      * The caller's list, held without copying, so changes to it appear once the adapter is
      * notified.
      */
     private List<MyDynamicStateBean.ListBean> messageBeanList;
     private Context mContext;

    /**
     * Checked at click time rather than bind time, so a listener set after rows are bound still
     * receives their clicks.
     */
    private MultiWidgetThreeClick mOnItemClickListener;



    public void setOnItemClickListener(MultiWidgetThreeClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //构造函数
    public CollectAdapter(Context context, List<MyDynamicStateBean.ListBean> messageBeanList1) {
        this.messageBeanList = messageBeanList1;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // getItemViewType yields only these two codes, so these two branches cover every row it
        // produces.
        if(viewType==MESSAGE_ADAPTER_TYPE_DOUBLE){
            View viewDouble = LayoutInflater.from(mContext).inflate(R.layout.
                    item_dynamic_state_one, parent, false);
            final ViewHolderDouble viewHolderDouble = new ViewHolderDouble(viewDouble);
            viewHolderDouble.vhd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolderDouble.getAdapterPosition();
                }
            });
            holder = viewHolderDouble;
        }else if (viewType == MESSAGE_ADAPTER_TYPE_SINGLECONTENT) {
            View viewSingelContent = LayoutInflater.from(mContext).inflate(R.layout.
                    item_dynamic_state_two,parent,false);
            final ViewHolderSingelContent viewHolderContent = new ViewHolderSingelContent(viewSingelContent);
            viewHolderContent.vhc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolderContent.getAdapterPosition();
                }
            });
            holder = viewHolderContent;
        }
        return holder;
    }

    /*
    * 填充视图内容*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 取出当前位置的数据
        MyDynamicStateBean.ListBean messageBean = messageBeanList.get(position);
        if (holder instanceof ViewHolderDouble){
            ViewHolderDouble vhd = (ViewHolderDouble) holder;
            // Tags are set again on every bind because holders are recycled. For a row bound at
            // position 4, iv_logo carries 4 and "1", ll_detail carries 4 and "2", and
            // iv_qiut_collect carries 4 and "3".
            vhd.iv_logo.setOnClickListener(this);
            vhd.iv_logo.setTag(R.id.position, position);
            vhd.iv_logo.setTag(R.id.contact, "1");
            vhd.ll_detail.setOnClickListener(this);
            vhd.ll_detail.setTag(R.id.position, position);
            vhd.ll_detail.setTag(R.id.contact, "2");
            vhd.iv_qiut_collect.setOnClickListener(this);
            vhd.iv_qiut_collect.setTag(R.id.position, position);
            vhd.iv_qiut_collect.setTag(R.id.contact, "3");
            Picasso.with(mContext).load(messageBean.getAvatar()).into(vhd.iv_logo);
            // Set to visible on every bind, so a recycled row always shows the quit-collect icon.
            vhd.iv_qiut_collect.setVisibility(View.VISIBLE);
            vhd.tv_name.setText(messageBean.getName());
            vhd.tv_day.setText(messageBean.getTime());
            // The title is a fixed label, not a value from the bean.
            vhd.tv_title.setText("收藏了帖子");
            vhd.tv_detail.setText(messageBean.getContent());

        } else if (holder instanceof ViewHolderSingelContent){
            ViewHolderSingelContent vhc = (ViewHolderSingelContent) holder;
            // Same tagging as the text-only branch, since both layouts expose the same three
            // clickable subviews.
            vhc.iv_logo.setOnClickListener(this);
            vhc.iv_logo.setTag(R.id.position, position);
            vhc.iv_logo.setTag(R.id.contact, "1");
            vhc.ll_detail.setOnClickListener(this);
            vhc.ll_detail.setTag(R.id.position, position);
            vhc.ll_detail.setTag(R.id.contact, "2");
            vhc.iv_qiut_collect.setOnClickListener(this);
            vhc.iv_qiut_collect.setTag(R.id.position, position);
            vhc.iv_qiut_collect.setTag(R.id.contact, "3");
            vhc.tv_day.setText(messageBean.getTime());
            Picasso.with(mContext).load(messageBean.getAvatar()).into(vhc.iv_logo);
            vhc.iv_qiut_collect.setVisibility(View.VISIBLE);
            vhc.tv_name.setText(messageBean.getName());
            vhc.tv_day.setText(messageBean.getTime());
            vhc.tv_title.setText("收藏了帖子");
            vhc.tv_detail.setText(messageBean.getContent());
             // This branch is reached only when getImage() is non-empty, because getItemViewType
             // picks this layout only for a non-empty image.
             Picasso.with(mContext).load(messageBean.getImage().toString()).into(vhc.iv_image_one);


        } else if(holder instanceof ViewHolderSingelImg){
            ViewHolderSingelImg vhi = (ViewHolderSingelImg) holder;
            vhi.tv_day.setText(messageBean.getTime());

        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id. The tags are unboxed with (int) and cast to String,
        // so they must have been set by onBindViewHolder before any click.
        switch (view.getId()) {
            case R.id.iv_logo:
                if(mOnItemClickListener != null) {
                    // Example: tapping the avatar of the row bound at position 4 calls
                    // onTextLogoClick(4, "1").
                    mOnItemClickListener.onTextLogoClick((int) view.getTag(R.id.position), (String) view.getTag(R.id.contact));
                }
                break;
            case R.id.iv_qiut_collect:
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onTextQuitCollectClick((int) view.getTag(R.id.position), (String) view.getTag(R.id.contact));
                }
                break;
            case R.id.ll_detail:
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onTextDetailClick((int) view.getTag(R.id.position), (String) view.getTag(R.id.contact));
                }
                break;
            // Clicks on views with any other id are ignored.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry.
        return messageBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        MyDynamicStateBean.ListBean messageBean = messageBeanList.get(position);
        // A null or empty image selects the text-only layout. Anything else selects the one-image
        // layout, so only these two view types ever occur.
        return (TextUtils.isEmpty(messageBean.getImage())?MESSAGE_ADAPTER_TYPE_DOUBLE
                :MESSAGE_ADAPTER_TYPE_SINGLECONTENT);
    }

    //加载图片型布局
    class ViewHolderSingelImg extends RecyclerView.ViewHolder{
        View vhi;
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_reply;
        ImageView iv_image_one;
        ImageView iv_image_two;
        ImageView iv_image_three;
        LinearLayout ll_detail;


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
            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
        }
    }

    //一张图片型布局
    class ViewHolderSingelContent extends RecyclerView.ViewHolder{
        View vhc;
        ImageView iv_logo;
        ImageView iv_qiut_collect;
        ImageView iv_image_one;
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_detail;
        LinearLayout ll_detail;


        /**
         * Finds the avatar, quit-collect icon, content image, text fields and detail container
         * once, when the holder is created.
         */
        public ViewHolderSingelContent(View itemView) {
            super(itemView);
            vhc = itemView;
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            iv_qiut_collect = (ImageView) itemView.findViewById(R.id.iv_qiut_collect);
            iv_image_one = (ImageView) itemView.findViewById(R.id.iv_image_one);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
        }
    }

    //只有内容的布局
    class ViewHolderDouble extends RecyclerView.ViewHolder {
        View vhd;
        ImageView iv_logo;
        ImageView iv_qiut_collect;
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_detail;
        LinearLayout ll_detail;

        /**
         * Same lookups as the one-image holder minus the content image, matching the text-only
         * layout.
         */
        public ViewHolderDouble(View itemView) {
            super(itemView);
            vhd = itemView;
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            iv_qiut_collect = (ImageView) itemView.findViewById(R.id.iv_qiut_collect);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);

        }
    }

}
