package com.selrotix.saxl.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotix.saxl.R;

public class MainBodyAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MainBodyAdapter.MyViewHolder target;

  @UiThread
  public MainBodyAdapter$MyViewHolder_ViewBinding(MainBodyAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is of another type; the quoted field
    // name goes into that error message.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTowerNumber = Utils.findRequiredViewAsType(source, R.id.tv_tower_number, "field 'tvTowerNumber'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvCollectDetail = Utils.findRequiredViewAsType(source, R.id.tv_collect_detail, "field 'tvCollectDetail'", TextView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", ImageView.class);
    target.tv_one_floor = Utils.findRequiredViewAsType(source, R.id.tv_one_floor, "field 'tv_one_floor'", TextView.class);
    target.tv_two_floor = Utils.findRequiredViewAsType(source, R.id.tv_two_floor, "field 'tv_two_floor'", TextView.class);
    target.tv_three_floor = Utils.findRequiredViewAsType(source, R.id.tv_three_floor, "field 'tv_three_floor'", TextView.class);
    target.tv_more_floor = Utils.findRequiredViewAsType(source, R.id.tv_more_floor, "field 'tv_more_floor'", TextView.class);
    target.ll_floor = Utils.findRequiredViewAsType(source, R.id.ll_floor, "field 'll_floor'", LinearLayout.class);
    target.ll_all_item = Utils.findRequiredViewAsType(source, R.id.ll_all_item, "field 'll_all_item'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainBodyAdapter.MyViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind() is detected and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to its views.
    target.ivLogo = null;
    target.tvName = null;
    target.tvTowerNumber = null;
    target.tvDay = null;
    target.tvCollectDetail = null;
    target.tvLikeNumber = null;
    target.ivLike = null;
    target.tvCommentNumber = null;
    target.tvComment = null;
    target.tv_one_floor = null;
    target.tv_two_floor = null;
    target.tv_three_floor = null;
    target.tv_more_floor = null;
    target.ll_floor = null;
    target.ll_all_item = null;
  }
}
