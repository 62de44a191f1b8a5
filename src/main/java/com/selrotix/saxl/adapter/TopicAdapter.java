/*
 * Shows a user's topic posts in a RecyclerView with two row layouts: a text-only row when the
 * item's image is null or empty, and a row with one picture otherwise. getItemViewType makes that
 * choice, and onCreateViewHolder inflates the matching layout into a holder that caches its child
 * views. onBindViewHolder fills avatar, name, time, a fixed title text and the post title. The
 * adapter is itself the click listener for each row's avatar and detail area: binding tags those
 * views with the row position and a source code, and onClick reads the tags back to call the
 * MultiWidgetClick that the caller set.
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
import com.selrotix.saxl.bean.MyTopicBean;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Type codes compared in onCreateViewHolder; getItemViewType returns one of these two for
     * every item.
     */
    private static final int MESSAGE_ADAPTER_TYPE_DOUBLE = 0;
    private static final int MESSAGE_ADAPTER_TYPE_SINGLECONTENT = 1111;

    private List<MyTopicBean.ListBean> messageBeanList;
    private Context mContext;
    /**
     * Checked for null at click time rather than at bind time, so it may be set before or after
     * rows are bound.
     */
    private MultiWidgetClick mOnItemClickListener;

    public void setOnItemClickListener(MultiWidgetClick onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public TopicAdapter(Context context, List<MyTopicBean.ListBean> listBeans){
        this.messageBeanList = listBeans;
        this.mContext = context;
    }

    /**
     * Inflates item_dynamic_state_one for text-only items and item_dynamic_state_two for items
     * with a picture, without attaching to parent because RecyclerView does that. The root
     * listener set here is separate from the avatar and detail listeners, which sit on child
     * views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        //创建新的view

        if (viewType == MESSAGE_ADAPTER_TYPE_DOUBLE) {
            View viewDouble = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_state_one, parent, false);
            final ViewHolderDouble viewHolderDouble = new ViewHolderDouble(viewDouble);

            //创建的 viewHolder的view设置点击事件
            viewHolderDouble.vhd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolderDouble.getAdapterPosition();

                }
            });
            holder = viewHolderDouble;
        }else if (viewType == MESSAGE_ADAPTER_TYPE_SINGLECONTENT) {
            final View viewSingleContent = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_state_two, parent, false);
            final ViewHolderSingelContent viewHolderContent = new ViewHolderSingelContent(viewSingleContent);
            //创建的 viewHolder的view设置点击事件
            viewHolderContent.vhc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolderContent.getAdapterPosition();

                }
            });
            holder = viewHolderContent;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //数据和view 绑定
        MyTopicBean.ListBean listBean = messageBeanList.get(position);
        if (holder instanceof ViewHolderDouble) {

            final ViewHolderDouble vhd = ((ViewHolderDouble)holder);

            // One shared listener serves every row because the position travels as a view tag;
            // holders are recycled, so each bind overwrites the tag and a tap reports the row
            // shown now.
            vhd.iv_logo.setOnClickListener(this);
            vhd.iv_logo.setTag(R.id.position, position);
            // The source tag marks where the tap came from: "1" for the avatar and "2" for the
            // detail area. onClick passes it on unchanged.
            vhd.iv_logo.setTag(R.id.contact, "1");

            vhd.ll_detail.setOnClickListener(this);
            vhd.ll_detail.setTag(R.id.position, position);
            vhd.ll_detail.setTag(R.id.contact, "2");

            // Picasso loads the avatar asynchronously; a new request into the same recycled
            // ImageView replaces the earlier one.
            Picasso.with(mContext)
                    .load(listBean.getAvatar())
                    .into(vhd.iv_logo);
            vhd.tv_name.setText(listBean.getName());
            vhd.tv_day.setText(listBean.getTime());
            // The title line is a fixed text; the post's own title goes into tv_detail.
            vhd.tv_title.setText("发布了帖子");
            vhd.tv_detail.setText(listBean.getTitle());
        }else if (holder instanceof ViewHolderSingelContent) {
            final ViewHolderSingelContent vhc = ((ViewHolderSingelContent)holder);

            vhc.iv_logo.setOnClickListener(this);
            vhc.iv_logo.setTag(R.id.position, position);
            vhc.iv_logo.setTag(R.id.contact, "1");

            vhc.ll_detail.setOnClickListener(this);
            vhc.ll_detail.setTag(R.id.position, position);
            vhc.ll_detail.setTag(R.id.contact, "2");

            vhc.tv_day.setText(listBean.getTime());
            Picasso.with(mContext)
                    .load(listBean.getAvatar())
                    .into(vhc.iv_logo);
            vhc.tv_name.setText(listBean.getName());
            vhc.tv_day.setText(listBean.getTime());
            vhc.tv_title.setText("发布了帖子");
            vhc.tv_detail.setText(listBean.getTitle());
            // This is reached only when getImage() is non-empty, because getItemViewType sends
            // items with a null or empty image to the text-only layout.
            Picasso.with(mContext)
                    .load(""+listBean.getImage().toString())
                    .into(vhc.iv_image_one);
        }else if (holder instanceof ViewHolderSingelImg) {
            final ViewHolderSingelImg vhi = ((ViewHolderSingelImg)holder);
            vhi.tv_day.setText(listBean.getTime());
        }

    }

    /**
     * Dispatches on the clicked view's id, and the casts rely on the tags written in
     * onBindViewHolder: an Integer position and a String code. Example: tapping the avatar of row
     * 3 calls onTextLogoClick with 3 and "1", and tapping its detail area calls onTextDetailClick
     * with 3 and "2". Views with any other id are ignored.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.iv_logo:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTextLogoClick((Integer) v.getTag(R.id.position), (String) v.getTag(R.id.contact));
                }
                break;
            case R.id.ll_detail:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTextDetailClick((Integer) v.getTag(R.id.position), (String) v.getTag(R.id.contact));
                }
                break;
            default:
                break;
        }
    }

    //返回数据的size
    @Override
    public int getItemCount() {
        // Row count is the size of the list received in the constructor, which the adapter keeps
        // by reference.
        return messageBeanList.size();
    }

    //获取类型type
    @Override
    public int getItemViewType(int position) {
        int type = -1;

        MyTopicBean.ListBean listBean = messageBeanList.get(position);

        // Every item maps to one of the two types. A null or empty image gives the text-only row,
        // and any other value gives the image row.
        if (TextUtils.isEmpty(listBean.getImage())) {
            type = MESSAGE_ADAPTER_TYPE_DOUBLE;
        } else {
            type = MESSAGE_ADAPTER_TYPE_SINGLECONTENT;
        }

        return type;
    }

    //只带内容的item
    class ViewHolderDouble extends RecyclerView.ViewHolder {
        /**
         * Child views are looked up once per inflated layout; ll_detail is the tappable area that
         * binding registers with the adapter.
         */
        ImageView iv_logo;
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_detail;
        LinearLayout ll_detail;
        View vhd;
        public ViewHolderDouble(View itemView) {
            super(itemView);
            vhd = itemView;

            iv_logo  = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv_title  = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day  = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name  = (TextView) itemView.findViewById(R.id.tv_name);
            tv_detail= (TextView) itemView.findViewById(R.id.tv_detail);
            ll_detail= (LinearLayout) itemView.findViewById(R.id.ll_detail);
        }
    }
    //内容和单张图片的item
    class ViewHolderSingelContent extends RecyclerView.ViewHolder {
        ImageView iv_logo;
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        /**
         * Picture slot, loaded from the item's image value.
         */
        ImageView iv_image_one;
        TextView tv_detail;
        LinearLayout ll_detail;
        View vhc;
        public ViewHolderSingelContent(View itemView) {
            super(itemView);
            vhc = itemView;

            iv_logo  = (ImageView) itemView.findViewById(R.id.iv_logo);
            iv_image_one  = (ImageView) itemView.findViewById(R.id.iv_image_one);
            tv_title  = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day  = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name  = (TextView) itemView.findViewById(R.id.tv_name);
            tv_detail= (TextView) itemView.findViewById(R.id.tv_detail);
            ll_detail= (LinearLayout) itemView.findViewById(R.id.ll_detail);
        }

    }
//    图片item
    class ViewHolderSingelImg extends RecyclerView.ViewHolder {
        /**
         * Text fields and three picture slots, each looked up once in the constructor; the layout
         * must contain every id, because findViewById returns null for an id that is absent.
         */
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_reply;
        ImageView iv_image_one;
        ImageView iv_image_two;
        ImageView iv_image_three;
        View vhi;
        public ViewHolderSingelImg(View itemView) {
            super(itemView);
            vhi = itemView;
            tv_title  = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day  = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name  = (TextView) itemView.findViewById(R.id.tv_name);
            tv_reply= (TextView) itemView.findViewById(R.id.tv_reply);
            iv_image_one= (ImageView) itemView.findViewById(R.id.iv_image_one);
            iv_image_two= (ImageView) itemView.findViewById(R.id.iv_image_two);
            iv_image_three= (ImageView) itemView.findViewById(R.id.iv_image_three);
        }
    }

}
