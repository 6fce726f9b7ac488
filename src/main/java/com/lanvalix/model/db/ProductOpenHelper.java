/*
 * Opens the app's SQLite database at schema version 17 and builds its tables through DaoMaster.
 * When the stored version is lower and the target is 17, only the UserProfilePO table is dropped
 * and recreated, which discards its rows. Any other rise creates only tables that do not yet
 * exist, and any other version change drops and recreates every table.
 */
package com.lanvalix.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import base.common.logger.AppLogger;

import com.lanvalix.model.po.DaoMaster;
import com.lanvalix.model.po.UserProfilePODao;

public class ProductOpenHelper extends SQLiteOpenHelper {

    public ProductOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // The version passed here is the target that onUpgrade compares against the version stored
        // in the file.
        super(context, name, factory, 17);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.d("ProductOpenHelper onUpgrade," + "oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        if(newVersion > oldVersion){
            if (newVersion == 17) {
                UserProfilePODao.dropTable(db, true);
                UserProfilePODao.createTable(db, true);
            } else {
                DaoMaster.createAllTables(db, true);
            }
        }else{
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
        }
    }
}
