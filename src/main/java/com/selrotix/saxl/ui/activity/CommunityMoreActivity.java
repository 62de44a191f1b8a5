/*
 * Presents a two-pane category browser. The left RecyclerView lists groups, and the right
 * StickyListHeadersListView lists the categories of every group flattened into one list.
 * postFieldTwo fetches the data with the stored token and rebuilds both adapters and their
 * listeners. Scrolling the right list moves the left adapter's selectIndex to the group of the top
 * visible row. Tapping a category's logo saves its id and opens PlateActivity. Tapping its detail
 * sends postAttention, and on success that calls postFieldTwo again to reload the whole screen.
 */
package com.selrotix.saxl.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.CommunityMoreLeftAdapter;
import com.selrotix.saxl.adapter.CommunityMoreRightAdapter;
import com.selrotix.saxl.bean.AttentionBean;
import com.selrotix.saxl.bean.CommunityMoreBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CommunityMoreActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    LinearLayout tvBack;
    @BindView(R.id.rv_goods_type)
    public RecyclerView rvGoodsType;
    @BindView(R.id.slhlv)
    public StickyListHeadersListView slhlv;
    /**
     * Groups from the last response, in left-list order. The left adapter's selectIndex is an
     * index into this list.
     */
    public List<CommunityMoreBean.ListBean> mCommunityMoreLeft;
    /**
     * Categories of all groups in group order, each tagged with its group's id and name. The right
     * list, its click handlers and both lookup methods index into this list.
     */
    private List<CommunityMoreBean.ListBean.CategoriesBean> mCommunityMoreRight;
    private CommunityMoreBean body;
    private SPConfig mSPConfig;
    private CommunityMoreLeftAdapter myAdapter;
    private CommunityMoreRightAdapter myRightAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_media_reports;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before the layout manager is set, because rvGoodsType is a bound field
        // used on the lines below.
        ButterKnife.bind(this);
        mSPConfig = SPConfig.getInstance(CommunityMoreActivity.this);

        rvGoodsType.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        postFieldTwo();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    private void postFieldTwo() {
        // The token saved in SPConfig is sent on every load, including each reload triggered after
        // a follow change.
        String token = SPConfig.getInstance(CommunityMoreActivity.this).getToken();
        LoginApi.getInstance().postCommunityMore(token, new Callback<CommunityMoreBean>() {
            @Override
            public void onResponse(Call<CommunityMoreBean> call, Response<CommunityMoreBean> response) {
                body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                mCommunityMoreLeft = body.getList();
                myAdapter = new CommunityMoreLeftAdapter(CommunityMoreActivity.this,
                        mCommunityMoreLeft, CommunityMoreActivity.this);
                rvGoodsType.setAdapter(myAdapter);
                // A new list is made on each call, so a reload after postAttention never keeps
                // rows from the previous response.
                mCommunityMoreRight = new ArrayList<>();
                List<CommunityMoreBean.ListBean.CategoriesBean> rightList;
                // Example: group A with id "3" and two categories, then group B with id "5" and
                // one category, gives the right rows A1, A2, B1 tagged "3", "3", "5".
                for (int i = 0; i < mCommunityMoreLeft.size(); i++) {
                    rightList = mCommunityMoreLeft.get(i).getCategories();
                    for (int j = 0; j < rightList.size(); j++) {
                        CommunityMoreBean.ListBean.CategoriesBean category = rightList.get(j);
                        // The tag lets a right-hand row be mapped back to its left-hand group
                        // without searching the nested lists again.
                        category.setTypeid(mCommunityMoreLeft.get(i).getId());
                        category.setTypename(mCommunityMoreLeft.get(i).getName());
                    }
                    mCommunityMoreRight.addAll(rightList);
                }
                myRightAdapter = new CommunityMoreRightAdapter(CommunityMoreActivity.this,
                        mCommunityMoreRight);
                // A divider height of 0 removes the gap between the right-hand rows.
                slhlv.setDividerHeight(0);
                slhlv.setAdapter(myRightAdapter);

                //滑动右侧时，左侧菜单选中对应的种类
                slhlv.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // With no categories on the right there is no row to follow.
                        if (mCommunityMoreRight.isEmpty()) {
                            return;
                        }
                        // selectIndex is the left row currently marked as selected. Its group id
                        // is compared with the group of the first visible right row.
                        int itemPosition = myAdapter.selectIndex;
                        String itemTypeId = mCommunityMoreLeft.get(itemPosition).getId();

                        // firstVisibleItem is used as a position in mCommunityMoreRight, the same
                        // list the right adapter was built from.
                        String itemTopTypeId = mCommunityMoreRight.get(firstVisibleItem).getTypeid();

                        // The left list is redrawn only when the top row crosses into another
                        // group. In the example, scrolling from A2 to B1 moves the selection from
                        // A to B.
                        if (!itemTopTypeId.equals(itemTypeId)) {
                            int itemTopTypePosition = getTypePositionByTypeId(itemTopTypeId);

                            myAdapter.selectIndex = itemTopTypePosition;
                            myAdapter.notifyDataSetChanged();
                        }

                    }
                });

                //点击事件
                myRightAdapter.setOnItemClickListener(new MultiWidgetClick() {
                    @Override
                    public void onTextLogoClick(int position, String content) {
                        // PlateActivity gets the chosen category through SPConfig, not through an
                        // intent extra.
                        mSPConfig.saveCategoryId((mCommunityMoreRight.get(position).getId()));
                        Intent intent = new Intent();
                        intent.setClass(CommunityMoreActivity.this, PlateActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onTextDetailClick(int position, String content) {
                        // A follower_count of "0" sends type "1". Any other value sends type "2".
                        if (mCommunityMoreRight.get(position).getFollower_count().equals("0")) {
                            postAttention(mCommunityMoreRight.get(position).getId(), "1");
                        } else {
                            postAttention(mCommunityMoreRight.get(position).getId(), "2");
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<CommunityMoreBean> call, Throwable t) {
                Toast.makeText(CommunityMoreActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取左-右关联的版块对应的位置索引
    public int getCategoryPositionByTypeId(int typeId) {
        // Returns the first right-list index whose group tag equals typeId as a string, or -1 if
        // no category carries it. With the example rows, 5 gives 2 and 3 gives 0.
        int positionIndex = -1;
        for (int i = 0; i < mCommunityMoreRight.size(); i++) {
            CommunityMoreBean.ListBean.CategoriesBean category = mCommunityMoreRight.get(i);
            if (category.getTypeid().equals(typeId + "")) {
                positionIndex = i;
                break;
            }
        }
        return positionIndex;
    }


    public int getTypePositionByTypeId(String typeIdString) {
        // Linear search of the left list for a group id, where the first match wins, returning -1
        // if none matches. The scroll listener uses it to turn a row's tag into a left position.
        int positionIndex = -1;
        for (int i = 0; i < mCommunityMoreLeft.size(); i++) {
            CommunityMoreBean.ListBean group = mCommunityMoreLeft.get(i);
            if (group.getId().equals(typeIdString)) {
                positionIndex = i;
                break;
            }
        }
        return positionIndex;
    }

    private void postAttention(String categoryid, final String type) {
        String token = SPConfig.getInstance(CommunityMoreActivity.this).getToken();
        // type is passed through unchanged from onTextDetailClick, so it is "1" or "2".
        LoginApi.getInstance().postAttention(token, categoryid, type, new Callback<AttentionBean>() {
            @Override
            public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                AttentionBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On success the whole screen is fetched again, so the rows shown, and the
                // follower_count that picks the next type, come from a fresh response.
                if (body.getCode().equals(Constant.SUCCESS)) {
                    postFieldTwo();
                } else if (body.getMsg().equals("token has expired")) {
                    navigateTo(LoginActivity.class);
                } else {
                    Toast.makeText(CommunityMoreActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AttentionBean> call, Throwable t) {
                Toast.makeText(CommunityMoreActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
