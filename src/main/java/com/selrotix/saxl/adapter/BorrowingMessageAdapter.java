/*
 * RecyclerView adapter that shows community posts from a list of PlateBean entries in one of three
 * row layouts. The choice depends on each entry's image_type: text only, text with one image, or
 * text with three images. getItemViewType maps that string to a view-type code, onCreateViewHolder
 * inflates the matching layout into its holder class, and onBindViewHolder picks the filling
 * branch by holder class. The list is held by reference and rows are built with the adapter's
 * Context. An optional OnItemClickListener gets click and long-click callbacks for each whole row.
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
import com.selrotix.saxl.bean.PlateBean;

import java.util.List;

public class BorrowingMessageAdapter extends RecyclerView.Adapter {
    /**
     * These view-type codes are returned by getItemViewType and compared in onCreateViewHolder, so
     * they only need to differ from one another.
     */
    private static final int MESSAGE_ADAPTER_TYPE_DOUBLE = 0;      // 只有文字内容
    private static final int MESSAGE_ADAPTER_TYPE_IMG = 2222; // 文字内容和三张图片
    private static final int MESSAGE_ADAPTER_TYPE_SINGLECONTENT = 1111; // 文字内容和一张图片
     /**
      * The caller's list, kept without copying, so changes to it appear once the adapter is
      * notified.
      */
     private List<PlateBean.ListBeanX.ListBean> messageBeanList;
     private Context mContext;

    //define interface
    public  interface OnItemClickListener {

        /**
         * pos is the position captured when the row was last bound, not a live adapter position.
         */
        void onClick(int pos);
        void onLongClick(int pos);
    }

    /**
     * Read only during onBindViewHolder, so rows bound before a listener is set get no row
     * callbacks until they are bound again.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //构造函数
    public BorrowingMessageAdapter(Context context, List<PlateBean.ListBeanX.ListBean> messageBeanList1) {
        this.messageBeanList = messageBeanList1;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if(viewType==MESSAGE_ADAPTER_TYPE_DOUBLE){
            View viewDouble = LayoutInflater.from(mContext).inflate(R.layout.
                    item_community_one, parent, false);
            final ViewHolderDouble viewHolderDouble = new ViewHolderDouble(viewDouble);
            // vhd is the item view itself, so onBindViewHolder replaces this listener whenever it
            // installs the row click listener on holder.itemView.
            viewHolderDouble.vhd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolderDouble.getAdapterPosition();
                }
            });
             holder = viewHolderDouble;
        }else if (viewType == MESSAGE_ADAPTER_TYPE_SINGLECONTENT) {
            View viewSingelContent = LayoutInflater.from(mContext).inflate(R.layout.
                    item_community_two,parent,false);
            final ViewHolderSingelContent viewHolderContent = new ViewHolderSingelContent(viewSingelContent);
            viewHolderContent.vhc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolderContent.getAdapterPosition();
                }
            });
            holder = viewHolderContent;
        }else if(viewType == MESSAGE_ADAPTER_TYPE_IMG){
            View viewSingelImg = LayoutInflater.from(mContext).inflate(R.layout.item_community_three,
                    parent,false);
            final ViewHolderSingelImg viewHolderImg = new ViewHolderSingelImg(viewSingelImg);
            viewHolderImg.vhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolderImg.getAdapterPosition();
                }
            });
            holder = viewHolderImg;
        }
        return holder;
    }

    /*
    * 填充视图内容*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 取出当前位置的数据
        PlateBean.ListBeanX.ListBean messageBean = messageBeanList.get(position);
        // The holder class stands for the view type picked in getItemViewType, and every branch
        // fills the same four text fields: title, time, reply count and user name.
        if (holder instanceof ViewHolderDouble){
            ViewHolderDouble vhd = (ViewHolderDouble) holder;
            vhd.tv_title.setText(messageBean.getTitle());
            vhd.tv_day.setText(messageBean.getTime());
            // The reply count is joined with the fixed suffix, so a count of 5 shows as "5回复".
            vhd.tv_reply.setText(messageBean.getReply_count()+"回复");
            // getUser() must not be null for any entry, or binding throws.
            vhd.tv_name.setText(messageBean.getUser().getName());
        } else if (holder instanceof ViewHolderSingelContent){
            ViewHolderSingelContent vhc = (ViewHolderSingelContent) holder;
            vhc.tv_title.setText(messageBean.getTitle());
            vhc.tv_day.setText(messageBean.getTime());
            vhc.tv_reply.setText(messageBean.getReply_count()+"回复");
            vhc.tv_name.setText(messageBean.getUser().getName());
              // The one-image layout reads index 0, so the images list needs at least one entry.
              // The "" + prefix turns the element into a String, and a null element becomes
              // "null".
              Picasso.with(mContext).load(""+messageBean.getImages().get(0)).into(vhc.iv_image_one);

        } else if(holder instanceof ViewHolderSingelImg){
            ViewHolderSingelImg vhi = (ViewHolderSingelImg) holder;
            vhi.tv_title.setText(messageBean.getTitle());
            vhi.tv_day.setText(messageBean.getTime());
            vhi.tv_reply.setText(messageBean.getReply_count()+"回复");
            vhi.tv_name.setText(messageBean.getUser().getName());
              // The three-image layout reads indices 0, 1 and 2, so the images list needs at least
              // three entries, or get throws IndexOutOfBoundsException.
              Picasso.with(mContext).load(""+messageBean.getImages().get(0)).into(vhi.iv_image_one);
              Picasso.with(mContext).load(""+messageBean.getImages().get(1)).into(vhi.iv_image_two);
              Picasso.with(mContext).load(""+messageBean.getImages().get(2)).into(vhi.iv_image_three);
        }

        // The listeners are installed only when a callback exists at bind time, and each bind
        // replaces the listeners from the row's earlier binding.
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time. After notifyItemInserted(0), a
                    // row bound at 3 moves to 4 without being rebound, and it still reports 3.
                    mOnItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnItemClickListener.onLongClick(position);
                    // Returning false leaves the long press unconsumed, so the view's ordinary
                    // click handling can still follow it.
                    return false;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // One row per list entry.
        return messageBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps image_type "0" to text only, "2" to three images and "1" to one image, and any
        // other value to -1. getImage_type() must be non-null.
        PlateBean.ListBeanX.ListBean messageBean = messageBeanList.get(position);
        return (messageBean.getImage_type().equals("0")?MESSAGE_ADAPTER_TYPE_DOUBLE
                :messageBean.getImage_type().equals("2")?MESSAGE_ADAPTER_TYPE_IMG
                :messageBean.getImage_type().equals("1")?MESSAGE_ADAPTER_TYPE_SINGLECONTENT: -1);
    }

    //加载图片型布局
    class ViewHolderSingelImg extends RecyclerView.ViewHolder{
        /**
         * Holds the views of the three-image row, each found once at creation so binding does not
         * search again.
         */
        View vhi;
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_reply;
        ImageView iv_image_one;
        ImageView iv_image_two;
        ImageView iv_image_three;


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

    //一张图片型布局
    class ViewHolderSingelContent extends RecyclerView.ViewHolder{
        View vhc;
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_reply;
        ImageView iv_image_one;


        /**
         * Looks up the text views and the single image view of the one-image row once, when the
         * holder is created.
         */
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

    //只有内容的布局
    class ViewHolderDouble extends RecyclerView.ViewHolder {
        View vhd;
        TextView tv_title;
        TextView tv_day;
        TextView tv_name;
        TextView tv_reply;

        /**
         * Text-only row: the item view and the four text fields, found once when the holder is
         * created.
         */
        public ViewHolderDouble(View itemView) {
            super(itemView);
            vhd = itemView;
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }



}
