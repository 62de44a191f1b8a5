/*
 * Lists the collected articles for the user id in the host activity's intent, page by page, in a
 * RecyclerView inside a SpringView with pull-to-refresh and load-more. postField fetches page 1
 * and installs a new CollectAdapter. onStartLoadMore appends later pages to the same list, and
 * allpage from the server bounds the paging. Item taps open the author's UserActivity or the
 * article's MainBodyActivity, or on the viewer's own list offer a popup to remove the item.
 * Removal calls postCollect("2"), which reloads page 1 on success. The selected article id is
 * passed through SPConfig rather than through intent extras.
 */
package com.selrotix.saxl.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.CollectAdapter;
import com.selrotix.saxl.bean.AttentionBean;
import com.selrotix.saxl.bean.MyDynamicStateBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.LoginApi;
import com.selrotix.saxl.ui.activity.MainBodyActivity;
import com.selrotix.saxl.ui.activity.UserActivity;
import com.selrotix.saxl.ui.widget.MultiWidgetThreeClick;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CollectFragment extends BaseFragment {
  @BindView(R.id.rv)
  RecyclerView rv;
  private SPConfig mSPConfig;
  private String userid;
  /**
   * Last page requested. It is reset to 1 on refresh, raised before each load-more and lowered
   * again when that load fails.
   */
  private int page = 1;
  /**
   * Total pages parsed from the server. It is 0 until the first successful parse, so a load-more
   * before then goes straight to the end toast.
   */
  private int allpage;
  private LinearLayout llQuitCollect;
  private LinearLayout llQuit;
  private PopupWindow window;
  private List<MyDynamicStateBean.ListBean> store_list;
  private SpringView springview;
  /**
   * List held by the current adapter. Load-more appends into it, so notifyDataSetChanged shows the
   * new rows.
   */
  private List<MyDynamicStateBean.ListBean> store_list_two;
  private CollectAdapter myAdapter;
  private MyDynamicStateBean body;

  @Override
  protected View onCreateContentView() {
    View rootView = View.inflate(getContext(), R.layout.fragment_dynamic_state, null);
    mSPConfig = SPConfig.getInstance(getActivity());
    ButterKnife.bind(this, rootView);
    rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    springview = (SpringView) rootView.findViewById(R.id.springview);
    springview.setHeader(new DefaultHeader(getActivity()));
    springview.setFooter(new DefaultFooter(getActivity()));
    springview.setListener(new SpringView.OnFreshListener() {
      @Override
      public void onRefresh() {
        // postField always asks for page "1", so resetting page after the call still leaves both
        // in step.
        postField();
        finishFreshAndLoad();
        page = 1;
      }

      @Override
      public void onLoadmore() {
        // The spinner stops after about 100 ms, whether or not the request has finished.
        finishFreshAndLoad();
        onLoadMore();
      }
    });
    return rootView;
  }

  public void onLoadMore() {
    // With allpage 3, successive load-mores request pages 2 and 3, and the next one shows the end
    // toast.
    if (page < allpage) {
      page++;
      onStartLoadMore();
    } else {
      Toast.makeText(getActivity(), "到底了", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void startLoadData() {
    super.startLoadData();
    postField();
  }

  private void postField() {
    // Same fallback as UserActivity: "1" when extras lack the key, "" when there are no extras.
    if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
      userid = getActivity().getIntent().getExtras().getString("UserId", "1");
    } else {
      userid = "";
    }
    String token = SPConfig.getInstance(getActivity()).getToken();
    LoginApi.getInstance().postDynamicState(token, userid, "4", "1",
      new Callback<MyDynamicStateBean>() {
        @Override
        public void onResponse(Call<MyDynamicStateBean> call, Response<MyDynamicStateBean> response) {
          if (getActivity() == null) {
            return;
          }
          // A local, because the click handlers look up items by position in the list of the
          // response that built their adapter.
          MyDynamicStateBean body = response.body();
          if (body == null) {
            onFailure(call, new HttpException(response));
            return;
          }
          if (body.getCode().equals(Constant.SUCCESS)) {
            store_list_two = body.getList();
            try {
              // If total_page is not a number, allpage keeps its previous value.
              allpage = Integer.parseInt(body.getTotal_page());
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            if (store_list_two == null || store_list_two.size() == 0) {
              onLoadedNoData();
            } else {
              onDataLoadedSuccess();
              // Each first-page load replaces the adapter, which drops rows appended earlier and
              // returns the list to the top.
              myAdapter = new CollectAdapter(getActivity(), store_list_two);
              rv.setAdapter(myAdapter);
              myAdapter.setOnItemClickListener(new MultiWidgetThreeClick() {
                @Override
                public void onTextLogoClick(int position, String content) {
                  //点击了头像
                  Intent intent = new Intent();
                  intent.setClass(getActivity(), UserActivity.class);
                  Bundle mBundle = new Bundle();
                  mBundle.putString("UserId", body.getList().get(position).getUser_id());
                  intent.putExtras(mBundle);
                  startActivity(intent);
                }

                @Override
                public void onTextDetailClick(int position, String content) {
                  //点击了详情
                  mSPConfig.saveArticleId(body.getList().get(position).getArticle_id());
                  Intent intent = new Intent();
                  intent.setClass(getActivity(), MainBodyActivity.class);
                  startActivity(intent);
                }

                @Override
                public void onTextQuitCollectClick(int position, String content) {
                  //点击取消收藏
                  mSPConfig.saveArticleId(body.getList().get(position).getArticle_id());
                  // Removal is offered only when the listed user id equals the logged-in user id
                  // stored in SPConfig.
                  if (userid.equals(mSPConfig.getUserId())) {
                    PopupwindowShow();
                  }
                }
              });
            }
          } else {
            Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onFailure(Call<MyDynamicStateBean> call, Throwable t) {
          onDataLoadedFailed();
        }
      });
  }

  /**
   * Builds and shows a bottom popup with a remove action and a cancel action. The activity window
   * is dimmed while the popup is open.
   */
  private void PopupwindowShow() {
    View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_quit_collect, null);
    llQuitCollect = (LinearLayout) popupView.findViewById(R.id.ll_quit_collect);
    llQuit = (LinearLayout) popupView.findViewById(R.id.ll_quit);
    llQuitCollect.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //取消收藏
        postCollect("2");
        window.dismiss();
      }
    });

    llQuit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //取消
        window.dismiss();
      }
    });

    // 获取屏幕高宽
    WindowManager wm = getActivity().getWindowManager();
    int width = wm.getDefaultDisplay().getWidth();
    int height = wm.getDefaultDisplay().getHeight();
    // The popup spans the full screen width, with a fixed height of 475 pixels.
    window = new PopupWindow(popupView, width, 475);
    window.setAnimationStyle(R.style.popup_window_anim);
    window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
    // Focusable and outside-touchable, together with the background drawable, make a tap outside
    // or the back key dismiss the popup.
    window.setFocusable(true);
    window.setOutsideTouchable(true);
    window.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    window.update();
    window.showAtLocation(rv, Gravity.BOTTOM, 0, 0);
    // Dims the window to half opacity. The dismiss listener restores full opacity however the
    // popup closes.
    backgroundAlpha(0.5f);
    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        backgroundAlpha(1);
      }
    });
  }

  /**
   * 设置添加屏幕的背景透明度
   */
  public void backgroundAlpha(float bgalpha) {
    // Changes the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
    lp.alpha = bgalpha; // 0.0-1.0
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    getActivity().getWindow().setAttributes(lp);
  }

  /**
   * Sends a collect action for the article id held in SPConfig, then reloads the first page on
   * success so the removed item disappears.
   */
  private void postCollect(String type) {
    String Token = SPConfig.getInstance(getActivity()).getToken();
    String ArticleId = SPConfig.getInstance(getActivity()).getArticleId();
    LoginApi.getInstance().postCollect(Token, ArticleId, type,
      new Callback<AttentionBean>() {
        @Override
        public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
          if (getActivity() == null) {
            return;
          }
          AttentionBean body = response.body();
          if (body == null) {
            onFailure(call, new HttpException(response));
            return;
          }
          if (body.getCode().equals(Constant.SUCCESS)) {
            // Replaces the adapter with a fresh page 1, so any appended pages are dropped.
            postField();
          } else {
            Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onFailure(Call<AttentionBean> call, Throwable t) {
          if (getActivity() != null) {
            Toast.makeText(getActivity(), "" + t, Toast.LENGTH_SHORT).show();
          }
        }
      });
  }

  /**
   * Requests the page number already raised by onLoadMore and appends the results to
   * store_list_two without replacing the adapter.
   */
  protected void onStartLoadMore() {
    String token = SPConfig.getInstance(getActivity()).getToken();
    LoginApi.getInstance().postDynamicState(token, userid, "4", page + "",
      new Callback<MyDynamicStateBean>() {
        @Override
        public void onResponse(Call<MyDynamicStateBean> call, Response<MyDynamicStateBean> response) {
          if (getActivity() == null) {
            return;
          }
          MyDynamicStateBean body = response.body();
          if (body == null) {
            onFailure(call, new HttpException(response));
          } else if (body.getCode().equals(Constant.SUCCESS)) {
            store_list_two.addAll(body.getList());
            myAdapter.notifyDataSetChanged();
          } else {
            Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onFailure(Call<MyDynamicStateBean> call, Throwable t) {
          // Lowering page means the next load-more asks for the same page again.
          page--;
          onDataLoadedFailed();
        }
      });
  }

  /**
   * 延时停止刷新和加载事件
   */
  private void finishFreshAndLoad() {
    // The Handler is created on the calling thread, here the main thread, so run touches the
    // SpringView on that thread.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        springview.onFinishFreshAndLoad();
      }
    }, 100);
  }
}
