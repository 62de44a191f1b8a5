/*
 * Wraps a subclass's content view in a frame with three full-size status texts. It switches
 * between the four through show, which makes one visible and hides the rest.
 */
package com.selrotix.saxl.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A page that shows its content, a loading text, an error text with a retry, or a "no data" text.
 * startLoadData runs when the page is created; the subclass reports the result through
 * onDataLoadedSuccess, onDataLoadedFailed or onLoadedNoData.
 */
public abstract class BaseFragment extends Fragment {
    private View mContentView;
    private TextView mLoadingView;
    private TextView mErrorView;
    private TextView mEmptyView;

    protected abstract View onCreateContentView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        mContentView = onCreateContentView();
        // The content is added first, so the status texts added after it are drawn on top of it.
        root.addView(mContentView);
        mLoadingView = addState(root, "加载中...");
        mErrorView = addState(root, "加载失败，点击重试");
        mEmptyView = addState(root, "暂无数据");
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the subclass's load through the same entry point used on creation.
                startLoadData();
            }
        });
        // Runs inside onCreateView before the root is returned, so the first load starts as soon
        // as the frame exists.
        startLoadData();
        return root;
    }

    private TextView addState(FrameLayout root, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Starts hidden, and only show makes a status text visible.
        view.setVisibility(View.GONE);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private void show(View shown) {
        for (View view : new View[]{mContentView, mLoadingView, mErrorView, mEmptyView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 开始加载数据，子类在此发起请求
     */
    protected void startLoadData() {
        // An override should call super so the loading text appears; its request then ends in one
        // of the three callbacks below.
        show(mLoadingView);
    }

    protected void onDataLoadedSuccess() {
        show(mContentView);
    }

    protected void onDataLoadedFailed() {
        show(mErrorView);
    }

    protected void onLoadedNoData() {
        show(mEmptyView);
    }
}
