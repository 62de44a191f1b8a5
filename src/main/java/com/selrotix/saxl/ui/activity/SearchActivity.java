/*
 * Searches by the keyword typed into etSearch and shows the results, page by page, in a
 * RecyclerView inside a SpringView pull-to-refresh container. The search button, retry and
 * pull-down all go through postField, which requests page 1, records the total page count in
 * allpage and builds a new SearchAdapter over the returned list. Pull-up goes through onLoadMore
 * to onStartLoadMore, which appends the next page to that same list. Both paths share title, page,
 * allpage, store_list_two and myAdapter, so load-more relies on an earlier successful postField.
 * Tapping a result saves its id through SPConfig and opens MainBodyActivity.
 */
package com.selrotix.saxl.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.SearchAdapter;
import com.selrotix.saxl.bean.SearchBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.iv_user_back)
    LinearLayout ivUserBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.loading_error)
    LinearLayout loadingError;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.fragment_content)
    FrameLayout fragmentContent;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Replaced on each non-empty page-1 response. Load-more only notifies it, because it was built
     * over store_list_two and the new items are added to that same list.
     */
    private SearchAdapter myAdapter;
    /**
     * The list from the latest page-1 response. Later pages are appended to this same object, and
     * item clicks read from it by adapter position.
     */
    private List<SearchBean.ListBean> store_list_two;
    @BindView(R.id.retry)
    TextView retry;
    /**
     * The last trimmed search text. It is set only by the search button, and refresh and retry
     * reuse it.
     */
    private String title;
    /**
     * The total page count from the last successful search. It is 0 until then, so load-more only
     * shows the end toast before a first result arrives. A non-numeric total keeps the previous
     * value.
     */
    private int allpage;
    private SpringView springview;
    /**
     * The 1-based number of the last page requested.
     */
    private int page=1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        //布局管理器
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        springview = (SpringView) findViewById(R.id.springview);//刷新布局
        springview.setHeader(new DefaultHeader(this));

        springview.setFooter(new DefaultFooter(this));

        //设置回调监听
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down re-runs the search only when a keyword has already been entered.
                // Otherwise it only closes the header.
                if (title != null && !title.equals("")) {
                    postField(title);
                }
                // The header is closed on a 100 ms timer, not when the request returns.
                finishFreshAndLoad();
                page = 1;
            }

            @Override
            public void onLoadmore() {
                //加载数据
                finishFreshAndLoad();

                // The footer closes on the same timer, whether or not onLoadMore sends a request.
                onLoadMore();
            }
        });
    }
    /**
     * page is incremented before the request, so the request carries the new value. Requests
     * continue while page < allpage; otherwise a toast says the end is reached.
     */
    public void onLoadMore() {
        if(page< allpage) {
            page++;
            onStartLoadMore();
        }else{
            Toast.makeText(this, "到底了", Toast.LENGTH_SHORT).show();
        }
    }

    private void postField(String title) {
        // Always asks for page "1". The response builds a new adapter, so any appended pages are
        // replaced, and load-more starts again after page 1.
        page = 1;
        LoginApi.getInstance().postSearch(title,"1",new Callback<SearchBean>() {
            @Override
            public void onResponse(Call<SearchBean> call, Response<SearchBean> response) {
                SearchBean body = response.body();
                // A missing body is passed to onFailure so that it shows the same error layout as
                // a network failure.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    loadingError.setVisibility(View.GONE);
                    //总页数
                    try {
                        // Page-1 response with total "5": allpage becomes 5, so four more pull-ups
                        // request pages 2 to 5, and the next one shows the end toast.
                        allpage = Integer.parseInt(body.getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    store_list_two = body.getList();

                    // A null or empty list hides the whole refresh container and shows the no-data
                    // layout instead.
                    if (store_list_two == null || store_list_two.size() == 0) {
                        springview.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        springview.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        myAdapter = new SearchAdapter(SearchActivity.this, store_list_two);
                        rv.setAdapter(myAdapter);
                        myAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
                            @Override
                            public void onLongClick(int position) {

                            }

                            @Override
                            public void onClick(int position) {
                                // Stores the id of the tapped item, which is read by position from
                                // the current list that includes appended pages. MainBodyActivity
                                // is opened with no extras.
                                SPConfig.getInstance(SearchActivity.this).saveArticleId(store_list_two.get(position).getId());
                                Intent intent = new Intent();
                                intent.setClass(SearchActivity.this, MainBodyActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    Toast.makeText(SearchActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SearchBean> call, Throwable t) {
                springview.setVisibility(View.GONE);
                loadingError.setVisibility(View.VISIBLE);
            }
        });

    }

    @OnClick({R.id.iv_user_back, R.id.tv_search, R.id.retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back:
                finish();
                break;
            case R.id.tv_search:
                title = etSearch.getText().toString().trim();
                if(!title.isEmpty()){
                    postField(title);
                }else{
                    Toast.makeText(this, "搜索不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.retry:
                // Retry reuses the title from the last search-button press rather than reading the
                // text field again.
                if(!title.isEmpty()){
                    postField(title);
                }else{
                    Toast.makeText(this, "搜索不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    protected void onStartLoadMore() {
        // The page number is sent as text. For example, after two pull-ups from page 1, "3" is
        // sent.
        LoginApi.getInstance().postSearch(title, page+"", new Callback<SearchBean>() {
            @Override
            public void onResponse(Call<SearchBean> call, Response<SearchBean> response) {
                SearchBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    // New items are appended to the list the adapter already holds, and
                    // notifyDataSetChanged redraws it.
                    store_list_two.addAll(body.getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SearchActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<SearchBean> call, Throwable t) {
                // Undoes the increment made in onLoadMore, so the next pull-up asks for the same
                // page again. For example, if page 3 fails, page goes back to 2.
                page--;
            }
        });
    }
      private void finishFreshAndLoad() {

        // This Handler is created on the main thread, so the SpringView call runs there about 100
        // ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);

    }
}
