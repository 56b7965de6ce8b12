/*
 * Holds six privacy switches as int flags. Each one is exposed only through a getter, with no
 * setters or constructor, so callers cannot change the object once it is populated.
 */
package com.dralario.weilian.ui.mine.model;

/**
 * Des: 隐私设置（1开启）
 */
public class UserSettings {

    private int addFriendSetting;
    private int inputSetting;
    private int onlineSetting;
    private int readSetting;
    private int qmtSetting;
    private int qrcodeSetting;

    public int getAddFriendSetting() {
        return addFriendSetting;
    }

    public int getInputSetting() {
        return inputSetting;
    }

    public int getOnlineSetting() {
        return onlineSetting;
    }

    public int getReadSetting() {
        return readSetting;
    }

    public int getQmtSetting() {
        return qmtSetting;
    }

    public int getQrcodeSetting() {
        return qrcodeSetting;
    }
}
