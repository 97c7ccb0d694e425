/*
 * Keeps the telephone value of the business table, using the same open, execute and close pattern
 * as the other DAOs. query returns one bean built from the stored rows. update rewrites the tel of
 * every row rather than one row matched by id.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.BusinessTalkBean;

public class BusinessDaoimpl extends BaseDao {

	public BusinessDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 单个插入
	 * 
	 * @param businessTalkBean
	 *            实例BEAN
	 * @return 是否成功
	 */
	public boolean insert(BusinessTalkBean businessTalkBean) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL("insert into " + DataBaseHelper.T_BUSINESS + "(tel) values(?)",
					new Object[] { businessTalkBean.getTel() });
			return true;
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}

	/**
	 * 删除全部
	 * 
	 * @return 是否成功
	 */
	public boolean delete() {
		try {
			String sqlStr = "delete from " + DataBaseHelper.T_BUSINESS;
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			return true;
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}

	/**
	 * 查询
	 * 
	 * @return 实例bean
	 */
	public BusinessTalkBean query() {
		// Built up front so that an empty table or a failed read still yields a bean with default
		// id and tel.
		BusinessTalkBean businessTalkBean = new BusinessTalkBean();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from "
					+ DataBaseHelper.T_BUSINESS, null);
			// Rows overwrite the same bean, so the last row read supplies both id and tel.
			while (cursor.moveToNext()) {
				businessTalkBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				businessTalkBean.setTel(cursor.getString(cursor
						.getColumnIndex("tel")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
		} finally {
			closeDB();
		}
		return businessTalkBean;
	}

	/**
	 * 更新
	 * 
	 * @param businessTalkBean
	 *            实例bean
	 * @return 是否成功
	 */
	public boolean update(BusinessTalkBean businessTalkBean) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			// There is no where clause, so each stored row gets the new tel. On an empty table
			// nothing changes and true is still returned.
			db.execSQL("update " + DataBaseHelper.T_BUSINESS
					+ " set tel = ?", new Object[] { businessTalkBean.getTel() });
			return true;
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}
}
