/*
 * Immutable description of a quoted message. The constructor fixes the quoted sender's nickname,
 * the quoted content and its message type, and they are only read back afterwards.
 */
package com.dralario.weilian.ui.chat.model;

/**
 * Des: 引用的消息
 */
public class QuoteBean {

    private String quoteNickName;
    private String quoteContent;
    private int quoteMsgType;

    public QuoteBean(String quoteNickName, String quoteContent, int quoteMsgType) {
        this.quoteNickName = quoteNickName;
        this.quoteContent = quoteContent;
        this.quoteMsgType = quoteMsgType;
    }

    public String getQuoteNickName() {
        return quoteNickName;
    }

    public String getQuoteContent() {
        return quoteContent;
    }

    public int getQuoteMsgType() {
        return quoteMsgType;
    }
}
