/*
 * Shows search results in a RecyclerView, choosing one of three row layouts for each item from its
 * image_type string: text only, text with one picture, or text with three pictures.
 * getItemViewType turns image_type into a type constant, and onCreateViewHolder inflates the
 * matching layout into a holder class that caches its child views. onBindViewHolder picks the
 * binding by holder class, filling title, time, reply count and author name, and loading pictures
 * with Picasso. Row taps and long presses go to an OnItemClickListener that the caller sets,
 * together with the position the row was bound at.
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
import com.selrotix.saxl.bean.SearchBean;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they are only
     * compared for equality here, so any three distinct ints would behave the same.
     */
    private static final int MESSAGE_ADAPTER_TYPE_DOUBLE = 0;
    private static final int MESSAGE_ADAPTER_TYPE_SINGLECONTENT = 1111;
    private static final int MESSAGE_ADAPTER_TYPE_IMG = 2222;

    /**
     * Kept by reference from the constructor, so the caller's later edits show once the adapter is
     * notified.
     */
    private List<SearchBean.ListBean> messageBeanList;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener runs; onBindViewHolder checks it, so rows bound
     * before it is set forward no taps until they are bound again.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks receive the position captured when the row was bound, not one read at tap
     * time.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    public SearchAdapter(Context context, List<SearchBean.ListBean> listBeans){
        this.messageBeanList = listBeans;
        this.mContext = context;
    }

    /**
     * Inflates the layout for the type without attaching it to parent, since RecyclerView attaches
     * it, and wraps it in the matching holder. vhd, vhc and vhi are the same view as itemView, so
     * the listener set here is replaced whenever onBindViewHolder attaches its own.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        //创建新的view

        if (viewType == MESSAGE_ADAPTER_TYPE_DOUBLE) {
            View viewDouble = LayoutInflater.from(mContext).inflate(R.layout.item_community_one, parent, false);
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
            final View viewSingleContent = LayoutInflater.from(mContext).inflate(R.layout.item_community_two, parent, false);
            final ViewHolderSingelContent viewHolderContent = new ViewHolderSingelContent(viewSingleContent);
            //创建的 viewHolder的view设置点击事件
            viewHolderContent.vhc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolderContent.getAdapterPosition();

                }
            });
            holder = viewHolderContent;
        }else if (viewType == MESSAGE_ADAPTER_TYPE_IMG) {
            final View viewSingleImg = LayoutInflater.from(mContext).inflate(R.layout.item_community_three, parent, false);
            final ViewHolderSingelImg viewHolderImg = new ViewHolderSingelImg(viewSingleImg);
            //创建的 viewHolder的view设置点击事件
            viewHolderImg.vhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolderImg.getAdapterPosition();

                }
            });
            holder = viewHolderImg;
        }
        return holder;
    }

    /**
     * Chooses the binding by holder class rather than view type, which gives the same result
     * because each type builds exactly one holder class. Example: an item with image_type "2" gets
     * a ViewHolderSingelImg and reads images 0, 1 and 2, so such items need at least three image
     * entries, and "1" items need at least one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //数据和view 绑定
        SearchBean.ListBean listBean = messageBeanList.get(position);
        if (holder instanceof ViewHolderDouble) {

            final ViewHolderDouble vhd = ((ViewHolderDouble)holder);
            vhd.tv_title.setText(listBean.getTitle());
            vhd.tv_day.setText(listBean.getTime());
            // Turns the reply count into text and appends a fixed suffix, so a count of 5 shows as
            // 5 followed by that suffix.
            vhd.tv_reply.setText(listBean.getReply_count()+"回复");
            vhd.tv_name.setText(listBean.getUser().getName());
        }else if (holder instanceof ViewHolderSingelContent) {
            final ViewHolderSingelContent vhc = ((ViewHolderSingelContent)holder);
            vhc.tv_title.setText(listBean.getTitle());
            vhc.tv_day.setText(listBean.getTime());
            vhc.tv_reply.setText(listBean.getReply_count()+"回复");
            vhc.tv_name.setText(listBean.getUser().getName());
            // Prefixing an empty string turns the list element into a String for Picasso's load,
            // whatever the element's type.
            Picasso.with(mContext)
                    .load(""+listBean.getImages().get(0))
                    .into(vhc.iv_image_one);
        }else if (holder instanceof ViewHolderSingelImg) {
            final ViewHolderSingelImg vhi = ((ViewHolderSingelImg)holder);
            vhi.tv_title.setText(listBean.getTitle());
            vhi.tv_day.setText(listBean.getTime());
            vhi.tv_reply.setText(listBean.getReply_count()+"回复");
            vhi.tv_name.setText(listBean.getUser().getName());
            Picasso.with(mContext)
                    .load(""+listBean.getImages().get(0))
                    .into(vhi.iv_image_one);
            // Second and third pictures come from images index 1 and 2; the three loads run
            // independently and asynchronously.
            Picasso.with(mContext)
                    .load(""+listBean.getImages().get(1))
                    .into(vhi.iv_image_two);
            Picasso.with(mContext)
                    .load(""+listBean.getImages().get(2))
                    .into(vhi.iv_image_three);
        }

        // Listeners are attached at every bind, and each bind replaces the previous ones on the
        // reused view.
        if (mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onLongClick(position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

    }

    //返回数据的size
    @Override
    public int getItemCount() {
        // Rows map one to one onto list entries, and every position indexes straight into the
        // list.
        return messageBeanList.size();
    }

    //获取类型type
    @Override
    public int getItemViewType(int position) {
        // Starts at -1, so an image_type other than "0", "1" or "2" yields a value that matches
        // none of the type constants.
        int type = -1;

        SearchBean.ListBean listBean = messageBeanList.get(position);

        // Exact string comparison: "0" gives the text-only layout, "2" gives the three-picture
        // layout and "1" gives the one-picture layout, so a value such as " 1" matches no branch.
        if (listBean.getImage_type().equals("0")){
            type = MESSAGE_ADAPTER_TYPE_DOUBLE;
        }else if (listBean.getImage_type().equals("2")){
            type = MESSAGE_ADAPTER_TYPE_IMG;
        }else if (listBean.getImage_type().equals("1")){
            type = MESSAGE_ADAPTER_TYPE_SINGLECONTENT;
        }

        return type;
    }

    //只带内容的item
    class ViewHolderDouble extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated layout so that binding only sets values; each id must exist
         * in item_community_one, because findViewById returns null for an id that is absent.
         */
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_reply;
        View vhd;
        public ViewHolderDouble(View itemView) {
            super(itemView);
            vhd = itemView;

            tv_title  = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day  = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name  = (TextView) itemView.findViewById(R.id.tv_name);
            tv_reply= (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }
    //内容和单张图片的item
    class ViewHolderSingelContent extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_reply;
        /**
         * Single picture slot, filled from images index 0.
         */
        ImageView iv_image_one;
        View vhc;
        public ViewHolderSingelContent(View itemView) {
            super(itemView);
            vhc = itemView;

            tv_title  = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day  = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name  = (TextView) itemView.findViewById(R.id.tv_name);
            tv_reply= (TextView) itemView.findViewById(R.id.tv_reply);
            iv_image_one= (ImageView) itemView.findViewById(R.id.iv_image_one);
        }

    }
//    图片item
    class ViewHolderSingelImg extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_reply;
        /**
         * Three picture slots, filled in order from images index 0, 1 and 2.
         */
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
