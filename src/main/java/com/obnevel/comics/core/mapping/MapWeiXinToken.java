/*
 * Holds the access token, openid and unionid read from that answer; ok and reason are inherited
 * but not filled by it.
 */
package com.obnevel.comics.core.mapping;

/**
 * WeChat OAuth answer to an auth code (not wrapped in ok/data).
 */
public class MapWeiXinToken extends MapBase {

    private static final long serialVersionUID = 1L;
    public String access_token;
    public String openid;
    public String unionid;
}
