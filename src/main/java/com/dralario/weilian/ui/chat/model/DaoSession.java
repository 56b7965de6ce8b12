/*
 * Holds one DAO per entity for a single greenDAO session, all bound to the same database. The
 * constructor clones each DaoConfig from the master's map before giving it an identity scope, so
 * each session has its own entity cache. Callers reach the DAOs through the getters, or by entity
 * class through the inherited session methods.
 */
package com.dralario.weilian.ui.chat.model;

import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.ContactDao;
import com.dralario.weilian.ui.mine.model.AssociatedAccount;
import com.dralario.weilian.ui.mine.model.AssociatedAccountDao;
import com.dralario.weilian.ui.mine.model.SafePassword;
import com.dralario.weilian.ui.mine.model.SafePasswordDao;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.model.UserInfoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final FilePathDao filePathDao;
    private final ContactDao contactDao;
    private final AssociatedAccountDao associatedAccountDao;
    private final SafePasswordDao safePasswordDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone means initIdentityScope changes only this session's copy, not the config held
        // in DaoMaster's map. If a DAO class was not registered in DaoMaster, get returns null and
        // this line throws NullPointerException.
        DaoConfig filePathDaoConfig = daoConfigMap.get(FilePathDao.class).clone();
        filePathDaoConfig.initIdentityScope(type);

        DaoConfig contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        DaoConfig associatedAccountDaoConfig = daoConfigMap.get(AssociatedAccountDao.class).clone();
        associatedAccountDaoConfig.initIdentityScope(type);

        DaoConfig safePasswordDaoConfig = daoConfigMap.get(SafePasswordDao.class).clone();
        safePasswordDaoConfig.initIdentityScope(type);

        DaoConfig userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, and each one receives
        // this session as its owner.
        filePathDao = new FilePathDao(filePathDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        associatedAccountDao = new AssociatedAccountDao(associatedAccountDaoConfig, this);
        safePasswordDao = new SafePasswordDao(safePasswordDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Registering by entity class lets inherited session methods such as insert or load find
        // the matching DAO from an entity's class.
        registerDao(FilePath.class, filePathDao);
        registerDao(Contact.class, contactDao);
        registerDao(AssociatedAccount.class, associatedAccountDao);
        registerDao(SafePassword.class, safePasswordDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    public FilePathDao getFilePathDao() {
        return filePathDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public AssociatedAccountDao getAssociatedAccountDao() {
        return associatedAccountDao;
    }

    public SafePasswordDao getSafePasswordDao() {
        return safePasswordDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
