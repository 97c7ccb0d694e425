/*
 * Reads and writes the about table through the helper inherited from BaseDao, opening and closing
 * a database for each call. Writes bind bean fields as SQL arguments and report success as a
 * boolean. Any exception is logged under the "dataaccess" tag and not rethrown. query returns a
 * bean whether the table has rows or not; with no rows the bean keeps its default fields.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.AboutBodyBean;

public class AboutInfoDaoimpl extends BaseDao {

	public AboutInfoDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 单个插入
	 * 
	 * @param aboutBodyBean
	 *            实例BEAN
	 * @return 是否成功
	 */
	public boolean insert(AboutBodyBean aboutBodyBean) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(
					"insert into "
							+ DataBaseHelper.T_ABOUT
							+ "(content, logo_url, logo_path,logo_name) values(?,?,?,?)",
					new Object[] { aboutBodyBean.getContent(), aboutBodyBean.getLogoUrl(),
							aboutBodyBean.getLogoPath(), aboutBodyBean.getLogoName() });
			return true;
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}

	/**
	 * 删除关于我们的信息
	 * 
	 * @return 是否成功
	 */
	public boolean delete() {
		try {
			// Removes every row of the table, not a single entry.
			String sqlStr = "delete from " + DataBaseHelper.T_ABOUT;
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
	 * 查询关于我们的信息
	 * 
	 * @return 实例bean
	 */
	public AboutBodyBean query() {
		// Created before the try so the caller still gets a bean when the table is empty or the
		// read fails part way through.
		AboutBodyBean aboutBodyBean = new AboutBodyBean();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_ABOUT, null);
			// Each row overwrites the same bean, so when there are several rows the last one read
			// wins.
			while (cursor.moveToNext()) {
				aboutBodyBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				aboutBodyBean.setContent(cursor
						.getString(cursor.getColumnIndex("content")));
				aboutBodyBean.setLogoUrl(cursor
						.getString(cursor.getColumnIndex("logo_url")));
				aboutBodyBean.setLogoPath(cursor.getString(cursor
						.getColumnIndex("logo_path")));
				aboutBodyBean.setLogoName(cursor.getString(cursor
						.getColumnIndex("logo_name")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
		} finally {
			closeDB();
		}
		return aboutBodyBean;
	}

	/**
	 * 更新
	 * 
	 * @param aboutBodyBean
	 *            实例bean
	 * @return 是否成功
	 */
	public boolean update(AboutBodyBean aboutBodyBean) {
		try {
			// The row is matched on the bean's id, which query fills from the table. Matching no
			// row is not an error, so the method still returns true.
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(
					"update "
							+ DataBaseHelper.T_ABOUT
							+ " set content = ?, logo_url = ?, logo_path = ?,logo_name = ?"
							+ " where id = ?",
					new Object[] { aboutBodyBean.getContent(), aboutBodyBean.getLogoUrl(),
							aboutBodyBean.getLogoPath(), aboutBodyBean.getLogoName(),
							aboutBodyBean.getId() });
			return true;
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}
}
