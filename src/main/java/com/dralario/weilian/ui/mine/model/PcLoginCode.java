/*
 * Maps the JSON of the desktop login QR code, in which a nested object holds a single uuid string.
 */
package com.dralario.weilian.ui.mine.model;

/**
 * Des: PC登录二维码内容 {"qmtPcLogin":{"uuid":""}}
 */
public class PcLoginCode {

    private QmtPcLoginBean qmtPcLogin;

    public QmtPcLoginBean getQmtPcLogin() {
        return qmtPcLogin;
    }

    public static class QmtPcLoginBean {
        private String uuid;

        public String getUuid() {
            return uuid;
        }
    }
}
