/*
 * Shows a user's activity entries in a RecyclerView with two layouts: entries without an image use
 * item_dynamic_state_one, and entries with one use item_dynamic_state_two. onBindViewHolder fills
 * the holder from the entry at the same position. It also tags the avatar and detail views with
 * that position and a "1" or "2" marker. The adapter itself is the click listener for those views:
 * onClick reads the tags back and passes them to the MultiWidgetClick set through
 * setOnItemClickListener.
 */
package com.selrotix.saxl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.MyDynamicStateBean;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;

import java.util.List;

/*
个人动态列表
 */
public class DynamicStateAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used to inflate the item layouts and as Picasso's context.
     */
    private Context mContext;

    //数据源
    private List<MyDynamicStateBean.ListBean> messageBeanList;

    /**
     * getItemViewType returns only these two codes, so every row it types matches one of the two
     * branches in onCreateViewHolder.
     */
    private static final int MESSAGE_ADAPTER_TYPE_SINGLECONTENT = 1111;
    private static final int MESSAGE_ADAPTER_TYPE_DOUBLE = 0;

    /**
     * One listener receives both avatar and detail taps; while it is null, onClick does nothing.
     */
    private MultiWidgetClick mOnItemClickListener;      //头像和详情的同一监听

    public void setOnItemClickListener(MultiWidgetClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the passed list itself, not a copy; it must be non-null, because getItemCount and
     * getItemViewType read it directly.
     */
    public DynamicStateAdapter(Context mContext, List<MyDynamicStateBean.ListBean> messageBeanList) {
        this.messageBeanList = messageBeanList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Code 0 (no image) inflates layout one; code 1111 (has an image) inflates layout two.
        if (viewType == MESSAGE_ADAPTER_TYPE_DOUBLE) {
            View viewDouble = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_state_one, parent, false);
            final ViewHolderDouble viewHolderDouble = new ViewHolderDouble(viewDouble);
            viewHolderDouble.vhd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolderDouble.getAdapterPosition();

                }
            });
            return viewHolderDouble;
        } else if (viewType == MESSAGE_ADAPTER_TYPE_SINGLECONTENT) {
            View viewSingleContent = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_dynamic_state_two, parent, false);
            final ViewHolderSingelContent viewHolderContent = new ViewHolderSingelContent(viewSingleContent);
            viewHolderContent.vhc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolderContent.getAdapterPosition();

                }
            });
            return viewHolderContent;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType read the same index, so the holder's class and this entry agree.
        final MyDynamicStateBean.ListBean bean = messageBeanList.get(position);

        if (holder instanceof ViewHolderDouble) {

            ViewHolderDouble vhd = (ViewHolderDouble) holder;
            // The tapped view has no other link back to its row, so the tags carry the row
            // position and marker that onClick needs.
            vhd.iv_logo.setOnClickListener(this);
            // The position is stored as a boxed Integer, and onClick casts it back to int.
            vhd.iv_logo.setTag(R.id.position,position);      //第几项
            // The contact marker is "1" for the avatar and "2" for the detail area, and it is
            // passed to the listener unchanged.
            vhd.iv_logo.setTag(R.id.contact,"1");      //文本头像整体布局

            vhd.ll_detail.setOnClickListener(this);
            vhd.ll_detail.setTag(R.id.position,position);//第几项
            vhd.ll_detail.setTag(R.id.contact,"2");      //文本详情布局

            Picasso.with(mContext).load(bean.getAvatar()).into(vhd.iv_logo);
            //布局只有这几个
            vhd.tv_name.setText(bean.getName());

            vhd.tv_day.setText(bean.getTime());

            // Types "0" and "1" show title and message. Type "2" shows the message followed by the
            // reply text in two colours, and no detail.
            if (bean.getType().equals("0")){
                //文本赋值，可多行
                vhd.tv_title.setText(bean.getData().getTitle());
                //文本赋值，可多行
                vhd.tv_detail.setText(bean.getData().getMsg());
            }else if (bean.getType().equals("2")){

                // For example, message "Hi" and reply "ok" give "Hi  ok"; blue covers [0,2), and
                // dark grey covers [2,6), which includes the two spaces.
                String contentName=bean.getData().getMsg()+"  "+bean.getReply_content();
                String nameText=bean.getData().getMsg();
                // The concatenation always contains the two spaces, so this check is true and the
                // spans are always applied.
                if (!TextUtils.isEmpty(contentName)){
                    //得到要显示的字符串
                    SpannableStringBuilder mBuilder = new SpannableStringBuilder(contentName);
                   //创建ForegroundColorSpan对象并设置颜色
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#478CFE"));
                    ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    //消息文本设为蓝色
                    mBuilder.setSpan(redSpan, 0, nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //回复内容设为深灰色
                    mBuilder.setSpan(blackSpan, nameText.length(), contentName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    //赋值
                    vhd.tv_title.setText(mBuilder);
                }
                // Cleared because a recycled holder may still show detail text from an entry it
                // showed earlier.
                vhd.tv_detail.setText("");
            }else if (bean.getType().equals("1")){
                //文本赋值，可多行
                vhd.tv_title.setText(bean.getData().getTitle());
                //文本赋值，可多行
                vhd.tv_detail.setText(bean.getData().getMsg());
            }
        } else if (holder instanceof ViewHolderSingelContent) {

            ViewHolderSingelContent vhc = (ViewHolderSingelContent) holder;
            // Same tagging as in the text-only layout, so onClick handles both layouts alike.
            vhc.iv_logo.setOnClickListener(this);
            vhc.iv_logo.setTag(R.id.position,position);      //第几项
            vhc.iv_logo.setTag(R.id.contact,"1");      //文本头像整体布局

            vhc.ll_detail.setOnClickListener(this);
            vhc.ll_detail.setTag(R.id.position,position);//第几项
            vhc.ll_detail.setTag(R.id.contact,"2");      //文本详情布局

            vhc.tv_day.setText(bean.getTime());
            Picasso.with(mContext).load(bean.getAvatar()).into(vhc.iv_logo);
            vhc.tv_name.setText(bean.getName());
            vhc.tv_day.setText(bean.getTime());
            // In this layout the type picks a fixed heading instead of the entry's own title; an
            // unknown type leaves whatever heading the recycled view last showed.
            if (bean.getType().equals("0")){
                vhc.tv_title.setText("官方通知");
            }else if (bean.getType().equals("1")){
                vhc.tv_title.setText("回复");
            }else if (bean.getType().equals("2")){
                vhc.tv_title.setText("发布了文章");
            }

            // The detail comes from getContent(), not from the data message used by the text-only
            // layout.
            vhc.tv_detail.setText(bean.getContent());
            // This holder is created only when getImage() is non-empty, so toString() here has an
            // object to call and Picasso a path to load.
            Picasso.with(mContext).load(bean.getImage().toString()).into(vhc.iv_image_one);

        } else if (holder instanceof ViewHolderSingelImg) {

            ViewHolderSingelImg vhi = (ViewHolderSingelImg) holder;
            vhi.tv_day.setText(bean.getTime());
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry; this adapter has no header or footer.
        return messageBeanList.size();
    }


    @Override
    public int getItemViewType(int position) {
        MyDynamicStateBean.ListBean bean = messageBeanList.get(position);
        // Only whether an image is present (non-null and non-empty) picks the layout. The type
        // field plays no part.
        if (TextUtils.isEmpty(bean.getImage())){

            return MESSAGE_ADAPTER_TYPE_DOUBLE;
        } else {

            return MESSAGE_ADAPTER_TYPE_SINGLECONTENT;
        }
    }

    /*
   纯文本
    */
    class ViewHolderDouble extends RecyclerView.ViewHolder {
        /**
         * Finds the avatar, text views and detail container once per holder; ll_detail is the tap
         * target for the detail area.
         */
        View vhd;
        ImageView iv_logo;
        TextView tv_title, tv_day, tv_name, tv_detail;
        LinearLayout ll_detail;
        public ViewHolderDouble(View itemView) {
            super(itemView);
            vhd = itemView;
            iv_logo  = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            ll_detail=(LinearLayout)itemView.findViewById(R.id.ll_detail);
        }
    }

    /*
    单条图文字
     */
    class ViewHolderSingelContent extends RecyclerView.ViewHolder {
        /**
         * Same ids as the text-only holder plus iv_image_one, so onBindViewHolder can tag and fill
         * both holders the same way.
         */
        View vhc;
        ImageView iv_logo,iv_image_one;
        TextView tv_title, tv_day, tv_name, tv_detail;
        LinearLayout ll_detail;
        public ViewHolderSingelContent(View itemView) {
            super(itemView);
            vhc = itemView;
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            iv_image_one = (ImageView) itemView.findViewById(R.id.iv_image_one);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            ll_detail=(LinearLayout)itemView.findViewById(R.id.ll_detail);

        }
    }

    class ViewHolderSingelImg extends RecyclerView.ViewHolder {
        /**
         * Holds three image views along with the title, day, name and reply text views.
         */
        View vhi;
        TextView tv_title, tv_day, tv_name, tv_reply;
        ImageView iv_image_one, iv_image_two, iv_image_three;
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
            ll_detail=(LinearLayout)itemView.findViewById(R.id.ll_detail);
        }
    }

        /*
    实现消息界面中，    两个点击事件
     */
        @Override
        public void onClick(View v) {
            // Dispatches on the view id, so only the avatar and detail views tagged in
            // onBindViewHolder reach a callback.
            switch (v.getId()){
                case R.id.iv_logo:
                    if (mOnItemClickListener != null){
                        // Relies on both tags set in onBindViewHolder: the position is cast to int
                        // and the marker to String before being passed on.
                        mOnItemClickListener.onTextLogoClick((int)v.getTag(R.id.position),//第几项
                                ((String)v.getTag(R.id.contact)));              //头像
                    }
                    break;
                case R.id.ll_detail:
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onTextDetailClick((int)v.getTag(R.id.position),//第几项
                                ((String)v.getTag(R.id.contact)));              //文本详情
                    }
                    break;
                default:
                    break;
            }
        }
}
