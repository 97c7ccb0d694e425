/*
 * Stores and reads version rows in the DataBaseHelper.T_VERSION table, with one VersionBean per
 * row holding id, ver and desc. Each method opens a database from the inherited dataBaseHelper
 * into the shared db field and calls closeDB in its finally block, so no call leaves the database
 * open for the next. Write methods report success as a boolean and log any exception instead of
 * throwing it, and query returns whatever rows it read before a failure.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

public class VersionDaoimpl extends BaseDao {

    public VersionDaoimpl(Context context) {
        super(context);
    }

    /**
     * Each bean is inserted by its own statement with no enclosing transaction. If the third of
     * five rows fails, the first two stay written and false is returned.
     */
    public boolean insert(List<VersionBean> list) {
        boolean result = false;

        try {
            db = dataBaseHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                VersionBean versionBean = list.get(i);
                db.execSQL("insert into " + DataBaseHelper.T_VERSION + "(id,ver, desc) values(?,?,?)",
                        new Object[] { versionBean.getId(), versionBean.getVer(), versionBean.getDesc() });
            }
            result = true;
        } catch (Exception e) {
            Log.e("storedb",e.getMessage());
            result = false;
        } finally {
            this.closeDB();
        }
        return result;
    }

    /**
     * The single id is bound to the placeholder, so "in (?)" matches only rows equal to that id.
     * True means the statement ran, not that a row was removed.
     */
    public boolean delete(int id) {
        boolean result = false;

        try {
            db = dataBaseHelper.getWritableDatabase();
            String sqlStr = "delete from " + DataBaseHelper.T_VERSION + " WHERE id in (?)";
            db.execSQL(sqlStr, new Object[] { id });
            result = true;
        } catch (Exception e) {
            Log.e("storedb",e.getMessage());
            result = false;
        } finally {
            this.closeDB();
        }
        return result;
    }

    // 按 id 数组以逗号拼接 IN 条件查询，数组为空时查询全部
    public List<VersionBean> query(int[] idArray) {
        List<VersionBean> list = new ArrayList<VersionBean>();

        try {
            String sqlStr = "select * from " + DataBaseHelper.T_VERSION;
            if (idArray != null && idArray.length > 0) {
                // Example: {3, 7} appends "3," then "7)", giving "... WHERE id in(3,7) order by
                // id"; a single id {5} gives "in(5)".
                sqlStr += " WHERE id in(";
                for (int i = 0; i < idArray.length; i++) {
                    if (i != idArray.length - 1) {
                        sqlStr += (idArray[i] + ",");
                    }
                    else {
                        sqlStr += (idArray[i] + ")");
                    }
                }
                sqlStr += " order by id";
            }

            // Columns are looked up by name on each row, so the column order of the table does not
            // matter here.
            db = dataBaseHelper.getReadableDatabase();
            Cursor c = db.rawQuery(sqlStr, null);
            while (c.moveToNext()) {
                VersionBean versionBean = new VersionBean();

                versionBean.setId(c.getInt(c.getColumnIndex("id")));
                versionBean.setVer(c.getInt(c.getColumnIndex("ver")));
                versionBean.setDesc(c.getString(c.getColumnIndex("desc")));

                list.add(versionBean);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            Log.e("storedb",e.getMessage());
        } finally {
            this.closeDB();
        }
        return list;
    }

    /**
     * All beans are written through one open database. Ids with no matching row are passed over
     * silently, because execSQL reports no row count.
     */
    public boolean update(List<VersionBean> list) {
        boolean result = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                VersionBean versionBean = list.get(i);
                String sqlStr = "update " + DataBaseHelper.T_VERSION + " set ver = ?, desc = ? where id = ?";
                db.execSQL(sqlStr, new Object[] { versionBean.getVer(), versionBean.getDesc(), versionBean.getId() });
            }
            result = true;

        } catch (Exception e) {
            Log.e("storedb",e.getMessage());
            result = false;
        } finally {
            this.closeDB();
        }
        return result;
    }

    /**
     * This runs the same statement as the list form, for one bean; ver and desc are both
     * overwritten even if only one of them changed.
     */
    public boolean update(VersionBean versionBean) {
        boolean result = false;

        try {
            db = dataBaseHelper.getWritableDatabase();
            String sqlStr = "update " + DataBaseHelper.T_VERSION + " set ver = ?, desc = ? where id = ?";
            db.execSQL(sqlStr, new Object[] { versionBean.getVer(), versionBean.getDesc(), versionBean.getId() });
            result = true;
        } catch (Exception e) {
            Log.e("storedb",e.getMessage());
            result = false;
        } finally {
            this.closeDB();
        }
        return result;
    }

}
