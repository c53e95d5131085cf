/*
 * Holds two sets of values: the login reply fields openid, access_token and expires_in, and the
 * profile fields name, figureurl and sex. All are Strings with plain accessors.
 */
package com.syrorex.gaozhongapp.ui.entify;

/**
 * QQ登录返回信息及QQ用户信息
 */
public class QQLoginEntify {
    private String openid;
    private String access_token;
    /**
     * Kept as text, so code that needs a number of seconds must parse it first.
     */
    private String expires_in;
    private String name;
    private String figureurl;
    /**
     * Also text, like LoginEntify.sex, so it can be copied across without conversion.
     */
    private String sex;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
