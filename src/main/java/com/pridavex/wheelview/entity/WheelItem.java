/*
 * Serializable items that supply the name a wheel view displays.
 */
package com.pridavex.wheelview.entity;

import java.io.Serializable;

public interface WheelItem extends Serializable {
	/**
	 * @return 返回在滚轮当中显示的名字
	 */
	String getName();
}
