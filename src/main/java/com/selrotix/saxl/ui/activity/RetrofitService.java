package com.selrotix.saxl.ui.activity;

import com.selrotix.saxl.bean.ArticleReplyVoteBean;
import com.selrotix.saxl.bean.AttentionBean;
import com.selrotix.saxl.bean.AttentionUserBean;
import com.selrotix.saxl.bean.CommunityBean;
import com.selrotix.saxl.bean.CommunityMoreBean;
import com.selrotix.saxl.bean.CreateReplyBean;
import com.selrotix.saxl.bean.FloorBean;
import com.selrotix.saxl.bean.ForgetPwdBean;
import com.selrotix.saxl.bean.HomeBean;
import com.selrotix.saxl.bean.ImageBean;
import com.selrotix.saxl.bean.LoginBean;
import com.selrotix.saxl.bean.MainBodyBean;
import com.selrotix.saxl.bean.MyBean;
import com.selrotix.saxl.bean.MyDynamicStateBean;
import com.selrotix.saxl.bean.MyTopicBean;
import com.selrotix.saxl.bean.PlateBean;
import com.selrotix.saxl.bean.QuitLoginBean;
import com.selrotix.saxl.bean.RegisterBean;
import com.selrotix.saxl.bean.ReiyBean;
import com.selrotix.saxl.bean.SaveBean;
import com.selrotix.saxl.bean.SearchBean;
import com.selrotix.saxl.bean.SurePayInfoBean;
import com.selrotix.saxl.bean.SurePayPostBean;
import com.selrotix.saxl.bean.SureTopupBean;
import com.selrotix.saxl.bean.TabBean;
import com.selrotix.saxl.bean.TopupBackBean;
import com.selrotix.saxl.bean.TwoYanZenBean;
import com.selrotix.saxl.bean.YanZenBean;
import com.selrotix.saxl.bean.postAMessagePlateBean;
import com.selrotix.saxl.bean.postSaveBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitService {


    /**
     * 社区
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/")
    Call<CommunityBean> postCommunityApi(@Field("token") String token, @Field("page") String page);

    /**
     * 板块
     *
     * @param category_id
     * @return
     */
    @FormUrlEncoded
    @POST("category")
    Call<PlateBean> postPlateApi(@Field("category_id") String category_id, @Field("token") String token, @Field("page") String page);


    /**
     * 首页
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("homePage")
    Call<HomeBean> postHomeApi(@Field("token") String token);

    /**
     * 搜索
     *
     * @param title
     * @return
     */
    @FormUrlEncoded
    @POST("search")
    Call<SearchBean> postSearchApi(@Field("title") String title, @Field("page") String page);

    /**
     * 发帖标签
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("tab")
    Call<TabBean> postTabApi(@Field("token") String token);

    /**
     * 图片上传
     *
     * @param image
     * @return
     */
    @FormUrlEncoded
    @POST("uploadAvatar")
    Call<ImageBean> postImageApi(@Field("token") String token, @Field("image") String image);

    /**
     * 保存个人信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/update")
    Call<SaveBean> postSaveApi(@Field("token") String token, @Field("name") String name, @Field("sex") String sex, @Field("sign") String sign, @Field("site") String site, @Field("tag") String tag, @Field("avatar") String avatar);

    /**
     * 登录
     *
     * @param mobile
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginBean> postLoginApi(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * 注册
     *
     * @param mobile
     * @param name
     * @param sms
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegisterBean> postRegisterApi(@Field("mobile") String mobile, @Field("name") String name, @Field("sms") String sms, @Field("password") String password);

    /**
     * 忘记密码
     *
     * @param mobile
     * @param sms
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("forgetPwd")
    Call<ForgetPwdBean> postForgetPwdApi(@Field("mobile") String mobile, @Field("sms") String sms, @Field("password") String password);

    /**
     * 获取验证码
     *
     * @param mobile
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("sendSms")
    Call<YanZenBean> postYanZenApi(@Field("mobile") String mobile, @Field("type") String type);

    /**
     * 收藏
     *
     * @param token
     * @param article_id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("collect")
    Call<AttentionBean> postCollectApi(@Field("token") String token, @Field("article_id") String article_id, @Field("type") String type);

    /**
     * 关注板块
     *
     * @param token
     * @param category_id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("category/follow")
    Call<AttentionBean> postAttentionApi(@Field("token") String token, @Field("category_id") String category_id, @Field("type") String type);

    /**
     * 关注用户
     *
     * @param token
     * @param user_id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("user/follow")
    Call<AttentionBean> postUserAttentionApi(@Field("token") String token, @Field("user_id") String user_id, @Field("type") String type);

    /**
     * 判断关注
     *
     * @param page
     * @param user_id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("user/follower")
    Call<AttentionUserBean> postAttentionUserApi(@Field("page") String page, @Field("user_id") String user_id, @Field("type") String type);

    /**
     * 跟帖
     *
     * @param token
     * @param article_id
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("reply/create")
    Call<CreateReplyBean> postCreateReplyApi(@Field("token") String token, @Field("article_id") String article_id, @Field("content") String content, @Field("reply_id") String reply_id);

    /**
     * 反馈
     *
     * @param token
     * @param user_id
     * @param type
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("user")
    Call<ReiyBean> postReplyApi(@Field("token") String token, @Field("user_id") String user_id, @Field("type") String type, @Field("page") String page);

    /**
     * 我的回帖
     *
     * @param token
     * @param user_id
     * @param type
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("user")
    Call<MyDynamicStateBean> postDynamicStateApi(@Field("token") String token, @Field("user_id") String user_id, @Field("type") String type, @Field("page") String page);

    /**
     * 我的话题贴
     *
     * @param token
     * @param user_id
     * @param type
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("user")
    Call<MyTopicBean> postTopicApi(@Field("token") String token, @Field("user_id") String user_id, @Field("type") String type, @Field("page") String page);

    /**
     * 点赞层
     *
     * @param token
     * @param article_id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("article/vote")
    Call<AttentionBean> postArticleVoteApi(@Field("token") String token, @Field("article_id") String article_id, @Field("type") String type);

    /**
     * 帖子内部回复
     *
     * @param token
     * @param reply_id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("reply/vote")
    Call<ArticleReplyVoteBean> postArticleReplyVoteApi(@Field("token") String token, @Field("reply_id") String reply_id, @Field("type") String type);

    /**
     * 主体帖
     *
     * @param token
     * @param article_id
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("article")
    Call<MainBodyBean> postArticleApi(@Field("token") String token, @Field("article_id") String article_id, @Field("page") String page);

    /**
     * 楼层跟用户
     *
     * @param token
     * @param page
     * @param article_id
     * @return
     */
    @FormUrlEncoded
    @POST("reply")
    Call<FloorBean> postFloorApi(@Field("token") String token, @Field("article_id") String article_id, @Field("reply_id") String reply_id, @Field("page") String page);

    /**
     * 发布帖子
     *
     * @param token
     * @param title
     * @param content
     * @param image
     * @param categories
     * @return
     */
    @FormUrlEncoded
    @POST("article/store")
    Call<postSaveBean> postAMessageApi(@Field("token") String token, @Field("title") String title, @Field("content") String content, @Field("image") String image, @Field("categories") String categories);

    /**
     * 个人资料
     *
     * @param token
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("user/info")
    Call<MyBean> postMyApi(@Field("token") String token, @Field("user_id") String user_id);

    /**
     * 首页个人资料
     *
     * @param token
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("user/info")
    Call<MyBean> postUserApi(@Field("token") String token, @Field("user_id") String user_id);

    /**
     * 退出登录
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("logout")
    Call<QuitLoginBean> postQuitLoginApi(@Field("token") String token);

    /**
     * 更多板块
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("circle")
    Call<CommunityMoreBean> postCommunityMoreApi(@Field("token") String token);

    /**
     * 帖子付费
     *
     * @param token
     * @param article_id
     * @param recharge_money
     * @return
     */
    @FormUrlEncoded
    @POST("article/pay")
    Call<SurePayPostBean> postSurePayPostApi(@Field("token") String token, @Field("article_id") String article_id, @Field("recharge_money") String recharge_money, @Field("idno") String IdNo, @Field("name") String name, @Field("bank_card") String bank_card);

    /**
     * 银行卡信息
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("user/account")
    Call<SurePayInfoBean> postSurePayInfoApi(@Field("token") String token);

    /**
     * 充值验证码
     *
     * @param token
     * @param order_sn
     * @param sms_code
     * @return
     */
    @FormUrlEncoded
    @POST("user/pay")
    Call<SureTopupBean> postSureTopupApi(@Field("token") String token, @Field("order_sn") String order_sn, @Field("sms_code") String sms_code);

    /**
     * 二次验证码参数
     *
     * @param token
     * @param order_sn
     * @return
     */
    @FormUrlEncoded
    @POST("user/sendPaySmsAgain")
    Call<TwoYanZenBean> postTwoYanZenApi(@Field("token") String token, @Field("order_sn") String order_sn);

    /**
     * 充值回调
     *
     * @param token
     * @param order_sn
     * @return
     */
    @FormUrlEncoded
    @POST("user/payResult")
    Call<TopupBackBean> postTopupBackApi(@Field("token") String token, @Field("order_sn") String order_sn);

    /**
     * 板块编写数据
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("category/list")
    Call<postAMessagePlateBean> postAMessagePlateApi(@Field("token") String token);

}
