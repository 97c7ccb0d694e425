/*
 * Stores branch records from Branch objects in the DataBaseHelper.T_SUB_BRANCH table and reads
 * them back. Besides contact fields, each branch carries eight show flags that are written as
 * Booleans and read back by testing the integer column for 1. Each method stores a handle from
 * dataBaseHelper in the inherited db field and calls closeDB in finally, so closeDB runs whether
 * the work succeeded or threw. Errors are logged under "norvevik" and reported as false or an
 * empty list.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.Branch;

import java.util.ArrayList;
import java.util.List;

public class SubbranchDaoimpl extends BaseDao {

    public SubbranchDaoimpl(Context context) {
        super(context);
    }

    /**
     * 插入店铺信息
     *
     * @param branchList
     * @return boolean
     */
    public boolean insert(List<Branch> branchList) {
        boolean sign = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            // There is no per-row try, so the first failing insert stops the loop and the method
            // returns false, while rows inserted before it stay in the table.
            for (int i = 0; i < branchList.size(); i++) {
                Branch branch = branchList.get(i);

                // The seventeen values match the seventeen named columns by position, so any
                // change to the column list must be made in the same place in the array.
                db.execSQL(
                        "insert into " + DataBaseHelper.T_SUB_BRANCH + "(id, name, tel, mobile,fax, mail, companyname,addr,location,showmail,showfax,showtel,showmobile,showname,showlocation,showaddr,showcompanyname) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{branch.getId(), branch.getName(), branch.getTel(),
                                branch.getMobile(), branch.getFax(), branch.getMail(),
                                branch.getCompanyName(), branch.getAddress(), branch.getLocation(),
                                branch.isShowMail(), branch.isShowFax(), branch.isShowTel(),
                                branch.isShowMobile(), branch.isShowName(), branch.isShowLocation(),
                                branch.isShowAddress(), branch.isShowCompanyName()});

            }
            // Reached only if every row went in; an empty list also returns true.
            sign = true;
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return sign;

    }

    /**
     * 删除店铺信息
     *
     * @param idArray
     * @return boolean
     */
    public boolean delete(int[] idArray) {
        boolean sign = false;
        // A null or empty array returns false without opening the database.
        if (idArray == null || idArray.length == 0) {
            closeDB();
            return sign;
        }
        try {
            // For {5} the loop writes only the last-element branch and gives "... WHERE id in(5)";
            // for {5, 8} it gives "in(5,8)".
            String sqlStr = "delete from " + DataBaseHelper.T_SUB_BRANCH + " WHERE id in(";
            for (int i = 0; i < idArray.length; i++) {
                if (i != idArray.length - 1) {
                    sqlStr += idArray[i] + ",";
                } else {
                    sqlStr += idArray[i] + ")";
                }
            }
            db = dataBaseHelper.getWritableDatabase();
            db.execSQL(sqlStr);
            // True means the statement ran, even if none of the ids existed.
            sign = true;
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return sign;
    }

    /**
     * 查询门店信息
     *
     * @return List
     */
    public List<Branch> query() {
        List<Branch> branchList = new ArrayList<Branch>();

        try {
            db = dataBaseHelper.getReadableDatabase();
            String sql = "select * from " + DataBaseHelper.T_SUB_BRANCH;
            Cursor cursor = db.rawQuery(sql, null);
            // Each row builds a new Branch, and columns are looked up by name, so table column
            // order does not matter.
            while (cursor.moveToNext()) {
                Branch branchBean = new Branch();
                branchBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                branchBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                branchBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                branchBean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                branchBean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
                branchBean.setMail(cursor.getString(cursor.getColumnIndex("mail")));
                branchBean.setCompanyName(cursor.getString(cursor.getColumnIndex("companyname")));
                branchBean.setAddress(cursor.getString(cursor.getColumnIndex("addr")));
                branchBean.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                // Each flag is true only when the stored integer is 1; Android's binding of the
                // Booleans in insert and update writes 1 or 0.
                branchBean.setShowMail(cursor.getInt(cursor.getColumnIndex("showmail")) == 1 ? true
                        : false);
                branchBean.setShowFax(cursor.getInt(cursor.getColumnIndex("showfax")) == 1 ? true
                        : false);
                branchBean.setShowTel(cursor.getInt(cursor.getColumnIndex("showtel")) == 1 ? true
                        : false);
                branchBean.setShowMobile(cursor.getInt(cursor.getColumnIndex("showmobile")) == 1 ? true
                        : false);
                branchBean.setShowName(cursor.getInt(cursor.getColumnIndex("showname")) == 1 ? true
                        : false);
                branchBean.setShowLocation(cursor.getInt(cursor.getColumnIndex("showlocation")) == 1 ? true
                        : false);
                branchBean.setShowAddress(cursor.getInt(cursor.getColumnIndex("showaddr")) == 1 ? true
                        : false);
                branchBean.setShowCompanyName(cursor.getInt(cursor.getColumnIndex("showcompanyname")) == 1 ? true
                        : false);

                branchList.add(branchBean);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        // The list is empty when the table has no rows or the read fails.
        return branchList;
    }

    /**
     * 更新店铺信息
     *
     * @param branchList
     * @return boolean
     */
    public boolean update(List<Branch> branchList) {
        boolean sign = false;

        try {
            db = dataBaseHelper.getWritableDatabase();
            for (int i = 0; i < branchList.size(); i++) {
                Branch branchBean = branchList.get(i);
                // Rows are matched by id; location is not in the SET list, so a branch keeps the
                // location written at insert while its showlocation flag still changes. The
                // sixteen values follow the placeholders in order, with id last for the WHERE
                // clause.
                db.execSQL(
                        "update " + DataBaseHelper.T_SUB_BRANCH + " set name = ?, tel = ?, mobile = ?, fax = ?,mail = ?, companyname = ? ,addr = ?,showmail = ?,showfax = ?,showtel = ?,showmobile = ?,showname = ?,showlocation = ?,showaddr = ?,showcompanyname = ?where id = ?",
                        new Object[]{branchBean.getName(), branchBean.getTel(),
                                branchBean.getMobile(), branchBean.getFax(), branchBean.getMail(),
                                branchBean.getCompanyName(), branchBean.getAddress(),
                                branchBean.isShowMail(), branchBean.isShowFax(),
                                branchBean.isShowTel(), branchBean.isShowMobile(),
                                branchBean.isShowName(), branchBean.isShowLocation(),
                                branchBean.isShowAddress(), branchBean.isShowCompanyName(),
                                branchBean.getId()});
            }
            // Reached only if every row's update ran; a failure midway returns false and leaves
            // the earlier updates in place, as no transaction is opened.
            sign = true;
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return sign;
    }

}
