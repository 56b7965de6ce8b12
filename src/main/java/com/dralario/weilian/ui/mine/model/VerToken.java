/*
 * Holds the chet string that sendSmsCode in UserDataSource takes as its first argument and places
 * in the request body.
 */
package com.dralario.weilian.ui.mine.model;

/**
 * Des: 发送短信验证码用的token
 */
public class VerToken {

    private String chet;

    public String getChet() {
        return chet;
    }
}
