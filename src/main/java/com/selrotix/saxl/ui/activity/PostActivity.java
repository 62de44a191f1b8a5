/*
 * Lets the user pick a board, enter a title and body, and send them as a new post. The board list
 * is requested once in onCreate and cached in plates. Picking a board stores its id in categories,
 * and the post button requires that id before it sends anything. Both requests read the saved
 * token and treat a missing body as a failure. They open the login screen when the server says the
 * token expired, and otherwise toast the server's message.
 */
package com.selrotix.saxl.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.postAMessagePlateBean;
import com.selrotix.saxl.bean.postSaveBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 发帖：选择板块，填写标题和正文后发布。
 */
public class PostActivity extends BaseActivity {
    @BindView(R.id.tv_plate)
    TextView tvPlate;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Null until the board request succeeds, and choosePlate does nothing while it is null.
     */
    private List<postAMessagePlateBean.ListBean> plates;
    /**
     * Id of the picked board, null until the user chooses one in the dialog.
     */
    private String categories;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postPlate();
    }

    @OnClick({R.id.iv_user_back, R.id.tv_plate, R.id.tv_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back:
                finish();
                break;
            case R.id.tv_plate:
                choosePlate();
                break;
            case R.id.tv_post:
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                // Checks run in this order, and only the first problem is toasted.
                if (categories == null) {
                    Toast.makeText(this, "请选择板块", Toast.LENGTH_SHORT).show();
                } else if (title.isEmpty()) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (content.isEmpty()) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    postMessage(title, content);
                }
                break;
        }
    }

    private void choosePlate() {
        if (plates == null) {
            return;
        }
        String[] names = new String[plates.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = plates.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("选择板块").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, the same index used to build names, so the stored id
                // and the shown name come from one entry.
                categories = plates.get(which).getId();
                tvPlate.setText(plates.get(which).getName());
            }
        }).show();
    }

    private void postPlate() {
        String token = SPConfig.getInstance(this).getToken();
        LoginApi.getInstance().postAMessagePlate(token, new Callback<postAMessagePlateBean>() {
            @Override
            public void onResponse(Call<postAMessagePlateBean> call, Response<postAMessagePlateBean> response) {
                postAMessagePlateBean body = response.body();
                if (body == null) {
                    // Sends an empty body, as Retrofit gives for an error status, down the same
                    // toast path as a network failure.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    plates = body.getList();
                } else if (body.getMsg().equals("token has expired")) {
                    // navigateTo also finishes this activity, which removes it from the back
                    // stack.
                    navigateTo(LoginActivity.class);
                } else {
                    Toast.makeText(PostActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<postAMessagePlateBean> call, Throwable t) {
                // Concatenating with an empty string shows the throwable's toString, class name
                // and message included.
                Toast.makeText(PostActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postMessage(String title, String content) {
        String token = SPConfig.getInstance(this).getToken();
        // Sends the board id stored by choosePlate; onViewClicked calls this only once categories
        // is set.
        LoginApi.getInstance().postAMessage(token, title, content, "", categories, new Callback<postSaveBean>() {
            @Override
            public void onResponse(Call<postSaveBean> call, Response<postSaveBean> response) {
                postSaveBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    Toast.makeText(PostActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    // Closes the form only after the server reports success; on any other result
                    // the entered text stays.
                    finish();
                } else if (body.getMsg().equals("token has expired")) {
                    navigateTo(LoginActivity.class);
                } else {
                    Toast.makeText(PostActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<postSaveBean> call, Throwable t) {
                Toast.makeText(PostActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
