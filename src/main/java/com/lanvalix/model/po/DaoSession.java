/*
 * Gives one session access to the message and user profile DAOs, each on its own cloned config, so
 * entity caches belong to this session alone.
 */
package com.lanvalix.model.po;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messagePODaoConfig;
    private final DaoConfig userProfilePODaoConfig;

    private final MessagePODao messagePODao;
    private final UserProfilePODao userProfilePODao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the master's shared config; get
        // returns null if DaoMaster never registered the class.
        messagePODaoConfig = daoConfigMap.get(MessagePODao.class).clone();
        messagePODaoConfig.initIdentityScope(type);

        userProfilePODaoConfig = daoConfigMap.get(UserProfilePODao.class).clone();
        userProfilePODaoConfig.initIdentityScope(type);

        messagePODao = new MessagePODao(messagePODaoConfig, this);
        userProfilePODao = new UserProfilePODao(userProfilePODaoConfig, this);

        // Registering by entity class lets the base session route generic calls, such as insert or
        // load for a MessagePO, to the matching DAO.
        registerDao(MessagePO.class, messagePODao);
        registerDao(UserProfilePO.class, userProfilePODao);
    }

    public void clear() {
        // Empties the entity caches of both DAOs, so later loads build fresh objects from the
        // database.
        messagePODaoConfig.clearIdentityScope();
        userProfilePODaoConfig.clearIdentityScope();
    }

    public MessagePODao getMessagePODao() {
        return messagePODao;
    }

    public UserProfilePODao getUserProfilePODao() {
        return userProfilePODao;
    }

}
