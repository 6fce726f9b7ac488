/*
 * Holds one database and one DAO session for the whole app as an enum singleton. Every method is
 * synchronized on the instance, so opening, closing and reading the session don't interleave. The
 * database file lives in the package's database directory.
 */
package com.lanvalix.model.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.ObjectUtils;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.lanvalix.model.db.ProductOpenHelper;
import com.lanvalix.model.file.FileStore;
import com.lanvalix.model.po.DaoMaster;
import com.lanvalix.model.po.DaoSession;

/**
 * The logged-in user's local database: opened when the user's session starts, closed at logout.
 */
public enum StoreService {
    INSTANCE;

    private static final String DATABASE_NAME = "store.db";

    private SQLiteDatabase database;
    private DaoSession daoSession;

    public synchronized void startStoreService() {
        // A second start while a session is open reuses that session and opens nothing new.
        if (ObjectUtils.isNotNull(daoSession)) {
            return;
        }
        try {
            Context context = AppInfoUtils.getAppContext();
            String name = FileStore.getDatabasePath(context.getPackageName()) + DATABASE_NAME;
            database = new ProductOpenHelper(context, name, null).getWritableDatabase();
            daoSession = new DaoMaster(database).newSession();
        } catch (Throwable e) {
            AppLogger.e(e);
            // A failure part-way, such as after the database opened but before the session was
            // built, closes the database and leaves both fields null.
            stopStoreService();
        }
    }

    public synchronized void stopStoreService() {
        if (ObjectUtils.isNotNull(database)) {
            database.close();
        }
        // Both fields are cleared even when no database was open, so a repeated stop does nothing
        // more.
        database = null;
        daoSession = null;
    }

    /**
     * Null while no user's store is open.
     */
    public synchronized DaoSession getDaoSession() {
        return daoSession;
    }
}
