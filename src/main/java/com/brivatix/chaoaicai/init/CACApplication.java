package com.brivatix.chaoaicai.init;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.brivatix.chaoaicai.db.dao.DaoMaster;
import com.brivatix.chaoaicai.db.dao.DaoSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * The app: starts xUtils, the image loader and the local database, whose session DBHelper uses.
 */
public class CACApplication extends Application {

    /** Name of the local database of notices and news. */
    public static final String DB_NAME = "chaoaicai-db";

    public static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(this, DB_NAME, null).getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }
}
