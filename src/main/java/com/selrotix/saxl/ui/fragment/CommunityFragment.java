/*
 * Shows a community feed: a RecyclerView of posts from LoginApi.postCommunity, called with the
 * saved token, under a header of eight category tiles built from the same response. postField
 * fetches page 1 and replaces body, allpage, store_list_two and the adapter, then builds a new
 * header. A SpringView pull-down repeats that request, and a pull-up goes through onLoadMore,
 * which appends later pages to store_list_two while page is below allpage. All these callbacks
 * share page, allpage, store_list_two and myAdapter, so loading more pages only works after a
 * successful first-page response has created the list and the adapter. Post taps save an article
 * id in SPConfig before opening MainBodyActivity, and the first seven tiles save a category id
 * before opening PlateActivity.
 */
package com.selrotix.saxl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.squareup.picasso.Picasso;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.CommunityAdapter;
import com.selrotix.saxl.bean.CommunityBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.CommunityMoreActivity;
import com.selrotix.saxl.ui.activity.LoginApi;
import com.selrotix.saxl.ui.activity.MainBodyActivity;
import com.selrotix.saxl.ui.activity.PlateActivity;
import com.selrotix.saxl.ui.activity.PostActivity;
import com.selrotix.saxl.ui.activity.SearchActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 社区
 */
