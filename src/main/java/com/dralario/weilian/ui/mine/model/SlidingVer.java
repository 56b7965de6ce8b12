package com.dralario.weilian.ui.mine.model;

/**
 * Des: 滑块验证（调用方未读取字段）
 */
public class SlidingVer {
}
