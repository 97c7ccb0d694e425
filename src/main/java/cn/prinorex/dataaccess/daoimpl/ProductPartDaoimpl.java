/*
 * Reads every row of the table named by DataBaseHelper.T_PRODUCT_PART, in ascending id order, into
 * ProductPartBean objects carrying an id, a status flag and a description. It offers no writes. On
 * an exception the message is logged and the caller receives the rows read so far.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.ProductPartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * product_part表数据访问实现类
 * 
 */
public class ProductPartDaoimpl extends BaseDao {

	public ProductPartDaoimpl(Context context) {
		super(context);
	}
	
	/**
	 * 查询ProductPartBean列表
	 * 
	 * @return 所有的ProductPartBean列表
	 */
	public List<ProductPartBean> query() {
		List<ProductPartBean> productPartBeans = new ArrayList<ProductPartBean>();
		ProductPartBean product;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from "
					+ DataBaseHelper.T_PRODUCT_PART + " order by id", null);

			while (cursor.moveToNext()) {
				product = new ProductPartBean();
				product.setId(cursor.getInt(cursor.getColumnIndex("id")));
				// Status is stored as text and parsed with Boolean.valueOf, so only "true" in any
				// letter case gives true; "1", "yes" or a null column all give false.
				product.setStatus(Boolean.valueOf((cursor.getString(cursor.getColumnIndex("status")))));
				product.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				productPartBeans.add(product);
			}
			if (null != cursor) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return productPartBeans;
	}
}
