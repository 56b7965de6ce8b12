package com.dralario.weilian.ui.chat.model;

import com.dralario.weilian.base.model.BaseBean;

/**
 * Des: 未读消息数（api/chat/count，调用方未读取字段）
 */
public class CountResponse extends BaseBean {
}
