/*
 * Turns a list of reply beans into RecyclerView rows showing the author's avatar, name, floor,
 * time, text, vote and reply counts, up to three nested reply previews and a "see more" line.
 * onCreateViewHolder inflates item_main_body, and MyViewHolder looks up its child views once.
 * onBindViewHolder fills those views and tags the avatar and the whole-row layout with the
 * position and a marker string. The adapter is also the click listener for those two views, and
 * onClick reads the tags back to notify the MultiWidgetClick given to setOnItemClickListener, if
 * one is set.
 */
package com.selrotix.saxl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.MainBodyBean;
import com.selrotix.saxl.common.TextUtilTwo;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;

import java.util.List;

public class MainBodyAdapter extends RecyclerView.Adapter<MainBodyAdapter.MyViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Held by reference as passed in, so changes the caller makes to this list show up in
     * getItemCount and onBindViewHolder.
     */
    private List<MainBodyBean.ListBean.ReplyBean> lists;
    private Context mContext;
    private MultiWidgetClick mOnItemClickListener;

    /**
     * May be called at any time or not at all, because onClick reads the field at click time and
     * skips the callback while it is null.
     */
    public void setOnItemClickListener(MultiWidgetClick mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MainBodyAdapter(Context context, List<MainBodyBean.ListBean.ReplyBean> lists) {
        this.mContext = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params for the inflated root.
        View view = inflater.inflate(R.layout.item_main_body, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every row shares this adapter as its listener, so the per-view tags set below are the
        // only way onClick can tell which row and which view was tapped.
        holder.ivLogo.setOnClickListener(this);
        holder.ll_all_item.setOnClickListener(this);
        // The contact tag is "1" for the avatar and "2" for the whole row, and it is passed
        // unchanged as the second argument of the listener callbacks.
        holder.ivLogo.setTag(R.id.position, position);
        holder.ivLogo.setTag(R.id.contact, "1");
        holder.ll_all_item.setTag(R.id.position, position);
        holder.ll_all_item.setTag(R.id.contact, "2");
        Picasso.with(mContext).load(lists.get(position).getUser().getAvatar()).into(holder.ivLogo);
        holder.tvName.setText(lists.get(position).getUser().getName());
        // Appends the floor suffix to the floor id, so a floor id of 5 displays as "5楼".
        holder.tvTowerNumber.setText(lists.get(position).getFloor_id() + "楼");
        holder.tvDay.setText(lists.get(position).getTime());
        holder.tvCollectDetail.setText(lists.get(position).getContent());
        holder.tvLikeNumber.setText(lists.get(position).getVote_count());
        holder.tvCommentNumber.setText(lists.get(position).getReply_count());
        // Recycled holders may still have views hidden by a previous item
        holder.ll_floor.setVisibility(View.VISIBLE);
        holder.tv_two_floor.setVisibility(View.VISIBLE);
        holder.tv_three_floor.setVisibility(View.VISIBLE);
        holder.tv_more_floor.setVisibility(View.VISIBLE);
        // The reply count is a String compared literally: "0" hides the whole preview block, while
        // "1", "2" and "3" fill that many preview lines. Any other value goes to the last branch,
        // which reads three replies and parses the count. The replies list must therefore hold at
        // least as many entries as the branch reads, or get throws IndexOutOfBoundsException.
        if (lists.get(position).getReply_count().equals("0")) {
            holder.ll_floor.setVisibility(View.GONE);
        } else if (lists.get(position).getReply_count().equals("1")) {
            // Each preview line is the reply author's name, two spaces, then the reply text, and
            // it is passed to getTwoString together with the bare name.
            String twoName = lists.get(position).getReplies().get(0).getUser().getName() + "  " + lists.get(position).getReplies().get(0).getContent();
            String oneName = lists.get(position).getReplies().get(0).getUser().getName();
            holder.tv_one_floor.setText(TextUtilTwo.getTwoString(twoName, oneName));
            // Only one preview is filled, so the second and third lines and the "see more" line
            // are hidden for this row.
            holder.tv_two_floor.setVisibility(View.GONE);
            holder.tv_three_floor.setVisibility(View.GONE);
            holder.tv_more_floor.setVisibility(View.GONE);
        } else if (lists.get(position).getReply_count().equals("2")) {
            String twoName = lists.get(position).getReplies().get(0).getUser().getName() + "  " + lists.get(position).getReplies().get(0).getContent();
            String oneName = lists.get(position).getReplies().get(0).getUser().getName();
            holder.tv_one_floor.setText(TextUtilTwo.getTwoString(twoName, oneName));
           String twoNameTwo = lists.get(position).getReplies().get(1).getUser().getName() + "  " + lists.get(position).getReplies().get(1).getContent();
            String oneNameTwo = lists.get(position).getReplies().get(1).getUser().getName();
          holder.tv_two_floor.setText(TextUtilTwo.getTwoString(twoNameTwo, oneNameTwo));
            holder.tv_three_floor.setVisibility(View.GONE);
            holder.tv_more_floor.setVisibility(View.GONE);
        }else if (lists.get(position).getReply_count().equals("3")) {
            String twoName = lists.get(position).getReplies().get(0).getUser().getName() + "  " + lists.get(position).getReplies().get(0).getContent();
            String oneName = lists.get(position).getReplies().get(0).getUser().getName();
            holder.tv_one_floor.setText(TextUtilTwo.getTwoString(twoName, oneName));
            String twoNameTwo = lists.get(position).getReplies().get(1).getUser().getName() + "  " + lists.get(position).getReplies().get(1).getContent();
            String oneNameTwo = lists.get(position).getReplies().get(1).getUser().getName();
            holder.tv_two_floor.setText(TextUtilTwo.getTwoString(twoNameTwo, oneNameTwo));
            String twoNameThree = lists.get(position).getReplies().get(2).getUser().getName() + "  " + lists.get(position).getReplies().get(2).getContent();
            String oneNameThree = lists.get(position).getReplies().get(2).getUser().getName();
            holder.tv_three_floor.setText(TextUtilTwo.getTwoString(twoNameThree, oneNameThree));
            // Exactly three replies fit in the three preview lines, so only the "see more" line is
            // hidden.
            holder.tv_more_floor.setVisibility(View.GONE);
        }  else {
            String twoName = lists.get(position).getReplies().get(0).getUser().getName() + "  " + lists.get(position).getReplies().get(0).getContent();
            String oneName = lists.get(position).getReplies().get(0).getUser().getName();
            holder.tv_one_floor.setText(TextUtilTwo.getTwoString(twoName, oneName));
            String twoNameTwo = lists.get(position).getReplies().get(1).getUser().getName() + "  " + lists.get(position).getReplies().get(1).getContent();
            String oneNameTwo = lists.get(position).getReplies().get(1).getUser().getName();
            holder.tv_two_floor.setText(TextUtilTwo.getTwoString(twoNameTwo, oneNameTwo));
            String twoNameThree = lists.get(position).getReplies().get(2).getUser().getName() + "  " + lists.get(position).getReplies().get(2).getContent();
            String oneNameThree = lists.get(position).getReplies().get(2).getUser().getName();
            holder.tv_three_floor.setText(TextUtilTwo.getTwoString(twoNameThree, oneNameThree));
            // The count must parse as an int or Integer.parseInt throws NumberFormatException. For
            // example, "7" gives rest 4 and the text "查看更多4条回复".
            int rest=Integer.parseInt(lists.get(position).getReply_count())-3;
            holder.tv_more_floor.setText("查看更多" + rest+"条回复");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar and the row layout get this listener in onBindViewHolder, so any other
        // id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.iv_logo:
                if (mOnItemClickListener != null) {
                    // The int cast unboxes the Integer position tag set at bind time, and the
                    // String cast reads back the "1" or "2" marker.
                    mOnItemClickListener.onTextLogoClick((int) v.getTag(R.id.position), (String) v.getTag(R.id.contact));
                }
                break;
            case R.id.ll_all_item:
                if (mOnItemClickListener != null) {
                    // A tap anywhere on the row reports to onTextDetailClick, while a tap on the
                    // avatar goes to onTextLogoClick.
                    mOnItemClickListener.onTextDetailClick((int) v.getTag(R.id.position), (String) v.getTag(R.id.contact));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called and never indexes into
        // it.
        return lists != null ? lists.size() : 0;
    }

    /**
     * Caches the child views of one row so that each bind reuses them instead of searching the
     * view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tower_number)
        TextView tvTowerNumber;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_collect_detail)
        TextView tvCollectDetail;
        @BindView(R.id.tv_like_number)
        TextView tvLikeNumber;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_comment_number)
        TextView tvCommentNumber;
        @BindView(R.id.tv_comment)
        ImageView tvComment;
        @BindView(R.id.tv_one_floor)
        TextView tv_one_floor;
        @BindView(R.id.tv_two_floor)
        TextView tv_two_floor;
        @BindView(R.id.tv_three_floor)
        TextView tv_three_floor;
        @BindView(R.id.tv_more_floor)
        TextView tv_more_floor;
        @BindView(R.id.ll_floor)
        LinearLayout ll_floor;
        @BindView(R.id.ll_all_item)
        LinearLayout ll_all_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Each field is assigned here by an explicit lookup in the inflated row, so the ids
            // must exist in item_main_body with matching view types, or the cast fails.
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTowerNumber = (TextView) itemView.findViewById(R.id.tv_tower_number);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvCollectDetail = (TextView) itemView.findViewById(R.id.tv_collect_detail);
            tvLikeNumber = (TextView) itemView.findViewById(R.id.tv_like_number);
            tvCommentNumber = (TextView) itemView.findViewById(R.id.tv_comment_number);
            tv_one_floor = (TextView) itemView.findViewById(R.id.tv_one_floor);
            tv_two_floor = (TextView) itemView.findViewById(R.id.tv_two_floor);
            tv_three_floor = (TextView) itemView.findViewById(R.id.tv_three_floor);
            tv_more_floor = (TextView) itemView.findViewById(R.id.tv_more_floor);
            ll_floor = (LinearLayout) itemView.findViewById(R.id.ll_floor);
            ll_all_item = (LinearLayout) itemView.findViewById(R.id.ll_all_item);

        }
    }
}
