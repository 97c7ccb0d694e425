/*
 * Keeps product picture records in the table named by DataBaseHelper.T_PIC, where each ProductPic
 * holds a pid plus a url, path and name for two pictures. Batch insert and update run one prepared
 * statement per list element on a single writable connection. Delete and query select rows by pid,
 * and every method releases the connection through closeDB in finally. Failures are logged and
 * yield false, or an empty or partial list for the query.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.ProductPic;

import java.util.ArrayList;
import java.util.List;

/**
 * pic表数据访问实现类
 *
 */
public class PicDaoimpl extends BaseDao {

	public PicDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入ProductPic列表
	 *
	 * @param productList
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean insert(List<ProductPic> productList) {
		try {
			StringBuilder sql = new StringBuilder();// sql语句

			// The statement text is built once and reused for every element; only the bound values
			// change per iteration.
			sql.append("insert into ").append(DataBaseHelper.T_PIC)
					.append("(pid, pic1_url, pic1_path, pic1_name,pic2_url, pic2_path, pic2_name) values(?,?,?,?,?,?,?)");

			db = dataBaseHelper.getWritableDatabase();
			ProductPic productBean;

			// No transaction is begun around this loop, so if element k throws, rows for elements
			// before k stay written while the method returns false. An empty list writes nothing
			// and returns true, and a null list throws into the catch and returns false.
			for (int i = 0; i < productList.size(); i++) {
				productBean = productList.get(i);

				db.execSQL(sql.toString(), new Object[]{productBean.getPid(), productBean.getPic1Url(),
						productBean.getPic1Path(), productBean.getPic1Name(), productBean.getPic2Url(),
						productBean.getPic2Path(), productBean.getPic2Name()});
			}
			return true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}

	/**
	 * 按pid删除一个或多个商品的图片
	 *
	 * @param pids 要删除的图片所属的pid，为空时不删除
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean delete(int[] pids) {
		boolean isSuccess = false;// 是否成功
		try {
			// Deletes by pid rather than id: {4, 8} yields "WHERE pid in(4,8)", removing every
			// picture row of both products. Null or empty input returns false with no statement.
			if (null != pids && pids.length != 0) {
				String sql = "delete from " + DataBaseHelper.T_PIC
						+ " WHERE pid in(";
				for (int i = 0; i < pids.length; i++) {
					if (i != pids.length - 1) {
						sql += pids[i] + ",";
					} else {
						sql += pids[i] + ")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sql);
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
	 * 查询ProductPic列表
	 *
	 * @param pid
	 * @return pid对应的所有ProductPic列表
	 */
	public List<ProductPic> query(int pid) {
		List<ProductPic> products = new ArrayList<ProductPic>();
		ProductPic product;
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Returns all rows for one pid in no specified order, since the statement has no order
			// by clause.
			Cursor cursor = db.rawQuery("select * from "
					+ DataBaseHelper.T_PIC + " where pid = " + pid, null);

			while (cursor.moveToNext()) {
				product = new ProductPic();
				product.setId(cursor.getInt(cursor.getColumnIndex("id")));
				product.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				product.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1_url")));
				product.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1_path")));
				product.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1_name")));
				product.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2_url")));
				product.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2_path")));
				product.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2_name")));
				products.add(product);
			}
			if (null != cursor) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return products;
	}

	/**
	 * 更新ProductPic列表
	 *
	 * @param productList
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean update(List<ProductPic> productList) {
		try {
			// 组合更新语句
			StringBuilder sql = new StringBuilder().append("update ").append(DataBaseHelper.T_PIC)
					.append(" set pid = ?, pic1_url = ?, pic1_path = ?,pic1_name = ?, pic2_url = ? , pic2_path = ?,pic2_name = ? where id = ?");

			db = dataBaseHelper.getWritableDatabase();
			ProductPic productBean;

			// Rows are matched by id, which is bound last. Because pid is among the updated
			// columns, an update can move a picture row to another product. As with insert, a
			// failure midway leaves the earlier updates applied.
			for (int i = 0; i < productList.size(); i++) {
				productBean = productList.get(i);
				db.execSQL(sql.toString(), new Object[]{productBean.getPid(), productBean.getPic1Url(), productBean.getPic1Path(),
						productBean.getPic1Name(), productBean.getPic2Url(), productBean.getPic2Path(),
						productBean.getPic2Name(), productBean.getId()});
			}
			return true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}
}
