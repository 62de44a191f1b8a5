/*
 * Shows ReiyBean.ListBean replies in a RecyclerView, using a text-only layout when an item's image
 * is empty and an image layout otherwise. getItemViewType picks the type from getImage, and
 * onCreateViewHolder inflates item_dynamic_state_one or two. onBindViewHolder fills the avatar,
 * name, time, a two-colour reply line and the article text. The adapter is itself the click
 * listener for each avatar and detail area: binding stores the row position and a marker string as
 * view tags, and onClick reads them back to call the MultiWidgetClick given to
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
import com.selrotix.saxl.bean.ReiyBean;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;

import java.util.List;

/**
 * 回复adapter
 */

public class ReiyAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context mContext;
    /**
     * Optional receiver of avatar and detail taps; onClick checks it for null, so taps made before
     * it is set are dropped.
     */
    private MultiWidgetClick mOnItemClickListener;

    public void setOnItemClickListener(MultiWidgetClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private List<ReiyBean.ListBean> messageBeanList;
    /**
     * View-type ids returned by getItemViewType; onCreateViewHolder handles exactly these two.
     */
    private static final int MESSAGE_ADAPTER_TYPE_SINGLECONTENT = 1111;//带图片
    private static final int MESSAGE_ADAPTER_TYPE_DOUBLE = 0;//无图片



    public ReiyAdapter(Context context, List<ReiyBean.ListBean> messageBeanList) {
        this.messageBeanList = messageBeanList;
        this.mContext = context;
    }


    /**
     * Maps type 0 to item_dynamic_state_one with ViewHolderDouble and 1111 to
     * item_dynamic_state_two with ViewHolderSingelContent, the only two values getItemViewType
     * returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == MESSAGE_ADAPTER_TYPE_DOUBLE) {
            View viewDouble = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_state_one, parent, false);
            final ViewHolderDouble viewHolderDouble = new ViewHolderDouble(viewDouble);
            viewHolderDouble.vhd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolderDouble.getAdapterPosition();
                }
            });
            holder = viewHolderDouble;
        } else if (viewType == MESSAGE_ADAPTER_TYPE_SINGLECONTENT) {
            View viewSingleContent = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_state_two, parent, false);
            final ViewHolderSingelContent viewHolderContent = new ViewHolderSingelContent(viewSingleContent);
            viewHolderContent.vhc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolderContent.getAdapterPosition();
                }
            });
            holder = viewHolderContent;
        }

        return holder;
    }

    /**
     * Binds the item at the same index, since this adapter has no header offset. Both holder kinds
     * repeat the same steps, and the image holder also loads the reply image.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ReiyBean.ListBean bean = messageBeanList.get(position);
        //判断holder是哪个子类型
        if (holder instanceof ViewHolderDouble) {
            ViewHolderDouble vhd = (ViewHolderDouble) holder;

            //设置监听
            vhd.iv_logo.setOnClickListener(this);
            vhd.iv_logo.setTag(R.id.position, position);// 设置索引位置
            vhd.iv_logo.setTag(R.id.contact, "1");// 设置标记
            vhd.ll_detail.setOnClickListener(this);
            vhd.ll_detail.setTag(R.id.position, position);// 设置索引位置
            vhd.ll_detail.setTag(R.id.contact, "2");// 设置标记

            Picasso.with(mContext).load(bean.getAvatar()).into(vhd.iv_logo);
            vhd.tv_name.setText(bean.getName());
            vhd.tv_day.setText(bean.getTime());
            // The line is the four-character prefix (回复 plus two spaces) followed by the content:
            // for content "ok", str has length 6, the blue span covers 0 to 4 and the dark span
            // covers 4 to 6.
            String str = "回复  " + bean.getContent();
            String str1 = "回复  ";
            if (!TextUtils.isEmpty(str)) {
                SpannableStringBuilder builder1 = new SpannableStringBuilder(str);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#478CFE"));
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                // EXCLUSIVE_EXCLUSIVE keeps the prefix colour from spreading to text inserted at
                // its edges, while INCLUSIVE_INCLUSIVE lets the content colour take in text
                // inserted at either end of the content.
                builder1.setSpan(redSpan, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder1.setSpan(blackSpan, str1.length(), str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                vhd.tv_title.setText(builder1);
            }

            vhd.tv_detail.setText(bean.getArticle_content());





        } else if (holder instanceof ViewHolderSingelContent) {
            ViewHolderSingelContent vhc = (ViewHolderSingelContent) holder;

            //设置监听
            vhc.iv_logo.setOnClickListener(this);
            vhc.iv_logo.setTag(R.id.position, position);// 设置索引位置
            vhc.iv_logo.setTag(R.id.contact, "1");// 设置标记
            vhc.ll_detail.setOnClickListener(this);
            vhc.ll_detail.setTag(R.id.position, position);// 设置索引位置
            vhc.ll_detail.setTag(R.id.contact, "2");// 设置标记

            vhc.tv_day.setText(bean.getTime());
            Picasso.with(mContext).load(bean.getAvatar()).into(vhc.iv_logo);
            vhc.tv_name.setText(bean.getName());
            vhc.tv_day.setText(bean.getTime());
            String str = "回复  " + bean.getContent();
            String str1 = "回复  ";
            if (!TextUtils.isEmpty(str)) {
                SpannableStringBuilder builder1 = new SpannableStringBuilder(str);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#478CFE"));
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                builder1.setSpan(redSpan, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder1.setSpan(blackSpan, str1.length(), str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                vhc.tv_title.setText(builder1);
            }
            vhc.tv_detail.setText(bean.getArticle_content());
            // This line is only reached for a non-empty image, which is loaded through its
            // toString() form.
            Picasso.with(mContext).load(bean.getImage().toString()).into(vhc.iv_image_one);;
        } else if (holder instanceof ViewHolderSingelImg) {
            ViewHolderSingelImg vhi = (ViewHolderSingelImg) holder;
            vhi.tv_day.setText(bean.getTime());
        }
    }


    /**
     * Shared handler for all avatar and detail views. The view id chooses the callback, and the
     * tags set in onBindViewHolder supply the row position (unboxed from Integer) and the marker
     * string. Views with any other id do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.iv_logo:
                if (null != mOnItemClickListener){
                    // 注意这里使用getTag方法获取数据
                    mOnItemClickListener.onTextLogoClick((int)v.getTag(R.id.position),(String)v.getTag(R.id.contact));
                }
                break;
            case R.id.ll_detail:
                if (null != mOnItemClickListener){
                    // 注意这里使用getTag方法获取数据
                    mOnItemClickListener.onTextDetailClick((int)v.getTag(R.id.position),(String)v.getTag(R.id.contact));
                }
                break;

        }
    }

    /**
     * One row per reply, with no header or footer rows.
     */
    @Override
    public int getItemCount() {
        return messageBeanList.size();
    }

    /**
     * Indexes the list directly by position, which matches getItemCount's one row per item.
     */
    @Override
    public int getItemViewType(int position) {
        //判断是什么类型的Item
        ReiyBean.ListBean bean = messageBeanList.get(position);
        // A null or empty image selects the text-only layout. Any other value selects the image
        // layout.
        if (TextUtils.isEmpty(bean.getImage())){
            return MESSAGE_ADAPTER_TYPE_DOUBLE;
        } else{
            return MESSAGE_ADAPTER_TYPE_SINGLECONTENT;
        }

    }

    /**
     * Text-only reply holder over item_dynamic_state_one; iv_logo and ll_detail are the two click
     * targets wired in onBindViewHolder.
     */
    class ViewHolderDouble extends RecyclerView.ViewHolder {
        View vhd;
        TextView tv_title,tv_day,tv_name,tv_detail;
        ImageView iv_logo;
        LinearLayout ll_detail;

        public ViewHolderDouble(View itemView) {
            super(itemView);
            vhd = itemView;
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);

        }
    }

    /**
     * Reply holder over item_dynamic_state_two, which adds iv_image_one to the same two click
     * targets.
     */
    class ViewHolderSingelContent extends RecyclerView.ViewHolder {
        View vhc;
        TextView tv_title,tv_day,tv_name,tv_detail;
        ImageView iv_logo,iv_image_one;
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
            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
        }
    }

    /**
     * Holder with three image slots plus ll_detail; onBindViewHolder writes only tv_day for it.
     */
    class ViewHolderSingelImg extends RecyclerView.ViewHolder {
        View vhi;
        TextView tv_title,tv_day,tv_reply,tv_name;
        ImageView iv_image_one,iv_image_two,iv_image_three;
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
}
