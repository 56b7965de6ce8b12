/*
 * Carries the AES key and IV strings that UserDataSource's password requests hand to its encrypt
 * step.
 */
package com.dralario.weilian.ui.mine.model;

/**
 * Des: 加密密码用的AES key/iv
 */
public class DynamicKey {

    private String key;
    private String iv;

    public String getKey() {
        return key;
    }

    public String getIv() {
        return iv;
    }
}
