/*
 * Stores company news items and their read state in the news table. Batch insert writes every item
 * as unread, and query returns all items newest first by their created value. updateReadStatus
 * sets the read flag for one id, and delete removes a set of ids with a single IN statement. Each
 * method stores its handle in the shared db field and closes it in finally.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.CompanyInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CompanyNewsDaoimpl extends BaseDao {

	public CompanyNewsDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 批量数据插入
	 * 
	 * @param companyInfoList
	 *            实例集合
	 * @return 是否成功
	 */
	public boolean insert(List<CompanyInfoBean> companyInfoList) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < companyInfoList.size(); i++) {
				// Each row has its own try, so an item that fails to insert is skipped without
				// logging and the loop goes on. The method then still returns true.
				try {
					CompanyInfoBean companyInfoBean = companyInfoList.get(i);
					// isHot is bound as a Boolean and is_read as a literal false. Android binds
					// booleans as 1 or 0, and query reads them back by comparing with 1.
					db.execSQL(
							"insert into "
									+ DataBaseHelper.T_COMPANY_NEWS
									+ "(id, type, title, desc,pic, pic_path, pic_name,url,is_hot,is_read,created) values(?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { companyInfoBean.getId(),
									companyInfoBean.getType(), companyInfoBean.getTitle(),
									companyInfoBean.getDesc(), companyInfoBean.getPic(),
									companyInfoBean.getPicPath(), companyInfoBean.getPicName(),
									companyInfoBean.getUrl(), companyInfoBean.isHot(), false, companyInfoBean.getCreated() });
				}catch (Exception e){}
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
			// Null or empty arrays return false before any SQL is built, because an empty IN list
			// would not parse.
			if (idArray == null) {
				return false;
			} else if (idArray.length == 0) {
				return false;
			}
			String sqlStr = "delete from " + DataBaseHelper.T_COMPANY_NEWS + " WHERE id in(";
			// For example, {5, 6} yields "... WHERE id in(5,6)".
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
	 * 按创建时间倒序查询全部
	 * 
	 * @return 列表
	 */
	public List<CompanyInfoBean> query() {
		List<CompanyInfoBean> companyList = new ArrayList<CompanyInfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Sorted by created descending, so the item with the largest created value comes
			// first.
			Cursor cursor = db.rawQuery("select * from "
					+ DataBaseHelper.T_COMPANY_NEWS + " order by created desc", null);
			while (cursor.moveToNext()) {
				CompanyInfoBean companyInfoBean = new CompanyInfoBean();
				companyInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				companyInfoBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				companyInfoBean.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				companyInfoBean
						.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				companyInfoBean.setPic(cursor.getString(cursor.getColumnIndex("pic")));
				companyInfoBean.setPicPath(cursor.getString(cursor
						.getColumnIndex("pic_path")));
				companyInfoBean.setPicName(cursor.getString(cursor
						.getColumnIndex("pic_name")));
				companyInfoBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				// Any stored value other than 1 reads as false.
				companyInfoBean.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1 ? true : false);
				companyInfoBean.setHot(cursor.getInt(cursor.getColumnIndex("is_hot")) == 1 ? true : false);
				companyInfoBean.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
				companyList.add(companyInfoBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
		} finally {
			closeDB();
		}
		return companyList;
	}
	
	/**
	 * 更新已读状态
	 * 
	 * @param id
	 *            新闻id
	 * @param isRead
	 *            是否已读
	 * @return 是否成功
	 */
	public boolean updateReadStatus(int id, boolean isRead) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Only is_read changes: the caller's boolean is bound as 1 or 0 for the given id. An
			// id that is not stored still returns true.
			db.execSQL("update "
							+ DataBaseHelper.T_COMPANY_NEWS
							+ " set is_read = ?"
							+ "where id = ?",
					new Object[] { isRead, id });
			return true;
		} catch (Exception e) {
			Log.e("dataaccess", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}
}
