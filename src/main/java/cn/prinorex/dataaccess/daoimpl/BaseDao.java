/*
 * Base for the DAO classes. It builds one DataBaseHelper per instance, and closeDB closes whatever
 * database a method last stored in db.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 基础的Dao类
 */
public abstract class BaseDao {

    protected DataBaseHelper dataBaseHelper;
    protected SQLiteDatabase db;

    public BaseDao(Context context) {
        dataBaseHelper = new DataBaseHelper(context);
    }

    /**
     * 关闭数据库
     */
    protected void closeDB() {
        if (db != null) {
            db.close();
        }
    }
}
