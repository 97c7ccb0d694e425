/*
 * Persists WallpaperBean records in the DataBaseHelper.T_WALLPAPER table and reads them back, with
 * a full picture and a thumbnail in each row. The bean's Pic1 fields map to pic_url, pic_path and
 * pic_name, and its Pic2 fields map to the thumb_pic_* columns, in insert, update and query alike,
 * so a new column must be added in all three places. Like the version DAO, each call takes a
 * database from dataBaseHelper into the shared db field, closes it with closeDB in finally, and
 * logs failures rather than throwing them.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDaoimpl extends BaseDao {

    public WallpaperDaoimpl(Context context) {
        super(context);
    }

    /**
     * Rows are inserted one statement at a time without a transaction. A failure part way through
     * leaves the earlier rows in place and returns false.
     */
    public boolean insert(List<WallpaperBean> list) {
        boolean result = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                WallpaperBean wallpaperBean = list.get(i);
                db.execSQL(
                        "insert into "
                                + DataBaseHelper.T_WALLPAPER
                                + "(id, title, desc, pic_url,pic_path, thumb_pic_url, thumb_pic_path,pic_name,thumb_pic_name) values(?,?,?,?,?,?,?,?,?)",
                        new Object[] { wallpaperBean.getId(), wallpaperBean.getTitle(), wallpaperBean.getDesc(),
                                wallpaperBean.getPic1Url(), wallpaperBean.getPic1Path(), wallpaperBean.getPic2Url(),
                                wallpaperBean.getPic2Path(), wallpaperBean.getPic1Name(), wallpaperBean.getPic2Name() });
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
     * Returning from inside the try still runs the finally block, so closeDB is called even though
     * this call opened no database.
     */
    public boolean delete(int[] idArray) {
        boolean result = false;

        try {
            if (idArray == null || idArray.length==0) {
                return result;
            }
            String sqlStr = "delete from " + DataBaseHelper.T_WALLPAPER + " WHERE id in(";
            // Builds the IN list from the ids: {2, 4, 9} yields "... WHERE id in(2,4,9)". The ints
            // are appended as text rather than bound, which is why execSQL is called without an
            // argument array.
            for (int i = 0; i < idArray.length; i++) {
                if (i != idArray.length - 1) {
                    sqlStr += (idArray[i] + ",");
                }
                else {
                    sqlStr += (idArray[i] + ")");
                }
            }
            db = dataBaseHelper.getWritableDatabase();
            db.execSQL(sqlStr);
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
     * Reads every row with no filter or ordering, so the list comes back in whatever order SQLite
     * returns. An empty table or a failure gives an empty list, never null.
     */
    public List<WallpaperBean> query() {
        List<WallpaperBean> list = new ArrayList<WallpaperBean>();

        try {
            db = dataBaseHelper.getReadableDatabase();
            Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_WALLPAPER, null);
            while (c.moveToNext()) {
                WallpaperBean wallpaperBean = new WallpaperBean();

                wallpaperBean.setId(c.getInt(c.getColumnIndex("id")));
                wallpaperBean.setTitle(c.getString(c.getColumnIndex("title")));
                wallpaperBean.setDesc(c.getString(c.getColumnIndex("desc")));
                wallpaperBean.setPic1Url(c.getString(c.getColumnIndex("pic_url")));
                wallpaperBean.setPic1Path(c.getString(c.getColumnIndex("pic_path")));
                wallpaperBean.setPic2Url(c.getString(c.getColumnIndex("thumb_pic_url")));
                wallpaperBean.setPic2Path(c.getString(c.getColumnIndex("thumb_pic_path")));
                wallpaperBean.setPic1Name(c.getString(c.getColumnIndex("pic_name")));
                wallpaperBean.setPic2Name(c.getString(c.getColumnIndex("thumb_pic_name")));

                list.add(wallpaperBean);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            Log.e("storedb",e.getMessage());
        } finally {
            closeDB();
        }

        return list;
    }

    public boolean update(List<WallpaperBean> list) {
        boolean result = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                WallpaperBean wallpaperBean = list.get(i);
                String sqlStr = "update " + DataBaseHelper.T_WALLPAPER
                        + " set title = ?, desc = ?, pic_url = ?,pic_path = ?, thumb_pic_url = ? , thumb_pic_path = ?,pic_name = ?,thumb_pic_name = ? where id = ?";

                // The id is bound last to match the final placeholder in the WHERE clause. The
                // argument order must follow the column order in sqlStr.
                db.execSQL(
                        sqlStr,
                        new Object[] { wallpaperBean.getTitle(), wallpaperBean.getDesc(), wallpaperBean.getPic1Url(),
                                wallpaperBean.getPic1Path(), wallpaperBean.getPic2Url(), wallpaperBean.getPic2Path(),
                                wallpaperBean.getPic1Name(), wallpaperBean.getPic2Name(),
                                wallpaperBean.getId() });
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
}
