/*
 * Holds the app's shared constants and global state as public static fields, with no methods. The
 * final fields fix command codes, version slot ids, template style ids, result request codes and
 * server path suffixes. The non-final fields hold values any caller can overwrite at run time: the
 * service base address, screen size, storage paths, share texts, cached content lists, social
 * login endpoints and keys, location, and signed-in user data.
 */
package cn.prinorex.util;

import cn.prinorex.dataaccess.bean.FullViewBean;
import cn.prinorex.dataaccess.bean.MoreBaseBean;
import cn.prinorex.dataaccess.bean.PartInfoBean;
import cn.prinorex.dataaccess.bean.UserBean;
import cn.prinorex.dataaccess.bean.VideoListInfoBean;

import java.util.ArrayList;
import java.util.List;

public class Constants {
	// app信息
	public static final String TAG = "cloudapp";// APP标识
	/**
	 * Command codes run from 1 to 12 with no gaps or repeats, so each one names exactly one
	 * feature.
	 */
	public static final int CMD_HOT_INFO = 1;// 热点讯息
	public static final int CMD_DISCOUNT_INFO = 2;// 促销讯息
	public static final int CMD_COMPANY_TRENDS = 3;// 企业动态
	public static final int CMD_PRETTY_PIC = 4;// 美图欣赏
	public static final int CMD_WALLPAPER = 5;// 精美壁纸
	public static final int CMD_COMMUNITY = 6;// 社群联动
	public static final int CMD_SERVICE = 7;// 在线客服
	public static final int CMD_MORE = 8;// 更多内容
	public static final int CMD_PUSH = 9;// 推送
	public static final int CMD_APNS = 10;// 手机状态
	public static final int CMD_OAUTH = 11;// 新浪微博授权
	public static final int CMD_RESERVE = 12;// 在线预约
	
