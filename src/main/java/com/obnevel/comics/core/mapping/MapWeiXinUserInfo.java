/*
 * Holds the WeChat user's unionid, openid, nickname and head image url.
 */
package com.obnevel.comics.core.mapping;


public class MapWeiXinUserInfo extends MapBase {

    private static final long serialVersionUID = 1L;
    public String unionid;
    public String openid;
    public String nickname;
    public String headimgurl;
}
