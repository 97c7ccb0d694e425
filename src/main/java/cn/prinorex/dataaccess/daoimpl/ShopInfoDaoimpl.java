/*
 * Reads the shop identity (id, shop_id, site_id) from DataBaseHelper.T_SHOP_INFO into one
 * ShopInfoBean, closing the database in finally and logging failures.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.ShopInfoBean;

public class ShopInfoDaoimpl extends BaseDao {

    public ShopInfoDaoimpl(Context context) {
        super(context);
    }

    /**
     * 查询店铺信息
     *
     * @return ShopInfoBean
     */
    public ShopInfoBean query() {
        // The bean is created up front, so callers always get a non-null object, left at its
        // defaults when the table is empty or the read fails.
        ShopInfoBean shopInfoBean = new ShopInfoBean();

        try {
            db = dataBaseHelper.getReadableDatabase();
            String sql = "select * from " + DataBaseHelper.T_SHOP_INFO;
            Cursor cursor = db.rawQuery(sql, null);
            // Every row overwrites the same bean, so with several rows the last one returned wins.
            while (cursor.moveToNext()) {
                shopInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                shopInfoBean.setShopId(cursor.getInt(cursor.getColumnIndex("shop_id")));
                shopInfoBean.setSiteId(cursor.getInt(cursor.getColumnIndex("site_id")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return shopInfoBean;
    }


}
