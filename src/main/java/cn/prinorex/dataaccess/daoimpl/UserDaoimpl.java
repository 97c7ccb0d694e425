/*
 * Keeps social-account login records (UserBean) in DataBaseHelper.T_USER. Rows are selected by
 * weibo_type in delete and getUserInfo, and by uid in update. insert stamps each row with
 * Constants.MAC_ADDRESS, while update writes the bean's own mac address. Like the other DAOs, each
 * call stores a handle from dataBaseHelper in the inherited db field, calls closeDB in finally,
 * and logs failures under "norvevik" without throwing.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.prinorex.dataaccess.bean.UserBean;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class UserDaoimpl extends BaseDao {

    public UserDaoimpl(Context context) {
        super(context);
    }

    /**
     * 插入用户信息
     *
     * @param userBean
     * @return boolean
     */
    public boolean insert(UserBean userBean) {
        boolean sign = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            // The id column is not supplied here; query reads it back from the table. mac_addr
            // comes from the Constants.MAC_ADDRESS value at call time, not from the bean.
            db.execSQL(
                    "insert into " + DataBaseHelper.T_USER + "(uid,weibo_user_id,weibo_type,weibo_user_name,oauth_token,oauth_token_secret,expires_in,profile_image,profile_image_path,used,add_time,mac_addr) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            userBean.getUid(),
                            userBean.getWeiboUserId(),
                            userBean.getWeiboType(),
                            userBean.getWeiboUserName(),
                            userBean.getOauthToken(),
                            userBean.getOauthTokenSecret(),
                            userBean.getExpiresIn(),
                            userBean.getProfileImage(),
                            userBean.getProfileImagePath(),
                            userBean.getUsed(),
                            userBean.getAddTime(),
                            Constants.MAC_ADDRESS});
            // Set only after the statement succeeds; any exception leaves false.
            sign = true;

        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }

        return sign;
    }

    /**
     * 删除用户信息
     *
     * @param userType
     * @return int
     */
    public int delete(int userType) {
        int sign = 0;
        try {
            db = dataBaseHelper.getWritableDatabase();
            String[] args = {String.valueOf(userType)};
            // db.delete returns the number of removed rows: delete(2) removes every row whose
            // weibo_type is 2 and returns their count. Zero means either no match or a logged
            // failure.
            sign = db.delete(DataBaseHelper.T_USER, "weibo_type=?", args);
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return sign;
    }

    /**
     * 查询用户信息
     *
     * @return List
     */
    public List<UserBean> query() {
        List<UserBean> userBeanList = new ArrayList<UserBean>();
        UserBean userBean = null;
        try {
            db = dataBaseHelper.getReadableDatabase();
            // At most two rows are returned; with no ORDER BY, the query itself does not fix which
            // two.
            String sql = "select * from " + DataBaseHelper.T_USER + " limit 0,2";
            Cursor cursor = db.rawQuery(sql, null);
            // Unlike getUserInfo, this fills uid and used; mac_addr is not read in either method.
            while (cursor.moveToNext()) {
                userBean = new UserBean();
                userBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                userBean.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                userBean.setWeiboType(cursor.getInt(cursor.getColumnIndex("weibo_type")));
                userBean.setProfileImage(cursor.getString(cursor.getColumnIndex("profile_image")));
                userBean.setProfileImagePath(cursor.getString(cursor
                        .getColumnIndex("profile_image_path")));
                userBean.setWeiboUserName(cursor.getString(cursor
                        .getColumnIndex("weibo_user_name")));
                userBean.setWeiboUserId(cursor.getString(cursor.getColumnIndex("weibo_user_id")));
                userBean.setOauthToken(cursor.getString(cursor.getColumnIndex("oauth_token")));
                userBean.setOauthTokenSecret(cursor.getString(cursor
                        .getColumnIndex("oauth_token_secret")));
                userBean.setExpiresIn(cursor.getInt(cursor.getColumnIndex("expires_in")));
                userBean.setUsed(cursor.getInt(cursor.getColumnIndex("used")));
                userBean.setAddTime(cursor.getLong(cursor.getColumnIndex("add_time")));
                userBeanList.add(userBean);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return userBeanList;
    }

    /**
     * 根据类型获得用户信息
     *
     * @param userType
     * @return UserBean
     */
    public UserBean getUserInfo(int userType) {
        UserBean userBean = null;
        try {
            db = dataBaseHelper.getReadableDatabase();
            // userType is appended as an int, and "limit 0,1" keeps at most one row.
            String sql = "select * from " + DataBaseHelper.T_USER + " where weibo_type = " + userType
                    + " limit 0,1";
            Cursor cursor = db.rawQuery(sql, null);
            // The loop runs at most once, so the method returns null when no row of that type
            // exists or the read fails.
            while (cursor.moveToNext()) {
                userBean = new UserBean();
                userBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                userBean.setWeiboUserId(cursor.getString(cursor.getColumnIndex("weibo_user_id")));
                // uid and used are not read here, so they keep the new bean's default values.
                userBean.setWeiboType(cursor.getInt(cursor.getColumnIndex("weibo_type")));
                userBean.setProfileImage(cursor.getString(cursor.getColumnIndex("profile_image")));
                userBean.setProfileImagePath(cursor.getString(cursor
                        .getColumnIndex("profile_image_path")));
                userBean.setWeiboUserName(cursor.getString(cursor
                        .getColumnIndex("weibo_user_name")));
                userBean.setOauthToken(cursor.getString(cursor.getColumnIndex("oauth_token")));
                userBean.setOauthTokenSecret(cursor.getString(cursor
                        .getColumnIndex("oauth_token_secret")));
                userBean.setExpiresIn(cursor.getInt(cursor.getColumnIndex("expires_in")));
                userBean.setAddTime(cursor.getLong(cursor.getColumnIndex("add_time")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();
        }
        return userBean;
    }

    /**
     * 更新用户信息
     *
     * @param userBean
     * @return boolean
     */
    public boolean update(UserBean userBean) {
        boolean sign = false;

        try {
            db = dataBaseHelper.getWritableDatabase();
            // Matches by uid and changes only used, mac_addr and add_time; the mac address here
            // comes from the bean, unlike insert's constant.
            db.execSQL("update " + DataBaseHelper.T_USER
                    + " set used = ?,mac_addr = ?,add_time=? where uid = ?", new Object[]{
                    userBean.getUsed(), userBean.getMacAddr(), userBean.getAddTime(),
                    userBean.getUid()});
            // True even when no row has this uid, since execSQL does not report how many rows
            // matched.
            sign = true;

        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        } finally {
            closeDB();

        }
        return sign;
    }
}
