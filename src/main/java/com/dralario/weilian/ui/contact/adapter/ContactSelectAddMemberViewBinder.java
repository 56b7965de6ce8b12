package com.dralario.weilian.ui.contact.adapter;

/**
 * 添加群成员时的联系人选择条目：已在群内的成员显示为已选且不可点（同 ContactSelectViewBinder）
 */
public class ContactSelectAddMemberViewBinder extends ContactSelectViewBinder {
}
