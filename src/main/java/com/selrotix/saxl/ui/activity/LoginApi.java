/*
 * Wraps the app's server requests in one lazily created singleton. The Retrofit client and its
 * RetrofitService are built once, when getInstance first creates the object, using Constant.URL
 * and Gson to turn replies into the bean types. Each post method asks the service for a Call with
 * its arguments in the same order, keeps that Call in a field for its endpoint, and enqueues it
 * with the caller's Callback. Methods therefore return at once and results arrive later. The
 * fields hold only the latest Call, and several methods share one field.
 */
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
import com.selrotix.saxl.common.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginApi {
    /**
     * Null until the first getInstance call; after that every caller gets this same object and so
     * the same Retrofit client.
     */
    private static LoginApi instance;

    /**
     * Built as an instance field, so it exists as soon as the singleton does. Retrofit rejects a
     * base URL whose path does not end in '/', so Constant.URL must end that way or construction
     * throws.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Constant.URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Field initializers run in textual order, so this line must stay below retrofit. Placed above
     * it, retrofit would still be null.
     */
    private RetrofitService service = retrofit.create(RetrofitService.class);

    /**
     * Holds the most recent login Call. A new postLogin replaces it, while an earlier request
     * keeps running and still reaches its own callback.
     */
    private Call<LoginBean> stringLogin;

    public static LoginApi getInstance() {
        if (instance == null) {
            // The outer check skips locking once the instance exists. The second check inside the
            // lock stops two threads that both saw null from each creating an object.
            synchronized (LoginApi.class) {
                if (instance == null) {
                    instance = new LoginApi();
                }
            }
        }
        return instance;
    }

    private Call<RegisterBean> stringRegister;

    private Call<ForgetPwdBean> stringForgetPwd;

    /**
     * LoginActivity passes the trimmed phone and code fields here, and they go to postLoginApi
     * unchanged as mobile and password.
     */
    public void postLogin(String mobile, String password, Callback<LoginBean> callback) {
        stringLogin = service.postLoginApi(mobile, password);
        stringLogin.enqueue(callback);
    }

    private Call<TabBean> stringTab;


    /**
     * The four strings are forwarded by position, so callers must pass mobile, name, SMS code and
     * password in exactly this order.
     */
    public void postRegister(String mobile, String name, String sms, String password, Callback<RegisterBean> callback) {
        stringRegister = service.postRegisterApi(mobile, name, sms, password);
        stringRegister.enqueue(callback);
    }

    private Call<TwoYanZenBean> stringTwoYanZen;
    private Call<TopupBackBean> stringTopupBack;
    private Call<SureTopupBean> stringSureTopup;
    /**
     * Sends the token, the order number and the SMS code, and the reply arrives as a
     * SureTopupBean.
     */
    public void postSureTopup(String token, String ordersn, String smscode,
                              Callback<SureTopupBean> callback) {
        stringSureTopup = service.postSureTopupApi(token, ordersn, smscode);
        stringSureTopup.enqueue(callback);
    }

    /**
     * Same pattern, but with only the token and the order number.
     */
    public void postTopupBack(String token, String ordersn,
                              Callback<TopupBackBean> callback) {
        stringTopupBack = service.postTopupBackApi(token, ordersn);
        stringTopupBack.enqueue(callback);
    }

    public void postTwoYanZen(String token, String order_sn,
                              Callback<TwoYanZenBean> callback) {
        stringTwoYanZen = service.postTwoYanZenApi(token, order_sn);
        stringTwoYanZen.enqueue(callback);
    }


    private Call<SearchBean> stringSearch;

    private Call<QuitLoginBean> stringQuitLogin;

    private Call<postAMessagePlateBean> stringAMessagePlate;     //发送帖子板块信息
    private Call<postSaveBean> stringpostAMessage;      //发送帖子信息 标题、正文、图片、板块

    private Call<SaveBean> stringSave;      //个人信息保存

    private Call<SurePayPostBean> stringSurePayPost;    //去支付
    private Call<SurePayInfoBean> stringSurePayInfo;    //确认支付

    private Call<ImageBean> stringImage;    //上传图片

    private Call<ArticleReplyVoteBean> stringArticleReplyVote;     //回复点赞
    private Call<FloorBean> stringFloor;    //楼层
    private Call<CreateReplyBean> stringCreateReply;   //创建回复

    private Call<HomeBean> stringHome;  //首页
    private Call<MainBodyBean> stringArticle;  //首页主体内容
    private Call<AttentionUserBean> stringAttentionUser;  //点击话题中的关注用户
    private Call<AttentionBean> stringUserAttention;  //关注或取关

    private Call<MyBean> stringUser;   //我的、用户详情


    private Call<AttentionBean> stringAttention;  //关注

    private Call<ReiyBean> stringReply;   //回复
    private Call<MyTopicBean> stringTopic;     //主题
    private Call<MyDynamicStateBean> stringDynamicState;  //动态信息


    private Call<PlateBean> stringPlate;   //板块
    private Call<CommunityMoreBean> stringCommunityMore;   //社区更多的数据
    private Call<CommunityBean> stringCommunity;    //社区

    private Call<YanZenBean> stringYanZen; //验证码

    /**
     * page is passed as a String, so callers convert page numbers themselves; for example, page 2
     * is sent as "2".
     */
    public void postCommunity(String token, String page, Callback<CommunityBean> callback) {
        stringCommunity = service.postCommunityApi(token,page);
        stringCommunity.enqueue(callback);
    }

    /**
     * Requests a code for the given mobile number; type is forwarded unchanged to the service.
     */
    public void postYanZen(String mobile, String type, Callback<YanZenBean> callback) {
        stringYanZen = service.postYanZenApi(mobile,type);
        stringYanZen.enqueue(callback);
    }


    public void postCommunityMore(String token, Callback<CommunityMoreBean> callback) {
        stringCommunityMore = service.postCommunityMoreApi(token);
        stringCommunityMore.enqueue(callback);
    }

    /**
     * categoryid comes before token here, unlike the methods that take the token first.
     */
    public void postPlate(String categoryid, String token, String page, Callback<PlateBean> callback) {
        stringPlate = service.postPlateApi(categoryid,token,page);
        stringPlate.enqueue(callback);
    }

    /**
     * postDynamicState, postTopic and postReply take the same four arguments in the same order.
     * They differ only in the service method they call and the reply bean.
     */
    public void postDynamicState(String token, String userid, String type, String page, Callback<MyDynamicStateBean> callback) {
        stringDynamicState = service.postDynamicStateApi(token,userid,type,page);
        stringDynamicState.enqueue(callback);
    }

    public void postTopic(String token, String userid, String type, String page, Callback<MyTopicBean> callback) {
        stringTopic = service.postTopicApi(token,userid,type,page);
        stringTopic.enqueue(callback);
    }
    public void postReply(String token, String userid, String type, String page,Callback<ReiyBean> callback){
        stringReply = service.postReplyApi(token,userid,type,page);
        stringReply.enqueue(callback);
    }



    /**
     * postAttention, postCollect and postArticleVote all store their Call in stringAttention. A
     * second call overwrites the field, but each enqueued request still reports to the callback it
     * was given.
     */
    public void postAttention(String token,String categoryid,String type,Callback<AttentionBean> callback){
        stringAttention = service.postAttentionApi(token,categoryid,type);
        stringAttention.enqueue(callback);
    }


    public void postCollect(String token, String categoryid, String type, Callback<AttentionBean> callback) {
        stringAttention = service.postCollectApi(token,categoryid,type);
        stringAttention.enqueue(callback);
    }


    /**
     * postMy and postUser share stringUser and both return MyBean; they differ only in the service
     * method.
     */
    public void postMy(String token,String categoryid,Callback<MyBean> callback){
       stringUser = service.postMyApi(token,categoryid);
       stringUser.enqueue(callback);
    }

    public void postUser(String token,String categoryid,Callback<MyBean> callback){
        stringUser = service.postUserApi(token,categoryid);
        stringUser.enqueue(callback);
    }

    /**
     * Takes a user id rather than a category id, and keeps its own field, separate from
     * stringAttention.
     */
    public void postUserAttention(String token, String userid, String type, Callback<AttentionBean> callback) {
        stringUserAttention = service.postUserAttentionApi(token,userid,type);
        stringUserAttention.enqueue(callback);
    }


    /**
     * No token is sent, and page comes first: the order is page, user_id, type.
     */
    public void postAttentionUser(String page, String user_id, String type, Callback<AttentionUserBean> callback) {
        stringAttentionUser = service.postAttentionUserApi(page,user_id,type);
        stringAttentionUser.enqueue(callback);
    }

    public void postArticle(String token, String user_id, String page, Callback<MainBodyBean> callback) {
        stringArticle = service.postArticleApi(token,user_id,page);
        stringArticle.enqueue(callback);
    }

    /**
     * Needs only the token, and the reply is a HomeBean.
     */
    public void postHome(String token,Callback<HomeBean> callback){
        stringHome = service.postHomeApi(token);
        stringHome.enqueue(callback);

    }

    public void postArticleVote(String token, String categoryid, String type, Callback<AttentionBean> callback) {
        stringAttention = service.postArticleVoteApi(token,categoryid,type);
        stringAttention.enqueue(callback);
    }



    /**
     * All four strings are forwarded as given, in this order: token, article_id, content,
     * reply_id.
     */
    public void postCreateReply(String token, String article_id, String content, String reply_id, Callback<CreateReplyBean> callback) {
        stringCreateReply = service.postCreateReplyApi(token,article_id,content,reply_id);
        stringCreateReply.enqueue(callback);
    }

    /**
     * Requests the FloorBean for article_id and reply_id at the given page, with the page passed
     * as a String.
     */
    public void postFloor(String token, String article_id, String reply_id, String page, Callback<FloorBean> callback) {
        stringFloor = service.postFloorApi(token,article_id,reply_id,page);
        stringFloor.enqueue(callback);
    }


    public void postArticleReplyVote(String token, String reply_id, String type, Callback<ArticleReplyVoteBean> callback) {
        stringArticleReplyVote = service.postArticleReplyVoteApi(token,reply_id,type);
        stringArticleReplyVote.enqueue(callback);
    }

    /**
     * The image is passed as a String, so any conversion of the picture into text happens before
     * this call.
     */
    public void postImage(String token, String image, Callback<ImageBean> callback) {
        stringImage = service.postImageApi(token,image);
        stringImage.enqueue(callback);
    }


    public void postSurePayInfo(String token, Callback<SurePayInfoBean> callback) {
        stringSurePayInfo = service.postSurePayInfoApi(token);
        stringSurePayInfo.enqueue(callback);
    }

    /**
     * Six strings, including the identity number, name and bank card, are forwarded by position.
     * Swapping any two sends the wrong value in that field.
     */
    public void postSurePayPost(String token, String article_id, String recharge_money,String idno,String name,String bank_card,Callback<SurePayPostBean> callback) {
        stringSurePayPost = service.postSurePayPostApi(token,article_id,recharge_money,idno,name,bank_card);
        stringSurePayPost.enqueue(callback);
    }

    /**
     * Seven profile strings go to postSaveApi after the token, in this order: name, sex, sign,
     * site, tag, avatar.
     */
    public void postSave(String token, String name, String sex,String sign,String site,String tag,String avatar,Callback<SaveBean> callback) {
        stringSave = service.postSaveApi(token,name,sex,sign,site,tag,avatar);
        stringSave.enqueue(callback);
    }

    public void postAMessagePlate(String token,Callback<postAMessagePlateBean> callback){
        stringAMessagePlate = service.postAMessagePlateApi(token);
        stringAMessagePlate.enqueue(callback);
    }






    /**
     * The title, content, image and categories are each a single String, forwarded unchanged after
     * the token.
     */
    public void postAMessage(String token,String title,String content,String image,String categories, Callback<postSaveBean> callback) {
        stringpostAMessage = service.postAMessageApi(token,title,content,image,categories);
        stringpostAMessage.enqueue(callback);
    }
    /**
     * Sends only the token, and the server's reply arrives as a QuitLoginBean.
     */
    public void postQuitLogin(String token, Callback<QuitLoginBean> callback) {
        stringQuitLogin = service.postQuitLoginApi(token);
        stringQuitLogin.enqueue(callback);
    }

    /**
     * Search sends no token, only title and page.
     */
    public void postSearch(String title,String page, Callback<SearchBean> callback) {
        stringSearch = service.postSearchApi(title,page);
        stringSearch.enqueue(callback);
    }

    /**
     * Sends no token, only mobile, SMS code and password, in that order.
     */
    public void postForgetPwd(String mobile, String sms, String password, Callback<ForgetPwdBean> callback) {
        stringForgetPwd = service.postForgetPwdApi(mobile, sms, password);
        stringForgetPwd.enqueue(callback);
    }

    /**
     * Follows the same pattern as the rest: one token, one Call field, one enqueue.
     */
    public void postTab(String token, Callback<TabBean> callback) {
        stringTab = service.postTabApi(token);
        stringTab.enqueue(callback);
    }

}
