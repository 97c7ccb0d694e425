/*
 * Stores the customer-service contact list in t_myservice through MyServiceBean. insert omits id,
 * so SQLite's autoincrement assigns it. query returns those ids, and update and both delete
 * overloads target rows by them, so callers work from ids read back by query. Every method opens
 * the database from the inherited helper, runs one statement or query, and calls closeDB in
 * finally. Failures are logged and surface only as false or a shorter list.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.MyServiceBean;

import java.util.ArrayList;
import java.util.List;

public class MyServiceDaoimpl extends BaseDao
{
    public MyServiceDaoimpl(Context context) {
        super(context);
    }

    /**
     * 插入我的客服
     * @param myServiceBean bean
     * @return 是否成功
     */
    public boolean insert(MyServiceBean myServiceBean) {
        // Any id on the bean is ignored here; the stored row gets a new autoincrement id that
        // never repeats a deleted one.
        boolean flag = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            db.execSQL("insert into " + DataBaseHelper.T_MY_SERVICE
                    + "(cspic, csname, csphone, csareacode,csmail, csaddress,cscoordinate) values(?,?,?,?,?,?,?)",
                    new Object[] { myServiceBean.getCsPic(), myServiceBean.getCsName(), myServiceBean.getCsPhone(),
                            myServiceBean.getCsAreaCode(), myServiceBean.getCsMail(),
                            myServiceBean.getCsAddress(), myServiceBean.getCsCoordinate()});

            flag = true;

        } catch(Exception e) {
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return flag;
    }

    /**
     * 删除我的客服信息
     * @param idArray id列表
     * @return 是否成功
     */
    public boolean delete(int[] idArray) {
        boolean flag = false;
        try {
            // A null or empty array returns false without touching the database; closeDB still
            // runs from finally.
            if(idArray==null || idArray.length==0) {
                return flag;
            }

            String sqlStr = "delete from " + DataBaseHelper.T_MY_SERVICE + " WHERE id in(";
            // For {4, 5} the loop appends "4," and then "5)", giving delete from t_myservice WHERE
            // id in(4,5). Ids that match nothing are simply not deleted.
            for(int i=0; i<idArray.length; i++) {
                if(i != idArray.length-1) {
                    sqlStr += idArray[i] + ",";
                } else {
                    sqlStr += idArray[i] + ")";
                }
            }
            db = dataBaseHelper.getWritableDatabase();
            db.execSQL(sqlStr);

            flag = true;

        } catch(Exception e) {
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return flag;
    }

    /**
     * 删除我的客服信息
     * @param id id
     * @return 是否成功
     */
    public boolean delete(int id) {
        boolean flag = false;

        try {
            // The int goes straight into the SQL text. An id with no row deletes nothing, and the
            // method still returns true.
            String sqlStr = "delete from " + DataBaseHelper.T_MY_SERVICE + " WHERE id = " + id;
            db = dataBaseHelper.getWritableDatabase();
            db.execSQL(sqlStr);

            flag = true;

        } catch(Exception e) {
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return flag;
    }

    /**
     * 查看我的客服列表
     * @return 我的客服 bean list
     */
    public List<MyServiceBean> query() {
        List<MyServiceBean> myServiceList = new ArrayList<MyServiceBean>();
        MyServiceBean myServiceBean = null;
        Cursor cursor = null;

        try {
            db = dataBaseHelper.getReadableDatabase();
            // With no ORDER BY, the SQL sets no row order, and an empty table yields an empty
            // list.
            cursor = db.rawQuery("select * from " + DataBaseHelper.T_MY_SERVICE, null);

            while(cursor.moveToNext()) {
                myServiceBean = new MyServiceBean();
                myServiceBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myServiceBean.setCsPic(cursor.getString(cursor.getColumnIndex("cspic")));
                myServiceBean.setCsName(cursor.getString(cursor.getColumnIndex("csname")));
                myServiceBean.setCsPhone(cursor.getString(cursor.getColumnIndex("csphone")));
                myServiceBean.setCsAreaCode(cursor.getString(cursor.getColumnIndex("csareacode")));
                myServiceBean.setCsMail(cursor.getString(cursor.getColumnIndex("csmail")));
                myServiceBean.setCsAddress(cursor.getString(cursor.getColumnIndex("csaddress")));
                myServiceBean.setCsCoordinate(cursor.getString(cursor.getColumnIndex("cscoordinate")));

                myServiceList.add(myServiceBean);
            }

            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch(Exception e) {
            // A failure partway through still returns the beans already collected.
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return myServiceList;
    }

    /**
     * 更新我的客服信息
     * @param myServiceBean bean
     * @return 是否成功
     */
    public boolean update(MyServiceBean myServiceBean) {
        boolean flag = false;

        try {
            db = dataBaseHelper.getWritableDatabase();
            // The bean's id is bound last, matching the WHERE placeholder. An id not in the table
            // updates no row, and the method still returns true.
            db.execSQL("update " + DataBaseHelper.T_MY_SERVICE
                    + " set cspic = ?, csname = ?, csphone = ?, csareacode = ?,csmail = ?, csaddress = ?,cscoordinate = ? where id = ?",
                    new Object[] { myServiceBean.getCsPic(), myServiceBean.getCsName(), myServiceBean.getCsPhone(),
                            myServiceBean.getCsAreaCode(), myServiceBean.getCsMail(),
                            myServiceBean.getCsAddress(), myServiceBean.getCsCoordinate(), myServiceBean.getId()});

            flag = true;

        } catch(Exception e) {
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return flag;
    }
}
