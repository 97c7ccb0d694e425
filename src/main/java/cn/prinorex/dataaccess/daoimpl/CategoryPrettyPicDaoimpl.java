/*
 * Stores category entries in the category table, each with a parent id, picture location and sort
 * position. insert and update loop over a list on one writable handle. delete removes a batch of
 * ids with a single IN statement, and query returns the children of one parent in sort_id order.
 * Each method closes the shared handle in its finally block, and failures are logged rather than
 * rethrown.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryPrettyPicDaoimpl extends BaseDao {

	public CategoryPrettyPicDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 批量数据插入
	 * 
	 * @param categoryList
	 *            实例集合
	 * @return 是否成功
	 */
	public boolean insert(List<CategoryBean> categoryList) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Each row runs as its own statement with no transaction. If row 3 of 5 throws, rows 1
			// and 2 stay stored and the method returns false.
			for (int i = 0; i < categoryList.size(); i++) {
				CategoryBean categoryBean = categoryList.get(i);
				db.execSQL(
						"insert into "
								+ DataBaseHelper.T_CATEGORY_PRETTY_PIC
								+ "(id, pid, name, pic_url, pic_path, pic_name, product_id,sort_id) values(?,?,?,?,?,?,?,?)",
						new Object[] { categoryBean.getId(), categoryBean.getPid(),
								categoryBean.getName(), categoryBean.getPicUrl(),
								categoryBean.getPicPath(), categoryBean.getPicName(), categoryBean.getProductId(), categoryBean.getSortId() });
			}
			return true;
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}

	/**
	 * 根据参数ID删除
	 * 
	 * @param idArray
	 *            ID集合
	 * @return 是否删除成功
	 */
	public boolean delete(int[] idArray) {
		try {
			// Null or empty input returns false before any SQL is built or a database is opened.
			// The finally block still calls closeDB.
			if (idArray == null) {
				return false;
			} else if (idArray.length == 0) {
				return false;
			}
			String sqlStr = "delete from " + DataBaseHelper.T_CATEGORY_PRETTY_PIC + " WHERE id in(";
			// Joins the ids into the IN list and closes the parenthesis after the last one. For
			// example, {4, 9, 12} becomes "delete from ... WHERE id in(4,9,12)".
			for (int i = 0; i < idArray.length; i++) {
				if (i != idArray.length - 1) {
					sqlStr += idArray[i] + ",";
				} else {
					sqlStr += idArray[i] + ")";
				}
			}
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
	 * 根据参数查询
	 * 
	 * @return 返回列表
	 */
	public List<CategoryBean> query(int pid) {
		List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// pid is an int and is concatenated straight into the where clause. A parent with no
			// children gives an empty list.
			Cursor cursor = db.rawQuery("select * from "
					+ DataBaseHelper.T_CATEGORY_PRETTY_PIC + " where pid = " + pid + " order by sort_id"
					, null);
			// A new bean is created for each row, so each row becomes its own list entry.
			while (cursor.moveToNext()) {
				CategoryBean categoryBean = new CategoryBean();
				categoryBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				categoryBean.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				categoryBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				categoryBean.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
				categoryBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
				categoryBean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
				categoryBean.setProductId(cursor.getInt(cursor.getColumnIndex("product_id")));
				categoryBean.setSortId(cursor.getInt(cursor.getColumnIndex("sort_id")));
				categoryList.add(categoryBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
		} finally {
			closeDB();
		}
		return categoryList;
	}

	/**
	 * 批量数据更新
	 * 
	 * @param categoryList
	 *            实例集合
	 * @return 是否成功
	 */
	public boolean update(List<CategoryBean> categoryList) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < categoryList.size(); i++) {
				CategoryBean categoryBean = categoryList.get(i);
				// sort_id is not in the set list, so an update keeps the stored order, and only
				// insert writes that column. Rows are matched by id, and a bean whose id is not
				// stored changes nothing.
				db.execSQL(
						"update "
								+ DataBaseHelper.T_CATEGORY_PRETTY_PIC
								+ " set pid = ?, name = ?, pic_url = ?,pic_path = ?, pic_name = ? , product_id = ?"
								+ "where id = ?",
						new Object[] {categoryBean.getPid(),
								categoryBean.getName(), categoryBean.getPicUrl(),
								categoryBean.getPicPath(), categoryBean.getPicName(), categoryBean.getProductId(),categoryBean.getId() });
			}
			return true;
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}
}
