/*
 * Reads and writes rows of the t_hot table defined in DataBaseHelper, mapping them to and from
 * HotInfoBean. Each method takes db from the inherited dataBaseHelper, runs its statement or
 * query, and calls closeDB in finally, so no connection is held between calls. Failures are logged
 * and reach the caller only as a false return or a shorter list. Ids come from the caller, because
 * t_hot's id is a plain INTEGER PRIMARY KEY. is_read is stored as 1 or 0 and read back by
 * comparing with 1.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.HotInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendDaoimpl extends BaseDao
{
    public HotRecommendDaoimpl(Context context) {
        super(context);
    }

    /**
     * 保存推荐信息
     * @param hotInfoList 信息列表
     * @return 是否成功
     */
    public boolean insert(List<HotInfoBean> hotInfoList) {
        boolean flag = false;
        try {
            db = dataBaseHelper.getWritableDatabase();

            for(int i=0; i<hotInfoList.size(); i++) {
                // Each row has its own try. A row that fails, for example one whose id already
                // exists and so breaks the primary key, is logged and skipped. The loop goes on,
                // and the method still returns true.
                try {
                    HotInfoBean hotInfoBean = hotInfoList.get(i);
                    // The column list puts is_hot before is_read, and the bind array follows that
                    // order. Every new row is stored with is_read false, and Android binds Boolean
                    // values as 1 or 0.
                    db.execSQL( "insert into " + DataBaseHelper.T_HOT
                            + "(id, type, title, desc,pic, pic_path, pic_name,url,is_hot,is_read,created) values(?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[] { hotInfoBean.getId(), hotInfoBean.getType(), hotInfoBean.getTitle(), hotInfoBean.getDesc(),
                                    hotInfoBean.getPic(), hotInfoBean.getPicPath(), hotInfoBean.getPicName(), hotInfoBean.getUrl(),
                                    hotInfoBean.isHot(), false, hotInfoBean.getCreated()});

                } catch(Exception e) {
                    Log.e("dataaccess", e.getMessage());
                }
            }

            // true means the loop finished, not that any row was stored. A null list throws before
            // this line and yields false.
            flag = true;

        } catch(Exception e) {
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return flag;
    }

    /**
     * 删除推荐信息
     * @param idArray id列表
     * @return 是否成功
     */
    public boolean delete(int[] idArray) {
        boolean flag = false;
        try {
            // A null or empty array returns false before any database is opened; the finally block
            // still runs closeDB on this return.
            if(idArray==null || idArray.length==0) {
                return flag;
            }

            String sqlStr = "delete from " + DataBaseHelper.T_HOT + " WHERE id in(";
            // Builds the IN list by hand. For {3, 7, 9} it appends "3,", then "7,", then "9)",
            // giving delete from t_hot WHERE id in(3,7,9).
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
     * 查询推荐列表
     * @return bean列表
     */
    public List<HotInfoBean> query() {
        List<HotInfoBean> hotList = new ArrayList<HotInfoBean>();

        HotInfoBean hotInfoBean = null;
        Cursor cursor = null;

        try {
            db = dataBaseHelper.getReadableDatabase();

            // Newest rows come first, ordered by the created value read into setCreated; an empty
            // table gives an empty list.
            cursor = db.rawQuery("select * from " + DataBaseHelper.T_HOT + " order by created desc", null);
            while(cursor.moveToNext()) {
                hotInfoBean = new HotInfoBean();
                hotInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                hotInfoBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                hotInfoBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                hotInfoBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                hotInfoBean.setPic(cursor.getString(cursor.getColumnIndex("pic")));
                hotInfoBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
                hotInfoBean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
                hotInfoBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                // Any stored value other than 1 reads as false.
                hotInfoBean.setRead((cursor.getInt(cursor.getColumnIndex("is_read")) == 1));
                hotInfoBean.setHot((cursor.getInt(cursor.getColumnIndex("is_hot")) == 1));
                hotInfoBean.setCreated(cursor.getLong(cursor.getColumnIndex("created")));

                hotList.add(hotInfoBean);
            }

            if(cursor != null) {
                cursor.close();
                cursor = null;
            }

        } catch(Exception e) {
            // If reading fails partway, the rows already added to hotList are still returned.
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return hotList;
    }

    /**
     * 更新推荐信息的阅读状态
     * @param id 推荐信息id
     * @param isRead 信息阅读状态
     * @return 是否成功
     */
    public boolean updateReadStatus(int id, boolean isRead) {
        boolean flag = false;
        try {
            db = dataBaseHelper.getWritableDatabase();

            String updateSql = "update " + DataBaseHelper.T_HOT
                    + " set is_read = ? where id = ?";
            // An id that matches no row is not an error: nothing changes and the method still
            // returns true.
            db.execSQL(updateSql, new Object[]{isRead, id});

            flag = true;

        } catch(Exception e) {
            Log.e("dataaccess", e.getMessage());
        } finally {
            closeDB();
        }

        return flag;
    }
}
