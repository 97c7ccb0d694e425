/*
 * Creates and seeds the app's local SQLite schema the first time SQLiteOpenHelper opens the
 * database. onCreate first empties several cached directories on external storage. It then builds
 * one CREATE TABLE string per table, prepares one t_version row for each of Constants.VER_COUNT
 * slots, and runs all the SQL in a single try block, ending with one t_shop_info row. The public
 * table-name fields are read by the DAO classes, which concatenate them into their own SQL, so a
 * table renamed here changes every DAO statement that uses it.
 */
package cn.prinorex.dataaccess.daoimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.prinorex.common.util.FileIOUtil;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper
{
    /**
     * Parameterized insert for t_version, assigned inside onCreate and bound once per VersionBean
     * in versionList.
     */
    private String initVersion;
    /**
     * Rebuilt from scratch on each onCreate call, so it holds exactly Constants.VER_COUNT beans
     * after the loop finishes.
     */
    List<VersionBean> versionList;

    // 数据库名字
    private static final String DATABASE_NAME = "appStormDB";
    // 数据库版本号
    private static final int DB_VERSION = 1;
    //Table Name
    public static String T_VERSION = "t_version";
    /**
     * Each of these names is read by DAO classes such as HotRecommendDaoimpl (T_HOT) and
     * HotlineDaoimpl (T_HOTLINE), which splice it into their SQL text.
     */
    public static String T_CATEGORY_PRETTY_PIC = "t_category_pretty_pic";
    public static String T_PRODUCT_PRETTY_PIC = "t_product_pretty_pic";
    public static String T_PIC = "t_pic";
    public static String T_WALLPAPER = "t_wallpaper";
    public static String T_COMMUNITY = "t_community";
    public static String T_HOT = "t_hot";
    public static String T_PROMOTIONS = "t_promotions";
    public static String T_COMPANY_NEWS = "t_companynews";
    public static String T_HOTLINE = "t_hotline";
    public static String T_FULL_VIEW = "";//Not exists
    public static String T_SUB_BRANCH = "t_subbranch";
    public static String T_ABOUT = "t_about";
    public static String T_VIDEO = "";//not exists
    public static String T_BUSINESS = "t_business";
    public static String T_MY_SERVICE = "t_myservice";
    public static String T_MY_SNS = "t_mysns";
    public static String T_SHOP_INFO = "t_shop_info";
    public static String T_PRODUCT_PART = "t_product_part";
    public static String T_USER = "t_user";
    //Create Table Sql
    private String cTVersion;
    /**
     * These CREATE TABLE strings are filled only inside onCreate and are null until it runs;
     * nothing else in this class reads them.
     */
    private String cTCategoryPrettyPic;
    private String cTProductPrettyPic;
    private String cTPic;
    private String cTWallpaper;
    private String cTCommunity;
    private String cTHot;
    private String cTPromotions;
    private String cTCompanyNews;
    private String cTHotline;
    private String cSubbranch;
    private String cAbout;
    private String cTBusiness;
    private String cMyService;
    private String cMySns;
    private String cMyProductPart;
    private String cShopInfo;
    private String cUser;

    /**
     * No database is opened here: SQLiteOpenHelper waits for the first getWritableDatabase or
     * getReadableDatabase call, and only then runs onCreate if the file is new. The null factory
     * means the default cursor type is used.
     */
    public DataBaseHelper(Context context) {
        // 参数： 上下文， 数据库名、 null、 版本号
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    // 创建表结构。
    @Override
    public void onCreate(SQLiteDatabase db) {
        /*delete local files*/
        FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_PRODUCT);
        // These deletes run before any table exists, so a newly created database starts alongside
        // emptied product, service, community, hot, more and temp directories under
        // Constants.SDCARD_PATH.
        FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_SERVICE);
        FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_COMMUNITY);
        FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_HOT);
        FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_MORE);
        FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_TEMP);
        /*create Version Table*/
        cTVersion = "create table " + T_VERSION + "(" +
                "id INTEGER PRIMARY KEY," +
                "ver INTEGER," +
                "desc TEXT" +
                ");";
        /*create CategoryPrettyPicTable*/
        cTCategoryPrettyPic = "create table " + T_CATEGORY_PRETTY_PIC + " (" +
                "id INTEGER PRIMARY KEY," +
                "pid INTEGER ," +
                "name TEXT," +
                "time INTEGER ," +
                "pic_url TEXT," +
                "pic_path TEXT," +
                "pic_name TEXT," +
                "product_id INTEGER," +
                "sort_id INTEGER" +
                ");";
        /*create ProductPrettyPicTable*/
        cTProductPrettyPic = "create table " + T_PRODUCT_PRETTY_PIC + " (" +
                "id INTEGER PRIMARY KEY," +
                "catid INTEGER," +
                "name TEXT," +
                "desc TEXT," +
                "url TEXT," +
                "pic_url TEXT," +
                "pic_path TEXT," +
                "pic_name TEXT," +
                "created INTEGER" +
                ");";
        /*create PictureTable*/
        cTPic = "create table " + T_PIC + "(" +
                "id integer primary key autoincrement," +
                "pid INTEGER," +
                "pic1_url TEXT," +
                "pic1_path TEXT," +
                "pic1_name," +
                "pic2_url TEXT," +
                "pic2_path TEXT," +
                "pic2_name" +
                ");";
        /*create WallpaperTable*/
        cTWallpaper = "create table " + T_WALLPAPER + " (" +
                "id INTEGER PRIMARY KEY," +
                "title TEXT," +
                "desc TEXT," +
                "pic_url TEXT," +
                "pic_path TEXT," +
                "thumb_pic_url TEXT," +
                "thumb_pic_path TEXT," +
                "pic_name TEXT," +
                "thumb_pic_name TEXT" +
                ");";
        /*create CommunityTable*/
        cTCommunity = "create table " + T_COMMUNITY + " (" +
                "id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "desc TEXT," +
                "url TEXT," +
                "pic_url TEXT," +
                "pic_path TEXT," +
                "pic_name TEXT" +
                ");";
        /*create HotTable*/
        cTHot = "create table " + T_HOT + " (" +
                "id INTEGER PRIMARY KEY," +
                "type INTEGER," +
                "title TEXT," +
                "desc TEXT," +
                "pic TEXT," +
                "pic_path TEXT," +
                "pic_name TEXT," +
                "url TEXT," +
                "is_read BOOLEAN," +
                "is_hot BOOLEAN," +
                "created INTEGER" +
                ");";
        /*create PromotionsTable*/
        cTPromotions = "create table " + T_PROMOTIONS + " (" +
                "id INTEGER PRIMARY KEY," +
                "type INTEGER," +
                "title TEXT," +
                "desc TEXT," +
                "pic TEXT," +
                "pic_path TEXT," +
                "pic_name TEXT," +
                "url TEXT," +
                "is_read BOOLEAN," +
                "is_hot BOOLEAN," +
                "created INTEGER" +
                ");";
        /*create CompanyNewsTable*/
        cTCompanyNews = "create table " + T_COMPANY_NEWS + "(" +
                "id INTEGER PRIMARY KEY," +
                "type INTEGER," +
                "title TEXT," +
                "desc TEXT," +
                "pic TEXT," +
                "pic_path TEXT," +
                "pic_name TEXT," +
                "url TEXT," +
                "is_read BOOLEAN," +
                "is_hot BOOLEAN," +
                "created INTEGER" +
                ");";
        /*create HotlineTable*/
        cTHotline = "create table " + T_HOTLINE + "(" +
                "id integer primary key autoincrement," +
                "tel TEXT," +
                "mail TEXT," +
                "desc TEXT," +
                "title TEXT" +
                ");";
        /*create SubbranchTable*/
        cSubbranch = "create table " + T_SUB_BRANCH + "(" +
                "id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "tel TEXT," +
                "mobile TEXT," +
                "fax TEXT," +
                "mail TEXT," +
                "companyname TEXT," +
                "addr TEXT," +
                "location TEXT," +
                "showmail BOOLEAN," +
                "showfax BOOLEAN," +
                "showtel BOOLEAN," +
                "showmobile BOOLEAN," +
                "showname BOOLEAN," +
                "showlocation BOOLEAN," +
                "showaddr BOOLEAN," +
                "showcompanyname BOOLEAN" +
                ");";
        /*create AboutTable*/
        cAbout = "create table " + T_ABOUT + " (" +
                "id INTEGER PRIMARY KEY," +
                "content TEXT," +
                "logo_url TEXT," +
                "logo_path TEXT," +
                "logo_name TEXT" +
                ");";
        /*create BusinessTable*/
        cTBusiness = "create table " + T_BUSINESS + "(" +
                "id integer primary key autoincrement," +
                "tel TEXT" +
                ");";
        /*create MyServiceTable*/
        cMyService = "create table " + T_MY_SERVICE + "(" +
                "id integer primary key autoincrement," +
                "cspic TEXT," +
                "csname TEXT," +
                "csphone TEXT," +
                "csareacode TEXT," +
                "csmail TEXT," +
                "csaddress TEXT," +
                "cscoordinate TEXT" +
                ");";
        /*create MySnsTable*/
        cMySns = "create table " + T_MY_SNS + "(" +
                "id integer primary key autoincrement," +
                "name TEXT," +
                "url TEXT," +
                "pic TEXT," +
                "explain TEXT" +
                ");";
        /*create ProductPartTable*/
        cMyProductPart = "create table " + T_PRODUCT_PART + "(" +
                "id INTEGER PRIMARY KEY," +
                "status BOOLEAN," +
                "desc TEXT" +
                ");";
        // create shop info table
        cShopInfo = "create table " + T_SHOP_INFO + "(" +
                "id INTEGER PRIMARY KEY," +
                "shop_id INTEGER," +
                "site_id INTEGER" +
                ")";
        // create user info table
        cUser = "create table " + T_USER + "(" +
                "id integer primary key autoincrement," +
                "uid INTEGER," +
                "weibo_type TEXT," +
                "weibo_user_id TEXT," +
                "profile_image TEXT," +
                "profile_image_path TEXT," +
                "weibo_user_name TEXT," +
                "oauth_token TEXT," +
                "oauth_token_secret TEXT," +
                "expires_in INTEGER," +
                "used INTEGER," +
                "mac_addr TEXT," +
                "add_time INTEGER" +
                ")";

        // The three placeholders are bound positionally from each bean below, in id, ver, desc
        // order.
        initVersion = "insert into " + T_VERSION + "(id, ver, desc)" + " values(?,?,?)";

        versionList = new ArrayList<VersionBean>();
        // For i from 0 to VER_COUNT-1 the bean gets id i+1 and ver 0, so every tracked data set
        // starts at version 0. If VER_COUNT were 3, the rows would get ids 1, 2 and 3.
        for(int i=0; i<Constants.VER_COUNT; i++) {
            VersionBean bean = new VersionBean();
            bean.setId(i+1);
            bean.setVer(0);
            String desc = "";
            // The switch matches the 1-based id against the VER_ constants. Java requires distinct
            // case constants, so each id picks at most one desc; an id that matches none falls to
            // default and keeps the empty desc.
            switch (i+1) {
                case Constants.VER_PRETTY_PIC:
                    // One version row covers three tables here, so its desc is their names joined
                    // by commas: t_category_pretty_pic,t_product_pretty_pic,t_pic.
                    desc = T_CATEGORY_PRETTY_PIC + "," + T_PRODUCT_PRETTY_PIC + "," + T_PIC;
                    break;
                case Constants.VER_WALLPAPER:
                    desc = T_WALLPAPER;
                    break;
                case Constants.VER_BUSINESS:
                    desc = T_BUSINESS;
                    break;
                case Constants.VER_HOTLINE:
                    desc = T_HOTLINE;
                    break;
                case Constants.VER_BRANCH:
                    desc = T_SUB_BRANCH;
                    break;
                case Constants.VER_COMMUNITY:
                    desc = T_COMMUNITY;
                    break;
                case Constants.VER_HOT_INFO:
                    desc = T_HOT;
                    break;
                case Constants.VER_PROMOTIONS:
                    desc = T_PROMOTIONS;
                    break;
                case Constants.VER_COMPANY_NEWS:
                    desc = T_COMPANY_NEWS;
                    break;
                case Constants.VER_BODY:
                    desc = T_ABOUT;
                    break;
                case Constants.VER_PUSH:
                    // PUSH and MARK name no table; these version slots track something other than
                    // one of the tables created here.
                    desc = "PUSH";
                    break;
                case Constants.VER_MARK:
                    desc = "MARK";
                    break;
                default:
                    break;
            }
            bean.setDesc(desc);
            versionList.add(bean);
        }

        // All statements share one try. The first failure skips every later CREATE and insert,
        // keeping only the tables made before it. The exception is logged and not rethrown, so
        // SQLiteOpenHelper still commits its transaction, records the database as created, and
        // does not call onCreate again for it. After the version rows, t_shop_info gets a single
        // row with id 1 holding Constants.SHOP_ID and Constants.SITE_ID.
        try {
            /*Execute sql*/
            db.execSQL(cTVersion);
            db.execSQL(cTCategoryPrettyPic);
            db.execSQL(cTProductPrettyPic);
            // t_pic declares pic1_name and pic2_name without a type. SQLite accepts this, and
            // those columns keep whatever value type is inserted.
            db.execSQL(cTPic);
            db.execSQL(cTWallpaper);
            db.execSQL(cTCommunity);
            db.execSQL(cTHot);
            db.execSQL(cTPromotions);
            db.execSQL(cTCompanyNews);
            db.execSQL(cTHotline);
            db.execSQL(cSubbranch);
            db.execSQL(cAbout);
            db.execSQL(cTBusiness);
            db.execSQL(cMyService);
            db.execSQL(cMySns);
            db.execSQL(cMyProductPart);
            db.execSQL(cShopInfo);
            db.execSQL(cUser);
            /*init t_version table*/
            for(int i=0; i<versionList.size(); i++) {
                // The ids are written explicitly, not generated, so row n in t_version lines up
                // with the VER_ constant whose value is n.
                db.execSQL(initVersion, new Object[]{versionList.get(i).getId(), versionList.get(i).getVer(), versionList.get(i).getDesc()});
            }
            /*init t_shop_info table with shop id*/
            db.execSQL("insert into " + T_SHOP_INFO + "(id, shop_id, site_id)" + " values(?,?,?)",
                    new Object[]{1, Constants.SHOP_ID, Constants.SITE_ID});
        } catch (Exception e) {
            Log.e("dataaccess", e.getMessage());
        }
    }

    // 数据库升级执行方法。
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
