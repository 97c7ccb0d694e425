/*
 * Maintains the table named by DataBaseHelper.T_PRODUCT_PRETTY_PIC, where each row is a
 * ProductBean with a category id, name, desc, url, picture url, path and name, and a created
 * value. Lists are inserted and updated one statement per element on one writable connection, and
 * ids are deleted in a single in-list statement. Two reads select either a category minus one
 * excluded product, or a single product by id. Each method ends with closeDB in finally and
 * reports failure by logging and returning false, a partial list or null.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * product_pretty_pic表数据访问实现类
 * 
 */
public class ProductPrettyPicDaoimpl extends BaseDao {

	public ProductPrettyPicDaoimpl(Context context) {
		super(context);
	}
	
	/**
	 * 插入ProductBean列表
	 * 
	 * @param productList
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean insert(List<ProductBean> productList) {
		try {
			StringBuilder sql = new StringBuilder();// sql语句

			// The bean's own id is written into the id column, so the caller chooses each row's
			// key.
			sql.append("insert into ").append(DataBaseHelper.T_PRODUCT_PRETTY_PIC)
					.append("(id, catid, name, desc, url, pic_url, pic_path,pic_name,created) values(?,?,?,?,?,?,?,?,?)");

			db = dataBaseHelper.getWritableDatabase();
			ProductBean productBean;

			// Elements are written in list order with no surrounding transaction, so a failure
			// midway leaves earlier rows in place and returns false. An empty list returns true
			// with nothing written.
			for (int i = 0; i < productList.size(); i++) {
				productBean = productList.get(i);

				db.execSQL(sql.toString(), new Object[]{productBean.getId(), productBean.getCatid(), productBean.getName(),
						productBean.getDesc(), productBean.getUrl(), productBean.getPic(), productBean.getPicPath(),
						productBean.getPicName(), productBean.getCreated()});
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
	 * 删除一个或多个ProductBean
	 * 
	 * @param productIds
	 *            要删除的项的id，为空时不删除
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean delete(int[] productIds) {
		boolean isSuccess = false;// 是否成功
		try {
			// Null or empty input returns false without a statement; otherwise {1, 2} builds
			// "WHERE id in(1,2)".
			if (null != productIds && productIds.length != 0) {
				String sql = "delete from " + DataBaseHelper.T_PRODUCT_PRETTY_PIC
						+ " WHERE id in(";
				for (int i = 0; i < productIds.length; i++) {
					if (i != productIds.length - 1) {
						sql += productIds[i] + ",";
					} else {
						sql += productIds[i] + ")";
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
	 * 查询ProductBean列表
	 * 
	 * @param cateid
	 * @param coverProductId 要排除的封面商品id
	 * @return cateid下除封面商品外的ProductBean列表
	 */
	public List<ProductBean> query(int cateid, int coverProductId) {
		List<ProductBean> products = new ArrayList<ProductBean>();
		ProductBean product;
		try {
			db = dataBaseHelper.getReadableDatabase();
			// For cateid 3 and coverProductId 10 the clause reads "where catid = 3 and id <> 10
			// order by created desc", giving the category's other products newest first. An
			// excluded id outside the category leaves the result unchanged.
			Cursor cursor = db.rawQuery("select * from "
					+ DataBaseHelper.T_PRODUCT_PRETTY_PIC + " where catid = " + cateid 
					+ " and id <> " + coverProductId + " order by created desc", null);

			while (cursor.moveToNext()) {
				product = new ProductBean();
				product.setId(cursor.getInt(cursor.getColumnIndex("id")));
				product.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				product.setName(cursor.getString(cursor.getColumnIndex("name")));
				product.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				product.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				product.setPic(cursor.getString(cursor.getColumnIndex("pic_url")));
				product.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
				product.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
				product.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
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
	 * 查询ProductBean
	 * 
	 * @param productId
	 * @return productId对应的ProductBean，不存在时为null
	 */
	public ProductBean queryLevelTwoCoverProduct(int productId) {
		ProductBean product = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from "
					+ DataBaseHelper.T_PRODUCT_PRETTY_PIC + " where id = " + productId 
					+ " order by created desc", null);

			// The loop replaces product on each row, so if several rows shared the id, the last
			// one read, the one with the smallest created, would be returned. With no rows,
			// product stays null and the caller must check for it.
			while (cursor.moveToNext()) {
				product = new ProductBean();
				product.setId(cursor.getInt(cursor.getColumnIndex("id")));
				product.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				product.setName(cursor.getString(cursor.getColumnIndex("name")));
				product.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				product.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				product.setPic(cursor.getString(cursor.getColumnIndex("pic_url")));
				product.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
				product.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
				product.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
			}
			if (null != cursor) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return product;
	}
	
	
	/**
	 * 更新ProductBean列表
	 *
	 * @param productList
	 * @return 成功true，失败false，异常中失败
	 */
	public boolean update(List<ProductBean> productList) {
		try {
			// 组合更新语句
			StringBuilder sql = new StringBuilder().append("update ").append(DataBaseHelper.T_PRODUCT_PRETTY_PIC)
					.append(" set catid = ?, name = ?, desc = ?, url = ?, pic_url = ?,pic_path = ?, pic_name = ?, created = ? where id = ?");

			db = dataBaseHelper.getWritableDatabase();
			ProductBean productBean;

			for (int i = 0; i < productList.size(); i++) {
				productBean = productList.get(i);
				// The id is bound last for the where clause and is not itself in the set list, so
				// a row keeps its key while all eight other columns are overwritten from the bean.
				db.execSQL(sql.toString(), new Object[]{productBean.getCatid(), productBean.getName(), productBean.getDesc(),
						productBean.getUrl(), productBean.getPic(), productBean.getPicPath(), productBean.getPicName(), productBean.getCreated(), productBean.getId()});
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
