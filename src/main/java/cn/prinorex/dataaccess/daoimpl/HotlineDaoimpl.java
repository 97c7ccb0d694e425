/*
 * Keeps the hotline contact data in t_hotline as one logical record, mapped to HotlineBean. insert
 * lets SQLite's autoincrement choose the id. query copies rows into a single bean, so the last row
 * read wins. update rewrites every row, and delete empties the table, so together they treat the
 * table as holding at most one row. Each call opens the database through the inherited helper,
 * closes it in finally, and logs failures, returning false where it returns a flag.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.HotlineBean;

public class HotlineDaoimpl extends BaseDao
{
    public HotlineDaoimpl(Context context) {
        super(context);
    }

    /**
     * 插入热线
     * @param hotlineBean hotline bean
     * @return 是否成功
     */
    public boolean insert(HotlineBean hotlineBean) {
        boolean flag = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            db.execSQL("insert into " + DataBaseHelper.T_HOTLINE
                    + "(tel, mail,desc,title) values(?,?,?,?)",
                    new Object[] { hotlineBean.getTel(), hotlineBean.getMail(),hotlineBean.getDesc(),hotlineBean.getTitle()});

            flag = true;

        } catch(Exception e) {
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return flag;
    }

    /**
     * 删除hotline信息
     * @return 是否成功
     */
    public boolean delete() {
        boolean flag = false;
        try {
            // Removes every row. With AUTOINCREMENT, SQLite does not reuse the old ids, so the
            // next insert gets a higher id than any deleted one.
            String sqlStr = "delete from " + DataBaseHelper.T_HOTLINE;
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
     * 查询hotline信息
     * @return hotline bean
     */
    public HotlineBean query() {
        // The bean is created before the query, so an empty table or a failed read returns a bean
        // with unset fields, never null.
        HotlineBean hotlineBean = new HotlineBean();
        Cursor cursor = null;

        try {
            db = dataBaseHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from " + DataBaseHelper.T_HOTLINE, null);
            // Each row overwrites the same bean, so with several rows the result holds only the
            // values of the last one returned.
            while(cursor.moveToNext()) {
                hotlineBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                hotlineBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                hotlineBean.setMail(cursor.getString(cursor.getColumnIndex("mail")));
                hotlineBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                hotlineBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            }

            if(cursor != null) {
                cursor.close();
                cursor = null;
            }

        } catch(Exception e) {
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return hotlineBean;
    }

    /**
     * 更新hotline信息
     * @param hotlineBean hotline bean
     * @return 是否成功
     */
    public boolean update(HotlineBean hotlineBean) {
        boolean flag = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            // There is no WHERE clause, so every row gets these four values. On an empty table
            // nothing changes, yet true is still returned.
            String updateSql = "update " + DataBaseHelper.T_HOTLINE
                    + " set tel = ?, mail = ?, desc = ?, title = ?";
            db.execSQL(updateSql, new Object[]{hotlineBean.getTel(), hotlineBean.getMail(), hotlineBean.getDesc(), hotlineBean.getTitle()});

            flag = true;

        } catch(Exception e) {
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return flag;
    }
}
