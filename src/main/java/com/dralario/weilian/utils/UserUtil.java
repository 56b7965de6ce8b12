/*
 * Reads and updates the logged-in user stored through DbController, and lists the accounts linked
 * to that user. getUserList puts the current user first and then appends the other party of each
 * AssociatedAccount link. The update methods load the current user, change some fields and save
 * the row back.
 */
package com.dralario.weilian.utils;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.ui.mine.model.AssociatedAccount;
import com.dralario.weilian.ui.mine.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserUtil {
    public static List<UserInfo> getUserList() {
        UserInfo curLoginUser = DbController.getInstance(MyApplication.getApplication()).queryCurLoginUser();
        if (curLoginUser != null) {
            List<AssociatedAccount> associatedAccountList = AccountUtil.findList(curLoginUser.getId());
            List<UserInfo> userInfoList = new ArrayList<>();
            userInfoList.add(curLoginUser);
            if (!Utils.isEmpty(associatedAccountList)) {
                for (AssociatedAccount associatedAccount : associatedAccountList) {
                    UserInfo userInfo = null;
                    // A link may record the current user on either side, so the id on the opposite
                    // side is the one looked up.
                    if (associatedAccount.getUserId().equals(curLoginUser.getId())) {
                        userInfo = DbController.getInstance(MyApplication.getApplication()).queryUserById(associatedAccount.getOtherUserId());
                    } else {
                        userInfo = DbController.getInstance(MyApplication.getApplication()).queryUserById(associatedAccount.getUserId());
                    }
                    // Skips links whose other user is not stored locally, and any link that points
                    // back to the current user.
                    if (userInfo != null && !curLoginUser.getId().equals(userInfo.getId())) {
                        userInfoList.add(userInfo);
                    }
                }
            }
            return userInfoList;
        }
        // With no logged-in user the result is an empty list, not null.
        return new ArrayList<>();
    }

    public static String getToken() {
        String token = null;
        UserInfo curLoginUser = DbController.getInstance(MyApplication.getApplication()).queryCurLoginUser();
        if (curLoginUser != null) {
            token = curLoginUser.getToken();
        } else {
            // Without a logged-in user, falls back to MMKV, using the value returned by
            // MyApplication.getToken() as the key.
            token = MMKVUtils.getString(MyApplication.getApplication().getToken());
        }
        return token;
    }

    public static void deleteCurUserInfo() {
        // Expects a logged-in user; the account links for its id are removed before the user row
        // itself is deleted.
        UserInfo curLoginUser = DbController.getInstance(MyApplication.getApplication()).queryCurLoginUser();
        //解绑账号
        AccountUtil.delete(curLoginUser.getId());
        //清除保存的用戶信息
        DbController.getInstance(MyApplication.getApplication()).deleteUser(curLoginUser);
    }

    public static void update(int security, int securityTime) {
        UserInfo curLoginUser = DbController.getInstance(MyApplication.getApplication()).queryCurLoginUser();
        curLoginUser.setHasSecurity(security);
        curLoginUser.setSecurityTime(securityTime);

        DbController.getInstance(MyApplication.getApplication()).saveUser(curLoginUser);
    }

    public static void update(String nickName) {
        UserInfo curLoginUser = DbController.getInstance(MyApplication.getApplication()).queryCurLoginUser();
        curLoginUser.setNickName(nickName);
        DbController.getInstance(MyApplication.getApplication()).saveUser(curLoginUser);
    }
}
