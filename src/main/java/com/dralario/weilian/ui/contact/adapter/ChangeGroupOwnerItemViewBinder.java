package com.dralario.weilian.ui.contact.adapter;

/**
 * 转让群主：群成员条目，点击选择新群主（与群成员条目相同）
 */
public class ChangeGroupOwnerItemViewBinder extends GroupMemberItemViewBinder {
}
