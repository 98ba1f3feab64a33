/*
 * Token and profile response from an OAuth-style login: access and refresh tokens, user ids and
 * profile, all strings.
 */
package com.easy.wood.entity;

public class ResponseWx {

    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public String country;
    public String headimgurl;
    public String province;
    public String city;
    public String nickname;
    public String sex;
}
