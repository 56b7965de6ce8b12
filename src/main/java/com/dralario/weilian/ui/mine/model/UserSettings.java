package com.dralario.weilian.ui.mine.model;

/**
 * Des: 隐私设置（调用方未读取字段）
 */
public class UserSettings {
}
