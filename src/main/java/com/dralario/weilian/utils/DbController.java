/*
 * Holds one process-wide greenDAO session over the qmtChat.db SQLite database and exposes its
 * DAOs, along with helpers for users, contacts and associated accounts. getInstance creates it
 * lazily; the constructor opens a writable database at once and caches each DAO from a single
 * session, so every caller shares the same session. Most contact queries scope rows to the current
 * user through MyApplication.getMyId, and the login helpers treat LoginStatus 1 as logged in.
 */
package com.dralario.weilian.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.ui.chat.model.DaoMaster;
import com.dralario.weilian.ui.chat.model.DaoSession;
import com.dralario.weilian.ui.chat.model.FilePathDao;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.ContactDao;
import com.dralario.weilian.ui.mine.model.AssociatedAccount;
import com.dralario.weilian.ui.mine.model.AssociatedAccountDao;
import com.dralario.weilian.ui.mine.model.SafePasswordDao;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.model.UserInfoDao;

import org.greenrobot.greendao.database.Database;

import java.util.List;

public class DbController {

    /**
     * Singleton instance, set once by getInstance.
     */
    private static DbController mDbController;
    private DaoMaster.OpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private UserInfoDao userInfoDao;
    private Context context;

    private AssociatedAccountDao associatedAccountDao;
    private SafePasswordDao safePasswordDao;
    private ContactDao contactDao;
    private FilePathDao filePathDao;

    /** Keeps the stored users, contacts and accounts on a schema upgrade; only missing tables are created. */
    private static class KeepDataOpenHelper extends DaoMaster.OpenHelper {
        KeepDataOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // No migration runs between oldVersion and newVersion; both values are ignored.
            DaoMaster.createAllTables(db, true);
        }
    }

    /**
     * Double-checked locking: only the first call's context is kept, and later contexts are
     * ignored.
     */
    public static DbController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (DbController.class) {
                if (mDbController == null)
                    mDbController = new DbController(context);
            }
        }
        return mDbController;
    }

    public DbController(Context context) {

        this.context = context;
        // The database name must match the one in getReadableDatabase and getWritableDatabase,
        // which rebuild the helper with it when mHelper is null.
        mHelper = new KeepDataOpenHelper(context, "qmtChat.db", null);
        // Opening the writable database here runs the open helper's create or upgrade path before
        // any DAO is used.
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        userInfoDao = mDaoSession.getUserInfoDao();


        associatedAccountDao = mDaoSession.getAssociatedAccountDao();
        safePasswordDao = mDaoSession.getSafePasswordDao();

        contactDao = mDaoSession.getContactDao();
        filePathDao = mDaoSession.getFilePathDao();


    }

    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new KeepDataOpenHelper(context, "qmtChat.db", null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new KeepDataOpenHelper(context, "qmtChat.db", null);
        }
        return mHelper.getWritableDatabase();
    }

    public FilePathDao getFilePathDao() {
        return filePathDao;
    }

    public AssociatedAccountDao getAssociatedAccountDao() {


        return associatedAccountDao;
    }


    public SafePasswordDao getSafePasswordDao() {

        return safePasswordDao;
    }


    public void saveUser(UserInfo info) {
        // insertOrReplace overwrites any row with the same primary key, so saveUser both adds and
        // updates.
        userInfoDao.insertOrReplace(info);
    }

    public void deleteUser(UserInfo info) {
        userInfoDao.delete(info);
    }

    public UserInfo queryUserById(Long id) {
        // unique() yields null when no user has this id.
        return userInfoDao.queryBuilder().where(UserInfoDao.Properties.Id.eq(id)).unique();
    }

    public UserInfo queryCurLoginUser() {
        // unique expects at most one row with LoginStatus 1; clearLoginStatus resets every such
        // row to 0.
        return userInfoDao.queryBuilder()
                .where(UserInfoDao.Properties.LoginStatus.eq(1)).unique();
    }

    public List<UserInfo> queryAllUsers() {
        return userInfoDao.queryBuilder().list();
    }

    public void insertOrUpdateContact(Contact contact) {
        contactDao.insertOrReplace(contact);

        Log.w("DB", "本地联系人 insertOrReplace：" + contact.toString());
    }

    public void insertOrUpdateContact(List<Contact> list) {
        // The whole list is written in one transaction.
        contactDao.insertOrReplaceInTx(list);
        Log.w("DB", "本地联系人 insertOrUpdateContact：" + list.size());
    }

    /**
     * Returns the contacts stored for the given owner id; other accounts' contacts in the same
     * table are left out.
     */
    public List<Contact> queryContactList(int myId) {
        Log.w("DB", "本地联系人 queryContactList myId：" + myId);
        return contactDao.queryBuilder().where(
                ContactDao.Properties.UserId.eq(
                        myId
                )).list();
    }

    public void updateContactRx(Contact contact) {
        contactDao.insertOrReplace(contact);
    }

    public void deleteContact(List<Integer> delIds) {

        // Only rows whose id is in delIds and that belong to the current user are deleted, so ids
        // owned by other accounts on the device survive.
        List<Contact> contacts = contactDao.queryBuilder().where(
                ContactDao.Properties.Id.in(delIds),
                ContactDao.Properties.UserId.in(
                        Integer.valueOf(MyApplication.getApplication().getMyId())
                )
        )
                .list();

        contactDao.deleteInTx(contacts);

        Log.w("DB", "本地联系人 deleteContactByDelIds");
    }

    public Contact queryContactByNick(String nickName) {
        // limit(1) keeps unique from failing when several contacts share a nickname; the first
        // match or null is returned.
        return contactDao.queryBuilder().where(
                ContactDao.Properties.UserId.eq(MyApplication.getApplication().getMyId()),
                ContactDao.Properties.NickName.eq(nickName)
        ).limit(1).unique();
    }

    public void deleteContactByMyId() {
        // Removes every contact of the current user and none of the other stored accounts.
        List<Contact> contacts = contactDao.queryBuilder().where(
                ContactDao.Properties.UserId.in(Integer.valueOf(MyApplication.getApplication().getMyId()))
        )
                .list();
        contactDao.deleteInTx(contacts);
        Log.w("DB", "本地联系人 deleteContactByMyId");
    }

    public Contact queryContactById(long id) {
        // Scoped to the current user, so deleteContactById cannot remove another account's contact
        // with the same id.
        return contactDao.queryBuilder().where(
                ContactDao.Properties.UserId.eq(MyApplication.getApplication().getMyId()),
                ContactDao.Properties.Id.eq(id)
        ).unique();
    }

    public List<Contact> queryAllContactList() {
        // Unscoped: returns the contacts of every stored account.
        return contactDao.queryBuilder().list();
    }


    public void deleteContactById(long id) {
        Contact contact = queryContactById(id);
        if (contact != null) {
            contactDao.delete(contact);
        }
    }


    public void updateOrSave(AssociatedAccount associatedAccount) {
        associatedAccountDao.insertOrReplace(associatedAccount);

    }

    /**
     * 将当前数据库中的已登录的账号全部重置为未登录状态
     */
    public void clearLoginStatus() {
        // Each matching user is saved on its own through saveUser rather than in one transaction.
        for (UserInfo info : userInfoDao.queryBuilder().where(UserInfoDao.Properties.LoginStatus.eq(1)).list()) {
            info.setLoginStatus(0);
            saveUser(info);
        }
    }
}
