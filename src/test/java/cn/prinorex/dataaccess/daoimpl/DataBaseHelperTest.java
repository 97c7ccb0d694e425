/*
 * Checks the schema and seed rows that the app's start leaves behind. It starts StartActivity
 * through TestApp, then opens the same database through a new DataBaseHelper. Each query's rows
 * are flattened into one string and compared whole. Columns are joined by commas and each row ends
 * with a bar, so an empty result compares as the empty string.
 */
package cn.prinorex.dataaccess.daoimpl;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.prinorex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database as the app's start creates it (StartActivity reads the shop row through its DAO).
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void startCreatesEveryTableAndSeedsVersionsAndShop() {
        TestApp.start();
        SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();

        // The LIKE pattern escapes the underscore with '!', so only names starting with the
        // literal "t_" match; unescaped, '_' would match any single character.
        assertEquals("t_about|t_business|t_category_pretty_pic|t_community|t_companynews|t_hot|t_hotline|"
                + "t_myservice|t_mysns|t_pic|t_product_part|t_product_pretty_pic|t_promotions|t_shop_info|"
                + "t_subbranch|t_user|t_version|t_wallpaper|",
                rows(db, "select name from sqlite_master where type = 'table' and name like 't!_%' escape '!'"
                        + " order by name"));
        // Twelve version rows, ids 1 to 12, each at ver 0. A desc that itself holds commas reads
        // like extra columns here, because rows() also joins columns with commas.
        assertEquals("1,0,t_category_pretty_pic,t_product_pretty_pic,t_pic|2,0,t_wallpaper|3,0,t_business|"
                + "4,0,t_hotline|5,0,t_subbranch|6,0,t_community|7,0,t_hot|8,0,t_promotions|9,0,t_companynews|"
                + "10,0,t_about|11,0,PUSH|12,0,MARK|",
                rows(db, "select id, ver, desc from t_version order by id"));
        // 线上店铺: shop_id与site_id为0
        assertEquals("1,0,0|", rows(db, "select id, shop_id, site_id from t_shop_info"));
        db.close();
    }

    /**
     * For two rows (1,a) and (2,b) this gives "1,a|2,b|". The cursor is closed here; the database
     * stays open for the caller to close.
     */
    private static String rows(SQLiteDatabase db, String sql) {
        StringBuilder sb = new StringBuilder();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                sb.append(i > 0 ? "," : "").append(c.getString(i));
            }
            sb.append('|');
        }
        c.close();
        return sb.toString();
    }
}
