/*
 * Handles the community table, where each entry holds a name, description, link and picture
 * fields. Batch insert and update run one statement per bean on a single handle, and delete
 * removes a list of ids with one statement. query returns all rows in the order SQLite yields
 * them, because no order by is given. Failures are logged and turn into false, or into the list
 * read so far.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.CommunityBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityDaoimpl extends BaseDao {

	public CommunityDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 批量数据插入
	 * 
	 * @param communityList
	 *            实例集合
	 * @return 是否成功
	 */
	public boolean insert(List<CommunityBean> communityList) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			// The statements are not wrapped in a transaction. A failure on one bean ends the
			// loop, keeps the rows already inserted, and makes the method return false.
			for (int i = 0; i < communityList.size(); i++) {
				CommunityBean communityBean = communityList.get(i);
				db.execSQL(
						"insert into "
								+ DataBaseHelper.T_COMMUNITY
								+ "(id, name, desc, url,pic_url, pic_path, pic_name) values(?,?,?,?,?,?,?)",
						new Object[] { communityBean.getId(), communityBean.getName(),
								communityBean.getDesc(), communityBean.getUrl(),
								communityBean.getPicUrl(), communityBean.getPicPath(),
								communityBean.getPicName() });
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
			// Null and empty arrays are rejected up front, because an empty IN list would leave
			// the statement as "id in(" and it would not parse.
			if (idArray == null) {
				return false;
			} else if (idArray.length == 0) {
				return false;
			}
			String sqlStr = "delete from " + DataBaseHelper.T_COMMUNITY + " WHERE id in(";
			// For example, {2} gives "... WHERE id in(2)", because the only element is also the
			// last one.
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
	 * 查询全部
	 * 
	 * @return 列表
	 */
	public List<CommunityBean> query() {
		List<CommunityBean> communityList = new ArrayList<CommunityBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from "
					+ DataBaseHelper.T_COMMUNITY, null);
			// Each row becomes a new bean. If reading fails midway, the beans read so far are
			// returned and the error is only logged.
			while (cursor.moveToNext()) {
				CommunityBean communityBean = new CommunityBean();
				communityBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				communityBean.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				communityBean.setDesc(cursor.getString(cursor
						.getColumnIndex("desc")));
				communityBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				communityBean.setPicUrl(cursor.getString(cursor
						.getColumnIndex("pic_url")));
				communityBean.setPicPath(cursor.getString(cursor
						.getColumnIndex("pic_path")));
				communityBean.setPicName(cursor.getString(cursor
						.getColumnIndex("pic_name")));
				communityList.add(communityBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
		} finally {
			closeDB();
		}
		return communityList;
	}

	/**
	 * 批量数据更新
	 * 
	 * @param communityList
	 *            实例集合
	 * @return 是否成功
	 */
	public boolean update(List<CommunityBean> communityList) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < communityList.size(); i++) {
				CommunityBean communityBean = communityList.get(i);
				// Every column except id is rewritten from the bean, matched by id. A bean with no
				// matching row leaves the table unchanged and does not fail the call.
				db.execSQL(
						"update "
								+ DataBaseHelper.T_COMMUNITY
								+ " set name = ?, desc = ?, url = ?, pic_url = ?,"
								+ "pic_path = ?, pic_name = ? where id = ?",
						new Object[] { communityBean.getName(),
								communityBean.getDesc(), communityBean.getUrl(),
								communityBean.getPicUrl(), communityBean.getPicPath(),
								communityBean.getPicName(), communityBean.getId() });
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
