package com.dralario.weilian.base.model;

/**
 * Des: 所有数据类的基类
 */
public class BaseBean {
}
