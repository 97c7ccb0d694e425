/*
 * Stores promotion records from DiscountInfoBean objects in the DataBaseHelper.T_PROMOTIONS table
 * and reads them back, newest first. Each method stores a handle from dataBaseHelper in the
 * inherited db field, does its work, and calls closeDB in a finally block, so closeDB runs on
 * success and on failure alike. Failures are logged under the tag "norvevik" and reported as a
 * false return or an empty list instead of being thrown. The is_read column is written as false on
 * insert and changed only by updateReadStatus, because update does not touch it.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.DiscountInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PromotionsDaoimpl extends BaseDao {

    public PromotionsDaoimpl(Context context) {
        super(context);
    }

    /**
     * 插入优惠信息
     *
     * @param discountInfoList
     * @return boolean
     */
    public boolean insert(List<DiscountInfoBean> discountInfoList) {
        boolean sign = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            // Each row has its own inner try, so a row whose insert throws is logged and skipped
            // and the loop goes on: with three beans where the second fails, rows one and three
            // are still stored.
            for (int i = 0; i < discountInfoList.size(); i++) {
                try {
                    DiscountInfoBean discountInfoBean = discountInfoList.get(i);
                    // is_read is bound as false for every new row, while is_hot comes from the
                    // bean; created is stored as given and later drives the ordering in query.
                    db.execSQL(
                            "insert into " + DataBaseHelper.T_PROMOTIONS + "(id, type, title, desc,pic, pic_path, pic_name,url,is_hot,is_read,created) values(?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{discountInfoBean.getId(), discountInfoBean.getType(),
                                    discountInfoBean.getTitle(), discountInfoBean.getDesc(),
                                    discountInfoBean.getPic(), discountInfoBean.getPicPath(),
                                    discountInfoBean.getPicName(), discountInfoBean.getUrl(),
                                    discountInfoBean.isHot(), false, discountInfoBean.getCreated()});

                } catch (Exception e) {
                    Log.e("norvevik", e.getMessage());
                }

            }
            // Reached once the loop ends, even if some rows failed, so true only means the
            // database opened and the list was walked; an empty list also gives true.
            sign = true;
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return sign;
    }

    /**
     * 删除优惠信息
     *
     * @param idArray
     * @return boolean
     */
    public boolean delete(int[] idArray) {
        boolean sign = false;

        // A null or empty array returns false without opening the database.
        if (idArray == null || idArray.length == 0) {
            closeDB();
            return sign;
        }
        try {
            // For {3, 7, 9} the loop appends "3," then "7," then "9)", giving "... WHERE id
            // in(3,7,9)". Only the last element closes the parenthesis, which is why the empty
            // case is rejected above.
            String sqlStr = "delete from " + DataBaseHelper.T_PROMOTIONS + " WHERE id in(";
            for (int i = 0; i < idArray.length; i++) {
                if (i != idArray.length - 1) {
                    sqlStr += idArray[i] + ",";
                } else {
                    sqlStr += idArray[i] + ")";
                }
            }
            // The writable handle is taken only after the statement text is complete.
            db = dataBaseHelper.getWritableDatabase();
            db.execSQL(sqlStr);
            // True means the statement ran; ids that match no row still count as success.
            sign = true;
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return sign;

    }

    /**
     * 查询优惠信息
     *
     * @return List
     */
    public List<DiscountInfoBean> query() {
        List<DiscountInfoBean> discountInfoList = new ArrayList<DiscountInfoBean>();
        DiscountInfoBean discountInfoBean = null;
        try {
            db = dataBaseHelper.getReadableDatabase();
            // Rows come back newest first by the created column; created is used only for ordering
            // and is not copied into the beans.
            String sql = "select * from " + DataBaseHelper.T_PROMOTIONS + " order by created desc";
            Cursor cursor = db.rawQuery(sql, null);
            // Each row becomes a fresh bean, and columns are looked up by name, so column order in
            // the table does not matter.
            while (cursor.moveToNext()) {
                discountInfoBean = new DiscountInfoBean();
                discountInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                discountInfoBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                discountInfoBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                discountInfoBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                discountInfoBean.setPic(cursor.getString(cursor.getColumnIndex("pic")));
                discountInfoBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
                discountInfoBean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
                discountInfoBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                // Android binds the Boolean arguments from insert and updateReadStatus as 1 or 0,
                // so 1 maps back to true and any other value to false.
                discountInfoBean.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1 ? true
                        : false);
                discountInfoBean.setHot(cursor.getInt(cursor.getColumnIndex("is_hot")) == 1 ? true
                        : false);
                discountInfoList.add(discountInfoBean);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        // The result is empty when the table has no rows or when the read fails partway.
        return discountInfoList;
    }

    /**
     * 更新优惠信息
     *
     * @param discountInfoList
     * @return boolean
     */
    public boolean update(List<DiscountInfoBean> discountInfoList) {
        boolean sign = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            for (int i = 0; i < discountInfoList.size(); i++) {
                DiscountInfoBean discountInfoBean = discountInfoList.get(i);
                // Rows are matched by id and only type, title, desc, pic, pic_path, pic_name and
                // url change; is_hot, is_read and created keep their stored values, and an id with
                // no row updates nothing.
                db.execSQL(
                        "update " + DataBaseHelper.T_PROMOTIONS + " set type = ?, title = ?, desc = ?, pic = ?,pic_path = ?, pic_name = ? ,url = ?where id = ?",
                        new Object[]{discountInfoBean.getType(), discountInfoBean.getTitle(),
                                discountInfoBean.getDesc(), discountInfoBean.getPic(),
                                discountInfoBean.getPicPath(), discountInfoBean.getPicName(),
                                discountInfoBean.getUrl(), discountInfoBean.getId()});
            }
            // There is no per-row try here, so the first failing row ends the loop with false;
            // rows updated before it are not rolled back, since no transaction is opened.
            sign = true;
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return sign;
    }

    /**
     * 修改为已读状态
     *
     * @param id
     * @return boolean
     */
    public boolean updateReadStatus(int id, boolean isRead) {
        boolean sign = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            // Only is_read changes; isRead is stored as 1 or 0, which query turns back into a
            // boolean.
            db.execSQL("update " + DataBaseHelper.T_PROMOTIONS
                            + " set is_read = ?where id = ?",
                    new Object[]{isRead, id});
            sign = true;
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return sign;
    }
}