public class CommunityFragment extends Fragment {
    /**
     * Log tag for first-page requests that fail.
     */
    private static final String TAG = "CommunityFragment";
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.iv_post)
    ImageView ivPost;
    /**
     * Holds the posts, with the category header added through the adapter rather than as a
     * separate view.
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Replaced on every successful first-page load; onStartLoadMore notifies whichever instance is
     * current when its answer arrives.
     */
    private CommunityAdapter myAdapter;
    /**
     * The list given to the current adapter; later pages are appended to it before
     * notifyDataSetChanged, so it must exist before any load-more answer comes back.
     */
    private List<CommunityBean.ListBeanX.ListBean> store_list_two;
    /**
     * Holds the latest successful first-page response. The category header reads from it.
     */
    private CommunityBean body;
    /**
     * Fetched once in onCreateView; the click handlers write article and category ids through it,
     * while token reads go through SPConfig.getInstance each time.
     */
    private SPConfig mSPConfig;
    /**
     * This is the last page requested. postField always fetches page 1, refresh and onStart set
     * this back to 1, and onLoadMore increments it before each request.
     */
    private int page = 1;
    /**
     * Looked up by id rather than bound; finishFreshAndLoad needs it to end the pull animation.
     */
    private SpringView springview;
    /**
     * Total page count from the last first-page response that parsed. It is 0 before any parse
     * succeeds, and then onLoadMore only shows the end toast.
     */
    private int allpage;
    private LinearLayout llOne, llTwo, llThree, llFour, llFive, llSix, llSeven, llEight;
    private ImageView ivOne,ivTwo,ivThree,ivFour,ivFive,ivSix,ivSeven,ivEight;
    private TextView tvOne,tvTwo,tvThree,tvFour,tvFive,tvSix,tvSeven,tvEight;
    /**
     * setHeaderView fills only the first seven from categories 0 to 6; the eighth tile opens a
     * screen that needs no id.
     */
    private String categoryIdOne,categoryIdTwo,categoryIdThree,categoryIdFour,categoryIdFive,categoryIdSix,categoryIdSeven,categoryIdEight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_community, null);
        // Must run before rv is used, because it assigns the @BindView fields and wires
        // onViewClicked.
        ButterKnife.bind(this, rootView);

        mSPConfig = SPConfig.getInstance(getActivity());

        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // onStart also calls postField right after this, so the first display sends two page-1
        // requests and whichever answers last builds the list and header.
        postField();

        springview = (SpringView) rootView.findViewById(R.id.springview);
        // The header and footer give the pull-down refresh and pull-up load-more indicators that
        // the listener below reacts to.
        springview.setHeader(new DefaultHeader(getActivity()));
        springview.setFooter(new DefaultFooter(getActivity()));
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so page is reset at once, before its answer, and
                // the animation ends after 100 ms whether or not the answer has come.
                postField();
                finishFreshAndLoad();
                page = 1;
            }

            @Override
            public void onLoadmore() {
                // Ends the footer animation on a timer, independent of the page request that
                // onLoadMore may start.
                finishFreshAndLoad();
                onLoadMore();

            }
        });

        return rootView;
    }

    /**
     * Requests page number page and appends its items to store_list_two, so callers increment page
     * first. A failure puts page back, so the next pull asks for it again.
     */
    protected void onStartLoadMore() {
        String token = SPConfig.getInstance(getActivity()).getToken();

        // The page number travels as a string, for example "2" after the first pull-up from page
        // 1.
        LoginApi.getInstance().postCommunity(token, page + "", new Callback<CommunityBean>() {
            @Override
            public void onResponse(Call<CommunityBean> call, Response<CommunityBean> response) {
                // A detached fragment has no activity, so the answer is dropped and page keeps its
                // advanced value.
                if (getActivity() == null) {
                    return;
                }
                CommunityBean body = response.body();
                if (body == null) {
                    // Retrofit gives a null body for non-2xx replies; routing them to onFailure
                    // rolls page back.
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    store_list_two.addAll(body.getList().getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CommunityBean> call, Throwable t) {
                page--;

            }
        });
    }


    /**
     * Advances page and requests it while page < allpage, otherwise shows the end toast. With
     * page 1 and allpage 3, the next call requests page 2.
     */
    public void onLoadMore() {

        // When page equals allpage, or allpage is still 0, the else branch runs and nothing is
        // requested.
        if (page < allpage) {
            page++;
            onStartLoadMore();

        } else {
            Toast.makeText(getActivity(), "到底了", Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * ButterKnife routes these ids here; rl_setting opens SearchActivity, iv_post opens
     * PostActivity, and any other id does nothing.
     */
    @OnClick({R.id.rl_setting, R.id.iv_post, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_setting:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_post:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), PostActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


    /**
     * Requests page 1. On success it rebuilds body, allpage, the list, the adapter and the header,
     * and a failure is only logged, leaving the current screen as it is.
     */
    private void postField() {
        String token = SPConfig.getInstance(getActivity()).getToken();
        LoginApi.getInstance().postCommunity(token, "1", new Callback<CommunityBean>() {
            @Override
            public void onResponse(Call<CommunityBean> call, Response<CommunityBean> response) {
                // The user may have left the screen before the answer came.
                if (getActivity() == null) {
                    return;
                }
                // A local until the code is "200", so a failed reload leaves the shown page's
                // response in the field; the taps below read the response that built their list.
                CommunityBean body = response.body();
                if (body == null) {
                    // Returning here keeps the code below from dereferencing a null body.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    // Must be set before setHeaderView, which reads the category data from this
                    // field, not from the local.
                    CommunityFragment.this.body = body;
                    try {
                        // If total_page does not parse, allpage keeps its previous value, or 0 on
                        // the first load.
                        allpage = Integer.parseInt(body.getList().getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    store_list_two = body.getList().getList();
                    // A new adapter each time, so the header added next goes onto this instance
                    // and not an old one.
                    myAdapter = new CommunityAdapter(getActivity(), store_list_two);

                    // Called before setAdapter because setHeaderView passes the header to
                    // myAdapter, which must already be this new adapter.
                    setHeaderView(rv);
                    rv.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new CommunityAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The position is used directly as an index into this response's list
                            // to get the article id, which goes into SPConfig for the next screen.
                            mSPConfig.saveArticleId(body.getList().getList().get(position).getId());
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainBodyActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onLongClick(int position) {
                        }
                    });
                } else {
                    // The old list and header stay on screen when the server returns another code.
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<CommunityBean> call, Throwable t) {
                Log.e(TAG, "" + t);
            }
        });

    }

    /**
     * 稍后结束刷新和加载动画
     */
    private void finishFreshAndLoad() {
        // The 100 ms delay lets the spring animation play briefly; it ends independently of any
        // network reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);
    }

    /**
     * 给RecyclerView添加头部
     */
    private void setHeaderView(RecyclerView view) {
        // Inflated against the RecyclerView for its layout params but not attached, because the
        // adapter places the header itself.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.community_header, view, false);

        llOne = (LinearLayout) header.findViewById(R.id.ll_one);
        llTwo = (LinearLayout) header.findViewById(R.id.ll_two);
        llThree = (LinearLayout) header.findViewById(R.id.ll_three);
        llFour = (LinearLayout) header.findViewById(R.id.ll_four);
        llFive = (LinearLayout) header.findViewById(R.id.ll_five);
        llSix = (LinearLayout) header.findViewById(R.id.ll_six);
        llSeven = (LinearLayout) header.findViewById(R.id.ll_seven);
        llEight = (LinearLayout) header.findViewById(R.id.ll_eight);

        ivOne = (ImageView) header.findViewById(R.id.iv_one);
        ivTwo = (ImageView) header.findViewById(R.id.iv_two);
        ivThree = (ImageView) header.findViewById(R.id.iv_three);
        ivFour = (ImageView) header.findViewById(R.id.iv_four);
        ivFive = (ImageView) header.findViewById(R.id.iv_five);
        ivSix = (ImageView) header.findViewById(R.id.iv_six);
        ivSeven = (ImageView) header.findViewById(R.id.iv_seven);
        ivEight = (ImageView) header.findViewById(R.id.iv_eight);

        tvOne = (TextView) header.findViewById(R.id.tv_one);
        tvTwo = (TextView) header.findViewById(R.id.tv_two);
        tvThree = (TextView) header.findViewById(R.id.tv_three);
        tvFour = (TextView) header.findViewById(R.id.tv_four);
        tvFive = (TextView) header.findViewById(R.id.tv_five);
        tvSix = (TextView) header.findViewById(R.id.tv_six);
        tvSeven = (TextView) header.findViewById(R.id.tv_seven);
        tvEight = (TextView) header.findViewById(R.id.tv_eight);


        // Needs myAdapter to be the adapter created in the same postField answer.
        myAdapter.setHeaderView(header);

        // indices 0..7 are read below, so eight categories are needed
        if (body.getList().getCategories().size() >= 8){
            tvOne.setText(body.getList().getCategories().get(0).getName());
            tvTwo.setText(body.getList().getCategories().get(1).getName());
            tvThree.setText(body.getList().getCategories().get(2).getName());
            tvFour.setText(body.getList().getCategories().get(3).getName());
            tvFive.setText(body.getList().getCategories().get(4).getName());
            tvSix.setText(body.getList().getCategories().get(5).getName());
            tvSeven.setText(body.getList().getCategories().get(6).getName());
            tvEight.setText(body.getList().getCategories().get(7).getName());

            // Picasso loads each logo URL asynchronously into its icon, so the images may appear
            // after the texts.
            Picasso.with(getActivity()).load(body.getList().getCategories().get(0).getLogo()).into(ivOne);
            Picasso.with(getActivity()).load(body.getList().getCategories().get(1).getLogo()).into(ivTwo);
            Picasso.with(getActivity()).load(body.getList().getCategories().get(2).getLogo()).into(ivThree);
            Picasso.with(getActivity()).load(body.getList().getCategories().get(3).getLogo()).into(ivFour);
            Picasso.with(getActivity()).load(body.getList().getCategories().get(4).getLogo()).into(ivFive);
            Picasso.with(getActivity()).load(body.getList().getCategories().get(5).getLogo()).into(ivSix);
            Picasso.with(getActivity()).load(body.getList().getCategories().get(6).getLogo()).into(ivSeven);
            Picasso.with(getActivity()).load(body.getList().getCategories().get(7).getLogo()).into(ivEight);

            // These ids are kept so that each tile's click handler can save its own category for
            // PlateActivity.
            categoryIdOne = body.getList().getCategories().get(0).getId();
            categoryIdTwo = body.getList().getCategories().get(1).getId();
            categoryIdThree = body.getList().getCategories().get(2).getId();
            categoryIdFour = body.getList().getCategories().get(3).getId();
            categoryIdFive = body.getList().getCategories().get(4).getId();
            categoryIdSix = body.getList().getCategories().get(5).getId();
            categoryIdSeven = body.getList().getCategories().get(6).getId();

        }
        // Listeners are set even when fewer than eight categories arrive. Texts, logos and ids are
        // then left untouched, so a tap saves whatever the categoryId fields held before, null on
        // the first load.
        llOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The id is passed only through SPConfig; the intent carries no extras.
                mSPConfig.saveCategoryId(categoryIdOne);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlateActivity.class);
                startActivity(intent);
            }
        });
        llTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSPConfig.saveCategoryId(categoryIdTwo);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlateActivity.class);
                startActivity(intent);
            }
        });
        llThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSPConfig.saveCategoryId(categoryIdThree);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlateActivity.class);
                startActivity(intent);
            }
        });
        llFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSPConfig.saveCategoryId(categoryIdFour);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlateActivity.class);
                startActivity(intent);
            }
        });
        llFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSPConfig.saveCategoryId(categoryIdFive);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlateActivity.class);
                startActivity(intent);
            }
        });
        llSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSPConfig.saveCategoryId(categoryIdSix);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlateActivity.class);
                startActivity(intent);
            }
        });
        llSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSPConfig.saveCategoryId(categoryIdSeven);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlateActivity.class);
                startActivity(intent);
            }
        });
        // The eighth tile saves no category id and opens CommunityMoreActivity.
        llEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommunityMoreActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every start, including a return from the screens opened here. The first page is
     * refetched and the list and header rebuilt, so page goes back to 1 as on refresh.
     */
    @Override
    public void onStart() {
        super.onStart();
        postField();
        // page is reset right after the request is sent, before its answer, as onRefresh does.
        page = 1;
    }
}
