/*
 * Lets the signed-in user edit their profile: avatar, name, sex, address, signature and up to
 * three tags picked from nine fixed buttons. onCreate fills the screen from the user info cached
 * in SPConfig and rebuilds the shared tag list and the nine selection flags through setTat. Tag
 * taps add or remove display names in that list and redraw the three label slots. A new avatar
 * goes camera or gallery, then the system cropper, then a Base64 upload, and the returned path is
 * stored in avatar. Save then turns the tag names back into numbers and posts every field with the
 * token; logout posts the token and restarts at the login screen.
 */
package com.selrotix.saxl.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.ImageBean;
import com.selrotix.saxl.bean.QuitLoginBean;
import com.selrotix.saxl.bean.SaveBean;
import com.selrotix.saxl.common.Base64BitmapUtil;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.widget.ChangeAddressPopwindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to choose the
     * next step: crop the gallery image, crop the camera file, or read the cropped bitmap. They
     * only need to differ from one another.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;

    /**
     * Shows the current avatar. Tapping it opens the popup that offers camera or gallery.
     */
    @BindView(R.id.tv_more_head)
    ImageView tvMoreHead;

    // 头像文件
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * Crop output size in pixels, passed to the cropper as outputX and outputY. With aspectX and
     * aspectY both 1 this asks for a 300×300 square.
     */
    private static int output_X = 300;
    private static int output_Y = 300;

    @BindView(R.id.tv_sex)
    TextView tvSex;
    /**
     * Sex picker popup. PopupwindowShow builds a new one on each call, and the item listeners
     * dismiss whichever instance is current.
     */
    private PopupWindow window;
    private TextView butBody,butGail;
    private Button ButQuit;
    /**
     * Sex code sent on save: "0" unknown, "1" male, "2" female. It starts from the cached profile
     * and changes only through the sex popup.
     */
    private String sex ="0";
    /**
     * Address sent on save. It is loaded from the cached profile and replaced when the address
     * picker reports a choice.
     */
    private String site;
    /**
     * Comma-joined tag numbers. postSave rebuilds it from list just before each save request.
     */
    private String tag = "";
    /**
     * Avatar sent on save. It starts as the cached profile URL and becomes the server file path
     * after a successful upload, so a save made before the upload answers still sends the old
     * value.
     */
    private String avatar;
    private String photo;
    private ArrayList<String> listTag;
    @BindView(R.id.iv_user_back)
    LinearLayout ivUserBack;
    @BindView(R.id.iv_save)
    TextView ivSave;
    @BindView(R.id.et_setting_name)
    EditText etSettingName;
    @BindView(R.id.et_my_style)
    EditText etMyStyle;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.tv_seven)
    TextView tvSeven;
    @BindView(R.id.tv_eight)
    TextView tvEight;
    @BindView(R.id.tv_nine)
    TextView tvNine;
    @BindView(R.id.tv_label_hiht)
    TextView tvLabelHiht;
    @BindView(R.id.tv_label_one)
    TextView tvLabelOne;
    @BindView(R.id.tv_label_two)
    TextView tvLabelTwo;
    @BindView(R.id.tv_label_three)
    TextView tvLabelThree;
    @BindView(R.id.ll_quit)
    LinearLayout llQuit;
    /**
     * Shared-preferences wrapper. It supplies the token and the cached user profile that onCreate
     * reads.
     */
    private SPConfig mSPConfig;
    /**
     * Session token read once in onCreate and sent with the upload and save requests; quitLogin
     * reads it again itself.
     */
    private String token;
    private String name;
    private String sign;
    /**
     * Looked up with the same id as tvAddress, so both fields refer to the address text view.
     */
    private TextView select_address_tv;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private String LabelOne;
    private String LabelTwo;
    private String LabelThree;

    @Override
    public int getLayoutResId() {
        // Layout resource that BaseActivity presumably inflates; the bound views below come from
        // it.
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SPConfig.getInstance(this) is called twice here. The token comes from the second call,
        // and every profile field below comes from mSPConfig.getUserInfo().
        mSPConfig = SPConfig.getInstance(this);
        token = SPConfig.getInstance(this).getToken();
        select_address_tv = (TextView) findViewById(R.id.tv_address);
        select_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh picker preset with a fixed province, city and district
                // rather than the current site value.
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(SettingActivity.this);
                //sAddress、sCity、sProvince： 为已经选择好的地址
                mChangeAddressPopwindow.setAddress("河北","石家庄","长安区");
                mChangeAddressPopwindow.showAtLocation(select_address_tv, Gravity.BOTTOM, 0, 0);

                // The picked parts are joined with no separator, so province "A", city "B", area
                // "C" give both the label text and site "ABC".
                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

                    @Override
                    public void onClick(String province, String city,String area) {
                        select_address_tv.setText(province+city+area);
                        site = province+city+area;
                    }
                });
            }
        });
        listTag = new ArrayList<>();
        listTag.add("0");
        listTag.add("1");
        listTag.add("2");
        // Picasso loads the avatar URL into the image view asynchronously; the view changes later
        // only when a cropped bitmap is set in setImageToHeadView.
        avatar = mSPConfig.getUserInfo().getList().getUser().getAvatar();
        Picasso.with(this).load(avatar).into(tvMoreHead);
        etSettingName.setText(mSPConfig.getUserInfo().getList().getUser().getName());
        // Maps the stored sex code to its label. Any value other than "0", "1" or "2" leaves the
        // label as laid out and sex at its default "0".
        if (mSPConfig.getUserInfo().getList().getUser().getSex().equals("0")){
            tvSex.setText("未知");
            sex="0";
        }else if (mSPConfig.getUserInfo().getList().getUser().getSex().equals("1")){
            tvSex.setText("男");
            sex="1";
        }else if (mSPConfig.getUserInfo().getList().getUser().getSex().equals("2")){
            tvSex.setText("女");
            sex="2";
        }
        // The cached address fills both the label and site, so saving without opening the picker
        // resends the same address.
        tvAddress.setText(mSPConfig.getUserInfo().getList().getUser().getSite());
        site = mSPConfig.getUserInfo().getList().getUser().getSite();
        etMyStyle.setText(mSPConfig.getUserInfo().getList().getUser().getSign());

        // Shows one label slot per stored tag, up to three. The hint label stays visible only when
        // no tag slot is shown. For example, stored tags ["3","7"] show "读书健身" and "有趣灵魂" in slots
        // one and two and leave list with those two names.
        if (mSPConfig.getUserInfo().getList().getUser().getTag().size()==0){
            tvLabelOne.setVisibility(View.GONE);
            tvLabelTwo.setVisibility(View.GONE);
            tvLabelThree.setVisibility(View.GONE);
        }else if (mSPConfig.getUserInfo().getList().getUser().getTag().size()==1){
            tvLabelTwo.setVisibility(View.GONE);
            tvLabelThree.setVisibility(View.GONE);
            // An empty stored tag hides its slot and adds nothing to list. In this single-tag case
            // the hint is also left visible.
            if (mSPConfig.getUserInfo().getList().getUser().getTag().get(0).toString().equals("")){
                tvLabelOne.setVisibility(View.GONE);
            }else {
                tvLabelHiht.setVisibility(View.GONE);
                tvLabelOne.setVisibility(View.VISIBLE);
                // setTat runs twice for the same value, once for list and once for the label. It
                // only sets a flag and a background, so repeating it changes nothing. list is a
                // field initializer, so it already exists during onCreate.
                list.add(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(0).toString()));
                tvLabelOne.setText(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(0).toString()));
            }
        }else if (mSPConfig.getUserInfo().getList().getUser().getTag().size()==2){
            // With two tags the hint is hidden up front, even if both tag strings turn out empty
            // and both slots are then hidden.
            tvLabelHiht.setVisibility(View.GONE);
            tvLabelOne.setVisibility(View.VISIBLE);
            tvLabelTwo.setVisibility(View.VISIBLE);
            tvLabelThree.setVisibility(View.GONE);
            if (mSPConfig.getUserInfo().getList().getUser().getTag().get(0).toString().equals("")){
                tvLabelOne.setVisibility(View.GONE);
            }else {
                tvLabelOne.setText(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(0).toString()));
                list.add(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(0).toString()));
            }
            if (mSPConfig.getUserInfo().getList().getUser().getTag().get(1).toString().equals("")){
                tvLabelTwo.setVisibility(View.GONE);
            }else {
                tvLabelTwo.setText(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(1).toString()));
                list.add(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(1).toString()));
            }
        }else if (mSPConfig.getUserInfo().getList().getUser().getTag().size()>=3){
            tvLabelHiht.setVisibility(View.GONE);
            tvLabelOne.setVisibility(View.VISIBLE);
            tvLabelTwo.setVisibility(View.VISIBLE);
            tvLabelThree.setVisibility(View.VISIBLE);
            if (mSPConfig.getUserInfo().getList().getUser().getTag().get(0).toString().equals("")){
                tvLabelOne.setVisibility(View.GONE);
            }else {
                tvLabelOne.setText(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(0).toString()));
                list.add(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(0).toString()));
            }
            if (mSPConfig.getUserInfo().getList().getUser().getTag().get(1).toString().equals("")){
                tvLabelTwo.setVisibility(View.GONE);
            }else {
                tvLabelTwo.setText(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(1).toString()));
                list.add(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(1).toString()));
            }
            if (mSPConfig.getUserInfo().getList().getUser().getTag().get(2).toString().equals("")){
                tvLabelThree.setVisibility(View.GONE);
            }else {
                tvLabelThree.setText(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(2).toString()));
                list.add(setTat(mSPConfig.getUserInfo().getList().getUser().getTag().get(2).toString()));
            }
        }
        ButterKnife.bind(this);
    }

    /**
     * Display names of the selected tags in the order they were chosen, which is also the order
     * shown in label slots one to three. onCreate fills it from the cached tags, tag taps edit it,
     * and postSave reads it.
     */
    List<String> list = new ArrayList<>();

    /**
     * Single click handler for the bound views. Each of the nine tag buttons toggles between
     * select and deselect according to its choose flag.
     */
    @OnClick({R.id.iv_user_back, R.id.iv_save,
            R.id.tv_more_head, R.id.tv_sex,
            R.id.tv_one, R.id.tv_two, R.id.tv_three,
            R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven,
            R.id.tv_eight, R.id.tv_nine,R.id.ll_quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back:
                finish();
                break;
            case R.id.iv_save:
                // Name and signature are read from the edit fields only at save time. Sex, site
                // and avatar are already held in fields.
                name = etSettingName.getText().toString().trim();
                sign = etMyStyle.getText().toString().trim();
                postSave();
                break;
            case R.id.tv_more_head:
                showFullPop();
                break;
            case R.id.tv_sex:
                PopupwindowShow();
                break;
            // Tag "0". While chooseone is true the button is unselected, and a tap tries to select
            // it. A tap while it is false deselects it.
            case R.id.tv_one://学生
                if (chooseone) {
                    // Adding is refused once three names are in list. The button's flag and look
                    // then stay unselected.
                    if (list.size()==3){
                        Toast.makeText(this,"最多添加3个专属个性标签", Toast.LENGTH_SHORT).show();
                    }else {
                        tvOne.setBackgroundResource(R.drawable.setbar_bg);
                        tvOne.setTextColor(Color.parseColor("#cd5858"));
                        chooseone = !chooseone;
                        list.add("学生");
                        // Redraws every occupied slot from list. Slots past list.size() keep their
                        // current state, which is correct because list only grew.
                        for (int i=0;i<list.size();i++){
                            if (i==0){
                                tvLabelOne.setVisibility(View.VISIBLE);
                                tvLabelHiht.setVisibility(View.GONE);
                                tvLabelOne.setText(list.get(i));
                            }else if (i==1){
                                tvLabelTwo.setVisibility(View.VISIBLE);
                                tvLabelTwo.setText(list.get(i));
                            }else if (i==2){
                                tvLabelThree.setVisibility(View.VISIBLE);
                                tvLabelThree.setText(list.get(i));
                            }
                        }

                    }

                } else {
                    // Deselecting restores the unselected background and dark text, then removes
                    // the name and packs the remaining names to the left.
                    tvOne.setBackgroundResource(R.drawable.setbar_bg_two);
                    tvOne.setTextColor(Color.parseColor("#333333"));
                    chooseone = !chooseone;
                    int len = list.size();
                    // After remove(i) the next element moves into index i, so i and len both drop
                    // by one to check that slot again. For example, removing at index 0 from a
                    // list of three leaves len 2 and checks the new index 0.
                    for(int i = 0; i < len; i++) {
                        if(list.get(i) == "学生") {
                            list.remove(i);
                            len=len-1;
                            i=i-1;
                        }
                    }
                    // Repacks the slots after a removal. With two names left, for example, slots
                    // one and two get list.get(0) and list.get(1), and slot three is hidden.
                    if (list.size()==0){
                        tvLabelOne.setVisibility(View.GONE);
                        tvLabelHiht.setVisibility(View.VISIBLE);
                    }else if (list.size()==1){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setVisibility(View.GONE);
                    }else if (list.size()==2){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setText(list.get(1));
                        tvLabelThree.setVisibility(View.GONE);
                    }
                }
                break;
            // Tag "1". It follows the same select and deselect steps as the tv_one case, using
            // choosetwo and tvTwo.
            case R.id.tv_two://家有儿女
                if (choosetwo) {
                    if (list.size()==3){
                        Toast.makeText(this,"最多添加3个专属个性标签", Toast.LENGTH_SHORT).show();
                    }else {
                        tvTwo.setBackgroundResource(R.drawable.setbar_bg);
                        tvTwo.setTextColor(Color.parseColor("#cd5858"));
                        choosetwo = !choosetwo;
                        list.add("家有儿女");
                        for (int i=0;i<list.size();i++){
                            if (i==0){
                                tvLabelOne.setVisibility(View.VISIBLE);
                                tvLabelHiht.setVisibility(View.GONE);
                                tvLabelOne.setText(list.get(i));
                            }else if (i==1){
                                tvLabelTwo.setVisibility(View.VISIBLE);
                                tvLabelTwo.setText(list.get(i));
                            }else if (i==2){
                                tvLabelThree.setVisibility(View.VISIBLE);
                                tvLabelThree.setText(list.get(i));
                            }
                        }
                    }
                } else {
                    tvTwo.setBackgroundResource(R.drawable.setbar_bg_two);
                    tvTwo.setTextColor(Color.parseColor("#333333"));
                    choosetwo = !choosetwo;
                    int len = list.size();
                    for(int i = 0; i < len; i++) {
                        if(list.get(i) == "家有儿女") {
                            list.remove(i);
                            len=len-1;
                            i=i-1;
                        }
                    }
                    if (list.size()==0){
                        tvLabelOne.setVisibility(View.GONE);
                        tvLabelHiht.setVisibility(View.VISIBLE);
                    }else if (list.size()==1){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setVisibility(View.GONE);
                    }else if (list.size()==2){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setText(list.get(1));
                        tvLabelThree.setVisibility(View.GONE);
                    }
                }
                break;
            // Tag "2". It follows the same pattern, using choosethree and tvThree.
            case R.id.tv_three://朝九晚五
                if (choosethree) {
                    if (list.size()==3){
                        Toast.makeText(this,"最多添加3个专属个性标签", Toast.LENGTH_SHORT).show();
                    }else {
                        tvThree.setBackgroundResource(R.drawable.setbar_bg);
                        tvThree.setTextColor(Color.parseColor("#cd5858"));
                        choosethree = !choosethree;
                        list.add("朝九晚五");
                        for (int i=0;i<list.size();i++){
                            if (i==0){
                                tvLabelOne.setVisibility(View.VISIBLE);
                                tvLabelHiht.setVisibility(View.GONE);
                                tvLabelOne.setText(list.get(i));
                            }else if (i==1){
                                tvLabelTwo.setVisibility(View.VISIBLE);
                                tvLabelTwo.setText(list.get(i));
                            }else if (i==2){
                                tvLabelThree.setVisibility(View.VISIBLE);
                                tvLabelThree.setText(list.get(i));
                            }
                        }
                    }

                } else {
                    tvThree.setBackgroundResource(R.drawable.setbar_bg_two);
                    tvThree.setTextColor(Color.parseColor("#333333"));
                    choosethree = !choosethree;
                    int len = list.size();
                    for(int i = 0; i < len; i++) {
                        if(list.get(i) == "朝九晚五") {
                            list.remove(i);
                            len=len-1;
                            i=i-1;
                        }
                    }
                    if (list.size()==0){
                        tvLabelOne.setVisibility(View.GONE);
                        tvLabelHiht.setVisibility(View.VISIBLE);
                    }else if (list.size()==1){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setVisibility(View.GONE);
                    }else if (list.size()==2){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setText(list.get(1));
                        tvLabelThree.setVisibility(View.GONE);
                    }
                }
                break;
            // Tag "3". It follows the same pattern, using choosefour and tvFour.
            case R.id.tv_four://读书健身
                if (choosefour) {
                    if (list.size()==3){
                        Toast.makeText(this,"最多添加3个专属个性标签", Toast.LENGTH_SHORT).show();
                    }else {
                        tvFour.setBackgroundResource(R.drawable.setbar_bg);
                        tvFour.setTextColor(Color.parseColor("#cd5858"));
                        choosefour = !choosefour;
                        list.add("读书健身");
                        for (int i=0;i<list.size();i++){
                            if (i==0){
                                tvLabelOne.setVisibility(View.VISIBLE);
                                tvLabelHiht.setVisibility(View.GONE);
                                tvLabelOne.setText(list.get(i));
                            }else if (i==1){
                                tvLabelTwo.setVisibility(View.VISIBLE);
                                tvLabelTwo.setText(list.get(i));
                            }else if (i==2){
                                tvLabelThree.setVisibility(View.VISIBLE);
                                tvLabelThree.setText(list.get(i));
                            }
                        }
                    }

                } else {
                    tvFour.setBackgroundResource(R.drawable.setbar_bg_two);
                    tvFour.setTextColor(Color.parseColor("#333333"));
                    choosefour = !choosefour;
                    int len = list.size();
                    for(int i = 0; i < len; i++) {
                        if(list.get(i) == "读书健身") {
                            list.remove(i);
                            len=len-1;
                            i=i-1;
                        }
                    }
                    if (list.size()==0){
                        tvLabelOne.setVisibility(View.GONE);
                        tvLabelHiht.setVisibility(View.VISIBLE);
                    }else if (list.size()==1){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setVisibility(View.GONE);
                    }else if (list.size()==2){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setText(list.get(1));
                        tvLabelThree.setVisibility(View.GONE);
                    }
                }
                break;
            // Tag "4". It follows the same pattern, using choosefive and tvFive.
            case R.id.tv_five://户外旅行
                if (choosefive) {
                    if (list.size()==3){
                        Toast.makeText(this,"最多添加3个专属个性标签", Toast.LENGTH_SHORT).show();
                    }else {
                        tvFive.setBackgroundResource(R.drawable.setbar_bg);
                        tvFive.setTextColor(Color.parseColor("#cd5858"));
                        choosefive = !choosefive;
                        list.add("户外旅行");
                        for (int i=0;i<list.size();i++){
                            if (i==0){
                                tvLabelOne.setVisibility(View.VISIBLE);
                                tvLabelHiht.setVisibility(View.GONE);
                                tvLabelOne.setText(list.get(i));
                            }else if (i==1){
                                tvLabelTwo.setVisibility(View.VISIBLE);
                                tvLabelTwo.setText(list.get(i));
                            }else if (i==2){
                                tvLabelThree.setVisibility(View.VISIBLE);
                                tvLabelThree.setText(list.get(i));
                            }
                        }
                    }

                } else {
                    tvFive.setBackgroundResource(R.drawable.setbar_bg_two);
                    tvFive.setTextColor(Color.parseColor("#333333"));
                    choosefive = !choosefive;
                    int len = list.size();
                    for(int i = 0; i < len; i++) {
                        if(list.get(i) == "户外旅行") {
                            list.remove(i);
                            len=len-1;
                            i=i-1;
                        }
                    }
                    if (list.size()==0){
                        tvLabelOne.setVisibility(View.GONE);
                        tvLabelHiht.setVisibility(View.VISIBLE);
                    }else if (list.size()==1){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setVisibility(View.GONE);
                    }else if (list.size()==2){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setText(list.get(1));
                        tvLabelThree.setVisibility(View.GONE);
                    }
                }
                break;
            // Tag "5". It follows the same pattern, using choosesix and tvSix.
            case R.id.tv_six://佛系青年
                if (choosesix) {
                    if (list.size()==3){
                        Toast.makeText(this,"最多添加3个专属个性标签", Toast.LENGTH_SHORT).show();
                    }else {
                        tvSix.setBackgroundResource(R.drawable.setbar_bg);
                        tvSix.setTextColor(Color.parseColor("#cd5858"));
                        choosesix = !choosesix;
                        list.add("佛系青年");
                        for (int i=0;i<list.size();i++){
                            if (i==0){
                                tvLabelOne.setVisibility(View.VISIBLE);
                                tvLabelHiht.setVisibility(View.GONE);
                                tvLabelOne.setText(list.get(i));
                            }else if (i==1){
                                tvLabelTwo.setVisibility(View.VISIBLE);
                                tvLabelTwo.setText(list.get(i));
                            }else if (i==2){
                                tvLabelThree.setVisibility(View.VISIBLE);
                                tvLabelThree.setText(list.get(i));
                            }
                        }
                    }

                } else {
                    tvSix.setBackgroundResource(R.drawable.setbar_bg_two);
                    tvSix.setTextColor(Color.parseColor("#333333"));
                    choosesix = !choosesix;
                    int len = list.size();
                    for(int i = 0; i < len; i++) {
                        if(list.get(i) == "佛系青年") {
                            list.remove(i);
                            len=len-1;
                            i=i-1;
                        }
                    }
                    if (list.size()==0){
                        tvLabelOne.setVisibility(View.GONE);
                        tvLabelHiht.setVisibility(View.VISIBLE);
                    }else if (list.size()==1){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setVisibility(View.GONE);
                    }else if (list.size()==2){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setText(list.get(1));
                        tvLabelThree.setVisibility(View.GONE);
                    }
                }
                break;
            // Tag "6". It follows the same pattern, using chooseseven and tvSeven.
            case R.id.tv_seven://懒癌患者
                if (chooseseven) {
                    if (list.size()==3){
                        Toast.makeText(this,"最多添加3个专属个性标签", Toast.LENGTH_SHORT).show();
                    }else {
                        tvSeven.setBackgroundResource(R.drawable.setbar_bg);
                        tvSeven.setTextColor(Color.parseColor("#cd5858"));
                        chooseseven = !chooseseven;
                        list.add("懒癌患者");
                        for (int i=0;i<list.size();i++){
                            if (i==0){
                                tvLabelOne.setVisibility(View.VISIBLE);
                                tvLabelHiht.setVisibility(View.GONE);
                                tvLabelOne.setText(list.get(i));
                            }else if (i==1){
                                tvLabelTwo.setVisibility(View.VISIBLE);
                                tvLabelTwo.setText(list.get(i));
                            }else if (i==2){
                                tvLabelThree.setVisibility(View.VISIBLE);
                                tvLabelThree.setText(list.get(i));
                            }
                        }
                    }

                } else {
                    tvSeven.setBackgroundResource(R.drawable.setbar_bg_two);
                    tvSeven.setTextColor(Color.parseColor("#333333"));
                    chooseseven = !chooseseven;
                    int len = list.size();
                    for(int i = 0; i < len; i++) {
                        if(list.get(i) == "懒癌患者") {
                            list.remove(i);
                            len=len-1;
                            i=i-1;
                        }
                    }
                    if (list.size()==0){
                        tvLabelOne.setVisibility(View.GONE);
                        tvLabelHiht.setVisibility(View.VISIBLE);
                    }else if (list.size()==1){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setVisibility(View.GONE);
                    }else if (list.size()==2){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setText(list.get(1));
                        tvLabelThree.setVisibility(View.GONE);
                    }
                }
                break;
            // Tag "7". It follows the same pattern, using chooseeight and tvEight.
            case R.id.tv_eight://有趣灵魂
                if (chooseeight) {
                    if (list.size()==3){
                        Toast.makeText(this,"最多添加3个专属个性标签", Toast.LENGTH_SHORT).show();
                    }else {
                        tvEight.setBackgroundResource(R.drawable.setbar_bg);
                        tvEight.setTextColor(Color.parseColor("#cd5858"));
                        chooseeight = !chooseeight;
                        list.add("有趣灵魂");
                        for (int i=0;i<list.size();i++){
                            if (i==0){
                                tvLabelOne.setVisibility(View.VISIBLE);
                                tvLabelHiht.setVisibility(View.GONE);
                                tvLabelOne.setText(list.get(i));
                            }else if (i==1){
                                tvLabelTwo.setVisibility(View.VISIBLE);
                                tvLabelTwo.setText(list.get(i));
                            }else if (i==2){
                                tvLabelThree.setVisibility(View.VISIBLE);
                                tvLabelThree.setText(list.get(i));
                            }
                        }
                    }

                } else {
                    tvEight.setBackgroundResource(R.drawable.setbar_bg_two);
                    tvEight.setTextColor(Color.parseColor("#333333"));
                    chooseeight = !chooseeight;
                    int len = list.size();
                    for(int i = 0; i < len; i++) {
                        if(list.get(i) == "有趣灵魂") {
                            list.remove(i);
                            len=len-1;
                            i=i-1;
                        }
                    }
                    if (list.size()==0){
                        tvLabelOne.setVisibility(View.GONE);
                        tvLabelHiht.setVisibility(View.VISIBLE);
                    }else if (list.size()==1){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setVisibility(View.GONE);
                    }else if (list.size()==2){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setText(list.get(1));
                        tvLabelThree.setVisibility(View.GONE);
                    }
                }
                break;
            // Tag "8". It follows the same pattern, using choosenine and tvNine.
            case R.id.tv_nine://口红包包
                if (choosenine) {
                    if (list.size()==3){
                        Toast.makeText(this,"最多添加3个专属个性标签", Toast.LENGTH_SHORT).show();
                    }else {
                        tvNine.setBackgroundResource(R.drawable.setbar_bg);
                        tvNine.setTextColor(Color.parseColor("#cd5858"));
                        choosenine = !choosenine;
                        list.add("口红包包");
                        for (int i=0;i<list.size();i++){
                            if (i==0){
                                tvLabelOne.setVisibility(View.VISIBLE);
                                tvLabelHiht.setVisibility(View.GONE);
                                tvLabelOne.setText(list.get(i));
                            }else if (i==1){
                                tvLabelTwo.setVisibility(View.VISIBLE);
                                tvLabelTwo.setText(list.get(i));
                            }else if (i==2){
                                tvLabelThree.setVisibility(View.VISIBLE);
                                tvLabelThree.setText(list.get(i));
                            }
                        }
                    }

                } else {
                    tvNine.setBackgroundResource(R.drawable.setbar_bg_two);
                    tvNine.setTextColor(Color.parseColor("#333333"));
                    choosenine = !choosenine;
                    int len = list.size();
                    for(int i = 0; i < len; i++) {
                        if(list.get(i) == "口红包包") {
                            list.remove(i);
                            len=len-1;
                            i=i-1;
                        }
                    }
                    if (list.size()==0){
                        tvLabelOne.setVisibility(View.GONE);
                        tvLabelHiht.setVisibility(View.VISIBLE);
                    }else if (list.size()==1){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setVisibility(View.GONE);
                    }else if (list.size()==2){
                        tvLabelOne.setText(list.get(0));
                        tvLabelTwo.setText(list.get(1));
                        tvLabelThree.setVisibility(View.GONE);
                    }
                }
                break;
            // Logout is not immediate; the confirmation dialog calls quitLogin only when the
            // positive button is pressed.
            case R.id.ll_quit:
                showNormalDialog();
                break;
        }
    }

    /**
     * 上传头像
     */
    private void postFieldThree(Bitmap photodata) {
        // The cropped bitmap is sent as a Base64 string together with the token.
        photo = Base64BitmapUtil.bitmapToBase64(photodata);
        LoginApi.getInstance().postImage(token,photo,new Callback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On success only the avatar field changes. The new path reaches the server
                // profile only when postSave runs later.
                if (body.getCode().equals(Constant.SUCCESS)){
                    avatar = body.getFile_path();
                }else {
                    Toast.makeText(SettingActivity.this,body.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
            }
        });
    }

    private PopupWindow mPopBottom;

    /**
     * 添加图片
     */
    private void showFullPop() {

        // Builds the avatar source popup: one row opens the camera, one opens the photo picker,
        // and one dismisses the popup.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_full_head, null);
        RelativeLayout layout_choose = (RelativeLayout) view.findViewById(R.id.layout_choose);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        RelativeLayout layout_photo = (RelativeLayout) view.findViewById(R.id.layout_photo);
        RelativeLayout layout_cancel = (RelativeLayout) view.findViewById(R.id.layout_cancel);
        //点击从相册选择的按钮
        layout_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                choosePhoto();
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                choseHeadImageFromCameraCapture();//用户点击了从照相机获取
            }
        });
        //点击消失的布局
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopBottom.dismiss();
            }
        });
        // Full-screen, focusable popup. It is created anew on each tap and stored in mPopBottom so
        // the cancel row can dismiss it.
        mPopBottom = new PopupWindow(view);

        //设置宽
        mPopBottom.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        mPopBottom.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopBottom.setTouchable(true);
        mPopBottom.setFocusable(true);
        mPopBottom.setOutsideTouchable(true);
        // A background drawable, here fully transparent, is set so that outside touches and back
        // presses can dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopBottom.setBackgroundDrawable(dw);
        mPopBottom.setAnimationStyle(R.style.Animations_GrowFromBottom);//设置动画
        mPopBottom.showAtLocation(tvMoreHead, Gravity.BOTTOM, 0, 0);
    }

    private void choosePhoto(){
        // ACTION_PICK limited to images. It uses 0xa0, the same value as CODE_GALLERY_REQUEST, so
        // the result goes down the crop path.
        Intent intent=new Intent(Intent.ACTION_PICK);
        //调用快速选择框
        intent.setType("image/*");
        startActivityForResult(intent, 0xa0);
    }

    /**
     * 用户点击了从相册获取头像
     */
    private void choseHeadImageFromGallery() {
        // Uses ACTION_GET_CONTENT instead of ACTION_PICK, with the same request code, so the
        // result is handled exactly like choosePhoto's.
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * 用户点击了用相机获取头像
     */
    private void choseHeadImageFromCameraCapture() {

        // Starts the camera. The photo is written to a file only when external storage is mounted.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            // The camera writes the full photo to temp_head_image.jpg in external storage root.
            // onActivityResult rebuilds the same path to crop it.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any cancelled step, whether picker, camera or cropper, only shows a toast and returns
        // without calling super.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplication(), "取消",Toast.LENGTH_LONG).show();
        } else {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The picker returns the chosen image's Uri in the result intent, and that Uri
                    // goes straight to the cropper.
                    cropRawPhoto(data.getData());
                    break;
                case CODE_CAMERA_REQUEST:
                    if (hasSdcard()) {
                        // The camera result carries no Uri here, so the temp file path set through
                        // EXTRA_OUTPUT is rebuilt instead. The mounted check is repeated because
                        // storage may have changed meanwhile.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        cropRawPhoto(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!",Toast.LENGTH_LONG).show();
                    }

                    break;
                case CODE_RESULT_REQUEST:
                    // The cropper returns the bitmap inside the result intent because cropRawPhoto
                    // asked for return-data.
                    if (data != null) {
                        setImageToHeadView(data);
                    }
                    break;
                default:
                    break;
            }
            // Other request codes, such as those of the base class, fall through the switch and
            // are passed to super here.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void cropRawPhoto(Uri uri) {
        // Uses the platform cropper action with a 1:1 aspect and a 300×300 output size. Its result
        // comes back under CODE_RESULT_REQUEST.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        //裁剪宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪输出大小
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        // return-data true makes the cropper put the bitmap in the result extras under "data";
        // setImageToHeadView reads that key.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    private void setImageToHeadView(Intent intent) {
        // Nothing happens if the cropper returned no extras.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            tvMoreHead.setImageBitmap(photo);
            // The bitmap is shown, uploaded and written to two files in that order. The upload is
            // asynchronous, so the file writes do not wait for it.
            postFieldThree(photo);
            // A copy goes to app-private storage under the name "Hu".
            savePicture("Hu",photo);
            File nf = new File(Environment.getExternalStorageDirectory()+"/Ask");
            // mkdir returns false if the folder already exists. The result is ignored, so a repeat
            // run just reuses the folder.
            nf.mkdir();
            File f = new File(Environment.getExternalStorageDirectory()+"/Ask","okkk.jpg");
            try {
                FileOutputStream out = new FileOutputStream(f);
                // Quality 90 has no effect because the PNG format ignores the quality value.
                photo.compress(Bitmap.CompressFormat.PNG,90,out);
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only or missing storage counts as unavailable.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void savePicture(String fileName, Bitmap bmp) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier file of the same name.
            fos = openFileOutput(fileName, MODE_PRIVATE);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released even when compress throws. fos
            // stays null only if opening the file failed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 提交数据
     */
    private void postSave() {
        // tag is reset first so repeated saves do not pile up. For example, list ["学生","读书健身"]
        // gives "0,3,", with a trailing comma. Empty names, such as those from unknown stored
        // numbers, are skipped.
        tag = "";
        for (int i=0;i<list.size();i++){
            if (list.get(i)!=null && !list.get(i).equals("")){
                tag = tag+setTatNumber(list.get(i))+",";
            }
        }
        // Posts every profile field with the token. The toast in onFailure shows the throwable's
        // toString.
        LoginApi.getInstance().postSave(token, name, sex, sign, site, tag,avatar, new Callback<SaveBean>() {
            @Override
            public void onResponse(Call<SaveBean> call, Response<SaveBean> response) {
                SaveBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On success the user is sent to MainActivity; the cached profile in SPConfig is
                // not updated here.
                if (body.getCode().equals(Constant.SUCCESS)){
                    Toast.makeText(SettingActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                    navigateTo(MainActivity.class);
                }else {
                    Toast.makeText(SettingActivity.this,body.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<SaveBean> call, Throwable t) {
                Toast.makeText(SettingActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void PopupwindowShow() {
        // Builds the sex picker. Its two items set sex to "1" or "2", so "0" can come only from
        // the stored profile.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_sex_setting, null);
        butBody = (TextView) popupView.findViewById(R.id.but_body);
        butGail = (TextView) popupView.findViewById(R.id.but_gail);
        ButQuit = (Button) popupView.findViewById(R.id.btn_quit);

        butBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                window.dismiss();
                // Dismissing first fires the dismiss listener, which restores the window alpha,
                // before the choice is recorded.
                sex="1";
                tvSex.setText("男");
            }
        });
        butGail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                window.dismiss();
                sex="2";
                tvSex.setText("女");
            }
        });
        ButQuit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                window.dismiss();
            }
        });

        WindowManager wm1 = this.getWindowManager();
        int width1 = wm1.getDefaultDisplay().getWidth();
        int height1 = wm1.getDefaultDisplay().getHeight();

        // Width is the full screen width. Height is the screen height scaled by 220/667 in integer
        // math, multiplying before dividing, so a 1334-pixel-tall screen gives 1334*220/667 = 440.
        window  = new PopupWindow(popupView, width1, height1*220/667);
        // 设置动画
        window.setAnimationStyle(R.style.popup_window_anim);
        // 设置背景颜色
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // 设置可以获取焦点
        window.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        window.setOutsideTouchable(true);
        // 设置软键盘模式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // The mode set here replaces the one set just before, so adjust-resize is the mode in
        // effect.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 更新popupwindow的状态
        window.update();
        // 在底部显示
        window.showAtLocation(tvSex, Gravity.BOTTOM, 0, 0);
        // Dims the activity window while the popup is open. The dismiss listener below undoes it,
        // whether the popup closes by an item, the cancel button or an outside touch.
        backgroundAlpha(0.5f);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the activity's own window: 0.5 while the sex popup is open, 1 to
        // restore it. FLAG_DIM_BEHIND is added each time and is not removed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * One flag per tag button. True means unselected, so the next tap selects; false means
     * selected. They start true and setTat sets them false for tags loaded from the profile.
     */
    private Boolean chooseone = true;
    private Boolean choosetwo = true;
    private Boolean choosethree = true;
    private Boolean choosefour = true;
    private Boolean choosefive = true;
    private Boolean choosesix = true;
    private Boolean chooseseven = true;
    private Boolean chooseeight = true;
    private Boolean choosenine = true;

    /**
     * 标签编号转标签名字，并选中对应标签
     * @param str
     * @return
     */
    private String setTat(String str) {
        // Maps tag numbers "0" to "8" to display names and marks the matching button as selected.
        // Any other value returns "" and changes no button. For example, "4" sets choosefive false
        // and returns "户外旅行".
        String str2="";
        if (str.equals("0")){
            chooseone = false;
            tvOne.setBackgroundResource(R.drawable.setbar_bg);
            tvOne.setTextColor(Color.parseColor("#cd5858"));
            str2="学生";
        }else if (str.equals("1")){
            choosetwo = false;
            tvTwo.setBackgroundResource(R.drawable.setbar_bg);
            tvTwo.setTextColor(Color.parseColor("#cd5858"));
            str2="家有儿女";
        }else if (str.equals("2")){
            choosethree = false;
            tvThree.setBackgroundResource(R.drawable.setbar_bg);
            tvThree.setTextColor(Color.parseColor("#cd5858"));
            str2="朝九晚五";
        }else if (str.equals("3")){
            choosefour = false;
            tvFour.setBackgroundResource(R.drawable.setbar_bg);
            tvFour.setTextColor(Color.parseColor("#cd5858"));
            str2="读书健身";
        }else if (str.equals("4")){
            choosefive = false;
            tvFive.setBackgroundResource(R.drawable.setbar_bg);
            tvFive.setTextColor(Color.parseColor("#cd5858"));
            str2="户外旅行";
        }else if (str.equals("5")){
            choosesix = false;
            tvSix.setBackgroundResource(R.drawable.setbar_bg);
            tvSix.setTextColor(Color.parseColor("#cd5858"));
            str2="佛系青年";
        }else if (str.equals("6")){
            chooseseven = false;
            tvSeven.setBackgroundResource(R.drawable.setbar_bg);
            tvSeven.setTextColor(Color.parseColor("#cd5858"));
            str2="懒癌患者";
        }else if (str.equals("7")){
            chooseeight = false;
            tvEight.setBackgroundResource(R.drawable.setbar_bg);
            tvEight.setTextColor(Color.parseColor("#cd5858"));
            str2="有趣灵魂";
        }else if (str.equals("8")){
            choosenine = false;
            tvNine.setBackgroundResource(R.drawable.setbar_bg);
            tvNine.setTextColor(Color.parseColor("#cd5858"));
            str2="口红包包";
        }
        return str2;
    }

    /**
     * 标签名字转标签编号
     * @param str
     * @return
     */
    private String setTatNumber(String str) {
        // Inverse of setTat's name mapping. For example, "户外旅行" gives "4"; an unknown name gives
        // "", which postSave would still follow with a comma.
        String str2="";
        if (str.equals("学生")){
            str2="0";
        }else if (str.equals("家有儿女")){
            str2="1";
        }else if (str.equals("朝九晚五")){
            str2="2";
        }else if (str.equals("读书健身")){
            str2="3";
        }else if (str.equals("户外旅行")){
            str2="4";
        }else if (str.equals("佛系青年")){
            str2="5";
        }else if (str.equals("懒癌患者")){
            str2="6";
        }else if (str.equals("有趣灵魂")){
            str2="7";
        }else if (str.equals("口红包包")){
            str2="8";
        }
        return str2;
    }
    /**
     * 退出登录
     */
    private void showNormalDialog(){
        // Confirmation before logout. The negative button's listener is empty, so pressing it only
        // closes the dialog.
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定退出当前用户?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitLogin();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        normalDialog.show();
    }
    private void quitLogin() {
        // The token is read fresh from SPConfig here rather than from the field set in onCreate.
        String token = SPConfig.getInstance(this).getToken();
        LoginApi.getInstance().postQuitLogin(token,new Callback<QuitLoginBean>() {
            @Override
            public void onResponse(Call<QuitLoginBean> call, Response<QuitLoginBean> response) {
                QuitLoginBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    Toast.makeText(SettingActivity.this, "退出登录成功", Toast.LENGTH_SHORT).show();
                    // NEW_TASK together with CLEAR_TASK starts login in a fresh task and removes
                    // the existing activities, including this one, from the back stack.
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(SettingActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<QuitLoginBean> call, Throwable t) {
                // Network or parse failures and empty bodies are only logged; the user sees no
                // message and stays on this screen.
                Log.d("RegisterAccountActivity", "错了" + t);
            }
        });
    }
}
