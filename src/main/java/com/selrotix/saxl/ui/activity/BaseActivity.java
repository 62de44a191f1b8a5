package com.selrotix.saxl.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout from getLayoutResId and binds the views before a subclass's onCreate goes on.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
    }

    /**
     * 跳转并关闭当前界面
     */
    public void navigateTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    /**
     * 跳转，保留当前界面
     */
    public void navigateToTwo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
