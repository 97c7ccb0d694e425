/*
 * Stores and reads community entries in the table named by DataBaseHelper.T_MY_SNS, mapping the
 * name, url, pic and explain columns onto a CommunityBean. Every method gets the inherited db from
 * dataBaseHelper, runs one statement, and calls closeDB in a finally block, so no connection stays
 * open between calls. Writes report success as a boolean and turn any exception into a log entry
 * plus false. The query turns an exception into the rows gathered so far.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.CommunityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * mysns表数据访问实现类
 * 
 */
public class MySnsDaoimpl extends BaseDao {

	public MySnsDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入一个CommunityBean
	 * 
	 * @param communityBean
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean insert(CommunityBean communityBean) {
		boolean isSuccess = false;// 是否成功
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("insert into ").append(DataBaseHelper.T_MY_SNS)
					.append("(name, url, pic, explain) values(?,?,?,?)");// sql语句

			// Placeholders bind name, url, picPath and desc in that order to the four listed
			// columns, and no id is written here.
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sql.toString(), new Object[] { communityBean.getName(),
					communityBean.getUrl(), communityBean.getPicPath(),
					communityBean.getDesc() });
			isSuccess = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			isSuccess = false;
		} finally {
			closeDB();
		}
		return isSuccess;
	}

	/**
	 * 删除一个或多个MySns
	 * 
	 * @param mySnsIds
	 *            要删除的项的id，为空时不删除
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean delete(int[] mySnsIds) {
		boolean isSuccess = false;// 是否成功
		try {
			// A null or empty array skips the statement entirely, so the method returns false
			// without touching the table, though closeDB still runs.
			if (null != mySnsIds && mySnsIds.length != 0) {
				String sql = "delete from " + DataBaseHelper.T_MY_SNS
						+ " WHERE id in(";
				// Builds the id list in place. For {3, 7, 9} the loop appends "3,", "7," and then
				// "9)", giving "WHERE id in(3,7,9)". A single id {5} gives "in(5)".
				for (int i = 0; i < mySnsIds.length; i++) {
					if (i != mySnsIds.length - 1) {
						sql += mySnsIds[i] + ",";
					} else {
						sql += mySnsIds[i] + ")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sql);
				// True means the statement ran, not that any row matched, since execSQL reports no
				// row count.
				isSuccess = true;
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			isSuccess = false;
		} finally {
			closeDB();
		}
		return isSuccess;
	}

	/**
	 * 删除一个MySns
	 * 
	 * @param mySnsId
	 *            要删除的项的id
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean delete(int mySnsId) {
		boolean isSuccess = false;// 是否成功
		try {
			String sql = "delete from " + DataBaseHelper.T_MY_SNS + " WHERE id = " + mySnsId;
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sql);
			isSuccess = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			isSuccess = false;
		} finally {
			closeDB();
		}
		return isSuccess;
	}

	/**
	 * 查询MySns列表
	 * 
	 * @return 所有的MySns列表
	 */
	public List<CommunityBean> query() {
		List<CommunityBean> communitys = new ArrayList<CommunityBean>();
		CommunityBean community;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from "
					+ DataBaseHelper.T_MY_SNS + " order by id", null);

			// Each row becomes a new bean, with pic read into picPath and explain into desc,
			// mirroring the insert mapping.
			while (cursor.moveToNext()) {
				community = new CommunityBean();
				community.setId(cursor.getInt(cursor.getColumnIndex("id")));
				community
						.setName(cursor.getString(cursor.getColumnIndex("name")));
				community.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				community.setPicPath(cursor.getString(cursor.getColumnIndex("pic")));
				community.setDesc(cursor.getString(cursor.getColumnIndex("explain")));
				// Every bean read from this table is flagged with setMyCommunity(true); the flag
				// comes from which table was read, not from a column.
				community.setMyCommunity(true);
				communitys.add(community);
			}
			if (null != cursor) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return communitys;
	}

	/**
	 * 更新MySns
	 * 
	 * @param communityBean
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean update(CommunityBean communityBean) {
		boolean isSuccess = false;// 是否成功

		try {
			// 组合更新语句
			StringBuilder sql = new StringBuilder().append("update ")
					.append(DataBaseHelper.T_MY_SNS)
					.append(" set name = ?, url = ?, pic = ?,explain = ? where id = ?");
			db = dataBaseHelper.getWritableDatabase();

			// The id is bound last to fill the where clause, and every other column is overwritten
			// from the bean, so null fields are written as null.
			db.execSQL(sql.toString(),
					new Object[] { communityBean.getName(),
							communityBean.getUrl(), communityBean.getPicPath(),
							communityBean.getDesc(), communityBean.getId() });
			isSuccess = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			isSuccess = false;
		} finally {
			closeDB();
		}
		return isSuccess;
	}

}
