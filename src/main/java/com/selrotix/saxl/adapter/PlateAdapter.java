/*
 * Feeds a RecyclerView of posts from a list of PlateBean.ListBeanX.ListBean items, picking one of
 * three post layouts from each item's image_type string once a header or footer view is set.
 * getItemCount and getItemViewType decide how positions map to items and types. onCreateViewHolder
 * inflates the layout for each type. onBindViewHolder fills the title, time, reply count, user
 * name and zero to three images. With neither extra view set, every row is instead a plain text
 * row bound at its own index. Clicks and long clicks go to an optional OnItemClickListener with
 * the adapter position.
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

public class PlateAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids for header, footer and plain rows; their values 0 to 2 stay apart from the
     * 1111/2222/3333 post types below, so the two kinds of holders never share a type.
     */
    public static final int TYPE_HEADER=0;
    public static final int TYPE_FOOTER=1;
    public static final int TYPE_NORMAL=2;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Backing list, kept as the reference passed to the constructor; every read of it uses the
     * adapter position, minus one whenever a header slot exists.
     */
    private List<PlateBean.ListBeanX.ListBean> messageBeanList;
    /**
     * Post view types from getItemViewType: 1111 for image_type "0", 2222 for "1" and 3333 for
     * "2"; onCreateViewHolder maps them to item_community_one, two and three.
     */
    private static final int MESSAGE_ADAPTER_TYPE_SINGLECONTENT = 1111;
    private static final int MESSAGE_ADAPTER_TYPE_IMG = 2222;
    private static final int MESSAGE_ADAPTER_TYPE_THREE = 3333;

    /**
     * Optional extra rows; either one being non-null switches getItemCount and getItemViewType
     * from plain rows to the post layouts with a slot at position 0.
     */
    private View mHeaderView;
    private View mFooterView;

    /**
     * Stores the callback read in onBindViewHolder; rows bound before this call keep no listener
     * until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.mOnItemClickListener = onItemClickListener;
    }
    /**
     * Both methods receive the position captured when the row was bound, so with a header slot it
     * is one more than the list index.
     */
    public interface OnItemClickListener
    {
        void onClick(int position);
        void onLongClick(int position);
    }

    public PlateAdapter(Context context, List<PlateBean.ListBeanX.ListBean> messageBeanList)
    {
        this.messageBeanList = messageBeanList;
        this.mContext = context;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The header takes position 0 and pushes every list item down by one into its image_type
     * layout, so all rows are bound again.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }



    /**
     * Picks the holder by view type. The header or footer view is wrapped as it is, and each of
     * the three post types gets its own inflated layout. Any other type, including TYPE_NORMAL and
     * the -1 from an unknown image_type, falls back to the single-TextView community_list_item
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(mHeaderView != null && viewType==TYPE_HEADER){
            holder = new ListHolder(mHeaderView);
        }else if (mFooterView != null && viewType==TYPE_FOOTER){
            holder=new ListHolder(mFooterView);
        }
        else if (viewType == MESSAGE_ADAPTER_TYPE_SINGLECONTENT) {
            View viewDouble = LayoutInflater.from(mContext).inflate(R.layout.item_community_one, parent, false);
            final ViewHolderDouble viewHolderDouble = new ViewHolderDouble(viewDouble);
            viewHolderDouble.vhd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolderDouble.getAdapterPosition();
                }
            });
            holder = viewHolderDouble;
        } else if (viewType == MESSAGE_ADAPTER_TYPE_IMG) {
            View viewSingleContent = LayoutInflater.from(mContext).inflate(R.layout.item_community_two, parent, false);
            final ViewHolderSingelContent viewHolderContent = new ViewHolderSingelContent(viewSingleContent);
            viewHolderContent.vhc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolderContent.getAdapterPosition();
                }
            });
            holder = viewHolderContent;
        } else if (viewType == MESSAGE_ADAPTER_TYPE_THREE) {
            View viewSingleImg = LayoutInflater.from(mContext).inflate(R.layout.item_community_three, parent, false);
            final ViewHolderSingelImg viewHolderImg = new ViewHolderSingelImg(viewSingleImg);
            viewHolderImg.vhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolderImg.getAdapterPosition();
                }
            });
            holder = viewHolderImg;
        }else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_list_item, parent, false);
            holder = new ListHolder(layout);
            return  holder;

        }
        return holder;
    }

    /**
     * Binds by the row's view type. In plain mode the item at the same index is shown through
     * String.valueOf. Otherwise the header row is left as created, and every other row reads list
     * item position - 1 and fills the fields of whichever holder class it received.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        //没有设置头部和尾部
        if (getItemViewType(position)==TYPE_NORMAL){
            // In plain mode onCreateViewHolder only builds community_list_item ListHolders, so
            // this check passes for each plain row.
            if (holder instanceof ListHolder) {
                ((ListHolder) holder).tv.setText(""+String.valueOf(messageBeanList.get(position)));
            }
            // Plain rows get only a click listener, and it forwards the bound position unchanged
            // because there is no header offset.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });
            }
        }else if (getItemViewType(position)!=TYPE_HEADER){
            //如果使用了header，那么得到的position要减去1
            PlateBean.ListBeanX.ListBean bean = messageBeanList.get(position - 1);

            //判断holder是哪个子类型
            if (holder instanceof ViewHolderDouble) {
                // Text-only post (image_type "0"): a reply count of 5 is shown as "5回复".
                ViewHolderDouble vhd = (ViewHolderDouble) holder;
                vhd.tv_title.setText(bean.getTitle());
                vhd.tv_day.setText(bean.getTime());
                vhd.tv_reply.setText(bean.getReply_count() + "回复");
                vhd.tv_name.setText(bean.getUser().getName());
            } else if (holder instanceof ViewHolderSingelContent) {
                ViewHolderSingelContent vhc = (ViewHolderSingelContent) holder;
                vhc.tv_title.setText(bean.getTitle());
                vhc.tv_day.setText(bean.getTime());
                vhc.tv_reply.setText(bean.getReply_count() + "回复");
                vhc.tv_name.setText(bean.getUser().getName());
                // Loads only the first entry of getImages, turned into a String by concatenation,
                // into the layout's single image slot.
                Picasso.with(mContext).load(""+bean.getImages().get(0)).into(vhc.iv_image_one);
            } else if (holder instanceof ViewHolderSingelImg) {
                ViewHolderSingelImg vhi = (ViewHolderSingelImg) holder;
                vhi.tv_title.setText(bean.getTitle());
                vhi.tv_day.setText(bean.getTime());
                vhi.tv_reply.setText(bean.getReply_count() + "回复");
                vhi.tv_name.setText(bean.getUser().getName());
                // The three-image layout reads indices 0, 1 and 2 of getImages, so the bean must
                // carry at least three entries.
                Picasso.with(mContext).load(""+bean.getImages().get(0)).into(vhi.iv_image_one);
                Picasso.with(mContext).load(""+bean.getImages().get(1)).into(vhi.iv_image_two);
                Picasso.with(mContext).load(""+bean.getImages().get(2)).into(vhi.iv_image_three);
            }

            //判断是否设置了监听器
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });
                // Returning false leaves the long press unconsumed, so the click listener above
                // can still run when the finger lifts, and the listener may get both callbacks.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position);
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Adds one row for each extra view that is set: with 10 items, neither gives 10, exactly one
     * gives 11 and both give 12.
     */
    @Override
    public int getItemCount() {
        return mHeaderView==null&&mFooterView==null? messageBeanList.size():(mHeaderView==null&&mFooterView!=null)||(mHeaderView!=null&&mFooterView==null)? messageBeanList.size()+1:messageBeanList.size()+2;
    }

    /**
     * With neither extra view set, every row is TYPE_NORMAL. Otherwise position 0 is TYPE_HEADER
     * and position p takes its type from item p - 1: position 3 with item 2's image_type "2" gives
     * 3333. An unmatched string gives -1, and image_type must be non-null because equals is called
     * on it.
     */
    @Override
    public int getItemViewType(int position) {
        //判断是什么类型的Item
        if (mHeaderView==null&&mFooterView==null){
            return TYPE_NORMAL;
        }
        // Uses the constant TYPE_HEADER as a position; its value 0 is also the header's slot.
        if (position== TYPE_HEADER){
            return TYPE_HEADER;
        }
       PlateBean.ListBeanX.ListBean bean = messageBeanList.get(position - 1);
        if (bean.getImage_type().equals("0")) {
            return MESSAGE_ADAPTER_TYPE_SINGLECONTENT;
        } else if (bean.getImage_type().equals("2")) {
            return MESSAGE_ADAPTER_TYPE_THREE;
        } else if (bean.getImage_type().equals("1")) {
            return MESSAGE_ADAPTER_TYPE_IMG;
        }
        return -1;
    }

    /**
     * Holder for the header, footer and plain rows. For the header or footer view the constructor
     * returns before the lookup, so tv stays null for them. Only inflated community_list_item rows
     * get tv from R.id.item.
     */
    class ListHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ListHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            tv = (TextView) itemView.findViewById(R.id.item);
        }
    }


    /**
     * Text-only post holder over item_community_one; vhd keeps the root view.
     */
    class ViewHolderDouble extends RecyclerView.ViewHolder {
        View vhd;
        TextView tv_title,tv_day,tv_reply,tv_name;

        public ViewHolderDouble(View itemView) {
            super(itemView);
            vhd = itemView;
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }

    /**
     * One-image post holder over item_community_two.
     */
    class ViewHolderSingelContent extends RecyclerView.ViewHolder {
        View vhc;
        TextView tv_title,tv_day,tv_reply,tv_name;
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

    /**
     * Three-image post holder over item_community_three, with one ImageView for each image index 0
     * to 2.
     */
    class ViewHolderSingelImg extends RecyclerView.ViewHolder {
        View vhi;
        TextView tv_title,tv_day,tv_reply,tv_name;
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
