/*
 * Stores and looks up the logged-in user's two safety passwords in the greenDAO SafePassword
 * table, with type 0 for the lock-screen password and type 1 for the destroy password. Every
 * lookup is scoped to the user id of MyApplication's current user, and the methods that read that
 * user do nothing, or return null, when no one is logged in. save works as an upsert: it updates
 * the user's existing row of that type or inserts a new row tagged with the user id. Through these
 * methods each user therefore keeps at most one row per type, which the unique() lookup relies on.
 */
package com.dralario.weilian.utils;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.ui.mine.model.SafePassword;
import com.dralario.weilian.ui.mine.model.SafePasswordDao;
import com.dralario.weilian.ui.mine.model.UserInfo;

public class SafePasswordUtil {

    /**
     * Returns null both when no user is logged in and when that user has no lock password saved.
     */
    public static String getLockPassword() {
        SafePassword lockPassword = SafePasswordUtil.findLockPassword();
        if (lockPassword != null) {
            return lockPassword.getPassword();
        }
        return null;
    }

    public static String getDestroyPassword() {
        SafePassword destroyPassword = SafePasswordUtil.findDestroyPassword();
        if (destroyPassword != null) {
            return destroyPassword.getPassword();
        }

        return null;
    }

    /**
     * 保存锁屏密码
     */
    public static void saveLockPassword(String lockPass) {
        // Passes 0, the type that save and findLockPassword treat as the lock password.
        save(new SafePassword(0, lockPass));
    }

    /**
     * 保存销毁密码
     */
    public static void saveDestroyPassword(String destroyPass) {
        save(new SafePassword(1, destroyPass));
    }

    public static void save(SafePassword safePassword) {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo != null) {
            // 类型0为锁屏密码，其余为销毁密码
            if (safePassword.getType() == 0) {
                SafePassword lockSafePassword = SafePasswordUtil.findLockPassword();
                if (lockSafePassword != null) {
                    lockSafePassword.setPassword(safePassword.getPassword());
                    update(lockSafePassword);
                } else {
                    // The user id is set only on insert, which ties the new row to the logged-in
                    // user so findSafePassword can find it later.
                    safePassword.setUserId(userInfo.getId());
                    DbController.getInstance(MyApplication.getApplication()).getSafePasswordDao().save(safePassword);
                }
            } else {
                SafePassword destroySafePassword = SafePasswordUtil.findDestroyPassword();
                if (destroySafePassword != null) {
                    destroySafePassword.setPassword(safePassword.getPassword());
                    update(destroySafePassword);
                } else {
                    safePassword.setUserId(userInfo.getId());
                    DbController.getInstance(MyApplication.getApplication()).getSafePasswordDao().save(safePassword);
                }
            }
        }
    }

    /**
     * Writes straight through the DAO without any user check; callers pass rows obtained from the
     * find methods.
     */
    public static void update(SafePassword safePassword) {
        DbController.getInstance(MyApplication.getApplication()).getSafePasswordDao().update(safePassword);
    }

    public static void delete(SafePassword safePassword) {
        DbController.getInstance(MyApplication.getApplication()).getSafePasswordDao().delete(safePassword);
    }

    /**
     * unique() returns null when no row matches and, in greenDAO, throws if more than one row
     * does.
     */
    private static SafePassword findSafePassword(Long userId, int type) {
        return DbController.getInstance(MyApplication.getApplication()).getSafePasswordDao().queryBuilder()
                .where(SafePasswordDao.Properties.UserId.eq(userId), SafePasswordDao.Properties.Type.eq(type))
                .unique();
    }

    /**
     * 根据用户信息查找锁屏密码
     */
    public static SafePassword findLockPassword() {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo != null) {
            return findSafePassword(userInfo.getId(), 0);
        }
        return null;
    }
    /**
     * 根据用户信息查找销毁密码
     */
    public static SafePassword findDestroyPassword() {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo != null) {
            return findSafePassword(userInfo.getId(), 1);
        }
        return null;
    }

    /**
     * 删除锁屏密码
     */
    public static void deleteLockPassword() {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo != null) {
            SafePassword lockSafePassword = findSafePassword(userInfo.getId(), 0);
            if (lockSafePassword != null) {
                delete(lockSafePassword);
            }
        }
    }

    /**
     * 删除销毁密码
     */
    public static void deleteDestroyPassword() {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo != null) {
            SafePassword destroySafePassword = findSafePassword(userInfo.getId(), 1);
            if (destroySafePassword != null) {
                delete(destroySafePassword);
            }
        }
    }

    /**
     * 删除所有密码
     */
    public static void deleteAllPassword() {
        // Both rows are looked up before either is deleted, and each is deleted only if it was
        // found, so a user who has just one of the two passwords is handled.
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo != null) {
            SafePassword lockSafePassword = findSafePassword(userInfo.getId(), 0);
            SafePassword destroySafePassword = findSafePassword(userInfo.getId(), 1);
            if (lockSafePassword != null) {
                delete(lockSafePassword);
            }
            if (destroySafePassword != null) {
                delete(destroySafePassword);
            }
        }
    }
}