	/**
	 * Version slot ids also run from 1 to 12.
	 */
	public static final int VER_PRETTY_PIC = 1;// 美图欣赏数据版本号
	public static final int VER_WALLPAPER = 2;// 精彩壁纸数据版本号
	public static final int VER_BUSINESS = 3;// 商家信息数据版本号
	public static final int VER_HOTLINE = 4;// 热点信息数据版本号
	public static final int VER_BRANCH = 5;// 分店信息数据版本号
	public static final int VER_COMMUNITY = 6;// 社群联动数据版本号
	public static final int VER_HOT_INFO = 7;// 热点讯息数据版本号
	public static final int VER_PROMOTIONS = 8;// 优惠信息数据版本号
	public static final int VER_COMPANY_NEWS = 9;// 企业新闻数据版本号
	public static final int VER_BODY = 10;// 关于本店数据版本号
	public static final int VER_PUSH = 11;// 推送开关状态版本号
	/**
	 * VER_MARK has no label and shares the value 12 with VER_COUNT and VER_PUSH's successor slot,
	 * so code that compares against 12 cannot tell these two names apart.
	 */
	public static final int VER_MARK = 12;
	/**
	 * VER_COUNT equals the highest slot id, so counting from 1 up to VER_COUNT visits every slot
	 * declared above.
	 */
	public static final int VER_COUNT = 12;// 更新模块数量版本号
	// 风格1对应模板数据
	public static final int PRETTY_PIC = 1;
	/**
	 * Style ids are declared out of numeric order: PRETTY_PIC 1, VIDEO 2, WALLPAPER 3, FULLVIEW 4.
	 */
	public static final int FULLVIEW = 4;
	public static final int VIDEO = 2;
	public static final int WALLPAPER = 3;
	public static final String VIDEO_PATH = "file:///android_asset/video/";
	// 页面返回数据
	public static final int EDIT_MY_SERVICE = 103;
	/**
	 * Request codes are distinct (103 to 107, 110, 111), so a result handler comparing against
	 * them can tell each request apart.
	 */
	public static final int EDIT_MAP_REQUEST = 104;
	public static final int EDIT_CAMERA_REQUEST = 105;
	public static final int EDIT_ALBUM_REQUEST = 106;
	public static final int EDIT_PHOTO_CUT_REQUEST = 107;
	public static final int WEIBOBIND_REQUEST = 110;// 微博绑定
	public static final int WEIBO_SHARE_REQUEST = 111;// 微博分享
	// 接口路径
	public static final String INTERFACE_PRETTY_PIC = "/products.do?param=";
	public static final String INTERFACE_DISCOUNT_INFO = "/hot/pre.do?param=";
	public static final String INTERFACE_COMPANY_TRENDS = "/hot/dynamic.do?param=";
	public static final String INTERFACE_WALLPAPER = "/download/pic.do?param=";
	public static final String INTERFACE_COMMUNITY = "/community/link.do?param=";
	public static final String INTERFACE_HOT_INFO = "/hot/recommand.do?param=";
	public static final String INTERFACE_SERVICE = "/service/custom.do?param=";
	public static final String INTERFACE_MORE = "/service/about.do?param=";
	public static final String INTERFACE_PUSH = "/push.do?param=";
	public static final String INTERFACE_APNS = "/apns.do?param=";
	public static final String INTERFACE_OAUTH = "/weibo/authorization.do?param="; // 授权
	public static final String INTERFACE_RESERVE = "/book/onlinebook.do?param="; // 在线预约
	// 接入点
	public static String ACCESS_SERVICE_LINK = "http://app.vendor.example:8080/APPInterfaceServer";
	// 是否显示shop按钮
	public static int SHOW_SHOP = 1;
	/**
	 * 480x800 is only a starting value; both fields are non-final and can be overwritten with the
	 * real screen size.
	 */
	public static int SCREEN_WIDTH = 480;// 屏幕宽度
	public static int SCREEN_HEIGHT = 800;// 屏幕高度
	// sd卡路径
	public static String SDCARD_PATH = "";
	// 应用名称
	public static String APP_NAME = "appstorm";
	// 路径
	public static String PATH_APP = "/" + APP_NAME + "/";
	/**
	 * Like PATH_APP above, these paths are built once, when the class is initialised, from the
	 * APP_NAME value at that moment. With "appstorm" this gives "/appstorm/usersHead/". Assigning
	 * APP_NAME later does not rebuild any of them.
	 */
	public static String PATH_USER = "/" + APP_NAME + "/usersHead/";
	public static String PATH_PRODUCT = "/" + APP_NAME + "/product/";
	public static String PATH_SERVICE = "/" + APP_NAME + "/service/";
	public static String PATH_COMMUNITY = "/" + APP_NAME + "/community/";
	public static String PATH_HOT = "/" + APP_NAME + "/hot/";
	public static String PATH_MORE = "/" + APP_NAME + "/more/";
	public static String PATH_TEMP = "/" + APP_NAME + "/temp/";
	public static String PATH_VIDEO = "/" + APP_NAME + "/video/";
	public static String PATH_LOG = "/" + APP_NAME + "/log/";
	// 商家与分店ID(根据需求定义)
	public static int SHOP_ID = 0;// 线上为0 线下写入分店ID
	public static int SITE_ID = 0;// 线上为0 线下写入分店ID
	public static String YY_SEARCH = "http://yy.3g.cn/";// 夜游精灵url
	public static String REG_LINK = "http://shop.vendor.example/user/register"; // 注册链接
	public static String FEEDBACK = "http://shop.vendor.example/feedback"; // 意见反馈
	public static String SHOP_LINK = "http://shop.vendor.example";// 分享url配置
	
	/** 分享相关内容 */
	public static String APP_DOWLOAD_LINK = "";
	/**
	 * The share texts start empty and stay empty until something assigns them.
	 */
	public static String INVITE_FRIEND_SMS_CONTENT = "";
	public static String SHARE_CONTENT = "";
	public static String EMAIL_SUBJECT = "";
	public static String EMAIL_CONTENT = "";
	
	// class数据
	public static List<PartInfoBean> HOT_PART_LIST = new ArrayList<PartInfoBean>();// 特惠热点信息
	/**
	 * These lists start empty rather than null. The fields are non-final, so a list can be
	 * replaced as well as filled.
	 */
	public static List<PartInfoBean> PRODUCT_PART_LIST = new ArrayList<PartInfoBean>();// 美图欣赏信息
	public static List<PartInfoBean> TAB_PART_LIST = new ArrayList<PartInfoBean>();// 风格5tab切换信息

