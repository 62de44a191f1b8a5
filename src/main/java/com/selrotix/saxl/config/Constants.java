/*
 * Holds the Sina Weibo authorization settings: the app key, the redirect URL that must match the
 * registered one, and the comma-separated OAuth2 scope list.
 */
package com.selrotix.saxl.config;

/**
 * Interface fields are implicitly public static final, so any class that implements Constants can
 * use these names unqualified.
 */
public interface Constants {

     ///////////////////////////////////////////////////////////////////////////
     //新浪Sina
     ///////////////////////////////////////////////////////////////////////////

     public static final String APP_KEY = "YOUR_APP_KEY";
      /**
       * 当您注册完应用程序之后，系统自动生成一个App Key。在创建授权页面时候使用。
       */

     public static final String REDIRECT_URL = "http://www.sina.com";
      /**
       * 当您注册应用程序时设置的授权回调页能够处理和响应请求的程序的地址。注意：必须与您注册应用程序设置的地址一致。
       */

     public static final String SCOPE =
          "email,direct_messages_read,direct_messages_write,"
          + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
          + "follow_app_official_microblog," + "invitation_write";
      /**
       * 申请采用OAuth的授权机制，当新浪微博开放平台的用户完成使用授权之后，
       * 将获得的令牌能够处理的普通用户权限的说明，并且可以传递多个参数，各参数过OAuth2.0中给出了实现授权验证的解决方案。
       * OAuth2.0技术标准。权限说明，多个权限用逗号分隔。
       * 注：scope 申请时候的多个权限用逗号分隔，比如参数须填写为"
       * statuses_to_me_read,follow_app_official_microblog".
       */
}
