/*
 * Event posted to make ImService disconnect its socket and stop.
 */
package com.dralario.weilian.service;

import com.dralario.weilian.base.model.BaseBean;

public class LoginOutEvent extends BaseBean {
}