	/**
	 * Starts as an empty bean, not null, so it can be read before any video data arrives.
	 */
	public static VideoListInfoBean VIDEO_LIST = new VideoListInfoBean();// 视频信息
	public static List<MoreBaseBean> MORE_ITEM_LIST = new ArrayList<MoreBaseBean>();// 列表信息


	// 分屏显示的信息
	public static List<FullViewBean> FULL_VIEW_LIST = new ArrayList<FullViewBean>();// 列表信息
	// 新浪
	public static String SINA_WEIBO_URL = "";
	/**
	 * Both weibo URLs default to the empty string.
	 */
	public static String TENCENT_WEIBO_URL = "";
	
	/**
	 * Sina endpoints follow the OAuth 2 flow: first authorize, then access_token, then the user
	 * and status calls. The app key, secret and redirect URI are left empty here.
	 */
	public static String SINA_WEIBO_BIND_URL = "https://api.weibo.com/oauth2/authorize";
	public static String SINA_WEIBO_APP_KEY = "";
	public static String SINA_WEIBO_APP_SECKET = "";
	public static String SINA_WEIBO_REDIRECT_URI = "";
	public static String SINA_WEIBO_ACCESS_URL = "https://api.weibo.com/oauth2/access_token";
	public static String SINA_WEIBO_USER_INFO_URL = "https://api.weibo.com/2/users/show.json";
	public static String SINA_WEIBO_PUBLISH = "https://api.weibo.com/2/statuses/update.json";
	public static String SINA_WEIBO_PUBLISH_PIC = "https://api.weibo.com/2/statuses/upload.json";

	// 腾讯
	
	public static String TENCENT_WEIBO_AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";
	/**
	 * Tencent endpoints follow the same OAuth 2 authorize and access_token order. It also has
	 * three publish variants: text only, uploaded picture, and picture by URL.
	 */
	public static String TENCENT_WEIBO_ACCESS_TOKEN_URL = "https://open.t.qq.com/cgi-bin/oauth2/access_token";
	public static String TENCENT_WEIBO_USER_INFO_URL = "https://open.t.qq.com/api/user/info";
	public static String TENCENT_WEIBO_PUBLISH = "https://open.t.qq.com/api/t/add";
	public static String TENCENT_WEIBO_PUBLISH_PIC = "https://open.t.qq.com/api/t/add_pic";
	public static String TENCENT_WEIBO_PUBLISH_PIC_URL = "https://open.t.qq.com/api/t/add_pic_url";
	
	/**
	 * Key and secret start empty, like the Sina pair.
	 */
	public static String TENCENT_WEIBO_APP_KEY = "";
	public static String TENCENT_WEIBO_APP_SECKET = "";
	// 推送判断位置
	public static int VER_PUSH_CURRENT = -1;
	// 当前位置
	public static String PROVINCE_NOW = "";
	/**
	 * Province and city start as empty strings, not null.
	 */
	public static String CITY_NOW = "";
	// 登录成功后的位置
	public static String LOCATION = "";
	/* 默认false 判断是否获取到地理位置 */
	public static boolean GETED_LOCATION = false;
	// 地址
	public static String DEFAULT_LOCATION = "";
	/** 应用是否在运行 */
	public static boolean isAppRunning = false;
	/**
	 * Empty until assigned.
	 */
	public static String MAC_ADDRESS = "";
	// 新浪微博用户信息
	public static UserBean SINA_USER_INFO = null;
	/**
	 * Both user slots start null, so readers must check for null before use.
	 */
	public static UserBean TENCENT_USER_INFO = null;
	/**
	 * The array is public and non-final, and its elements can be changed in place by any caller.
	 */
	public static int[] weiboType = { 1, 2 };
    public static final String OAUTH_VERSION_2_A = "2.a";
	/**
	 * Empty until assigned.
	 */
	public static String APP_URL = "";// app 安装包url

}
