/*
 * Splash screen that fills shared settings in Constants, starts PushService and moves on to the
 * main screen after a short delay. onCreate reads whether a push notification opened it, fills
 * Constants, starts the service, and in every case starts a timer thread. The thread sleeps time
 * seconds and posts a message to updateHandler on the main thread, which opens AppMainActivity,
 * plus BrowserActivity for a pushed url, and finishes the splash.
 */
package cn.prinorex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.prinorex.common.util.FileLog;
import cn.prinorex.dataaccess.bean.ShopInfoBean;
import cn.prinorex.dataaccess.bean.VideoListInfoBean;
import cn.prinorex.service.start.ConfigServiceimpl;
import cn.prinorex.service.start.ShopInfoServiceimpl;
import cn.prinorex.ui.AppMainActivity;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.util.Constants;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 取得系统常量并进入主界面
 */
public class StartActivity extends Activity {
    /**
     * True only when PushService's notification launched this screen with comeFrom set.
     */
    private boolean isFromPush;
    private Thread thread;
    /**
     * Delay in seconds before leaving the splash: 1 gives a 1000 ms sleep.
     */
    private int time = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 使界面都是竖屏显示
        // 进入程序后的欢迎界面
        try {
            setContentView(R.layout.start);
            isFromPush = getIntent().getBooleanExtra("comeFrom", false);
            initConstant();
            // PushService copies this extra into its static isAppRunning flag when it handles the
            // start.
            startService(new Intent(this, PushService.class).putExtra("isAppRunning", true));
        } catch (Exception e) {
            Log.e("norvevik", "" + e.getMessage());
        } finally { // 设置出错也要计时进入主界面
            thread = new Thread(updateThread);
            thread.start();
        }
    }

    /**
     * 初始化常量值,如屏幕宽度和高度等
     */
    private void initConstant() {
        WindowManager manage = getWindowManager();
        Display display = manage.getDefaultDisplay();
        Constants.SCREEN_HEIGHT = display.getHeight();
        Constants.SCREEN_WIDTH = display.getWidth();
        Constants.SDCARD_PATH = Environment
                .getExternalStorageDirectory().getAbsolutePath();
        try {
            // Constants fields are static and outlive the activity in the process, so each launch
            // resets them before the config is parsed.
            Constants.APP_NAME = "";
            Constants.ACCESS_SERVICE_LINK = "";
            //门店搜索接口
            Constants.YY_SEARCH = "";
            //注册参数入口地址
            Constants.REG_LINK = "";
            //意见反馈
            Constants.FEEDBACK = "";
            Constants.SHOP_LINK = "";

            //应用下载地址
            Constants.APP_DOWLOAD_LINK = "";
            //邀请好友短信内容
            Constants.INVITE_FRIEND_SMS_CONTENT = "";
            //分享文字
            Constants.SHARE_CONTENT = "";
            //邮件标题
            Constants.EMAIL_SUBJECT = "";
            //邮件内容
            Constants.EMAIL_CONTENT = "";
            //新浪AppKey
            Constants.SINA_WEIBO_APP_KEY = "";
            //新浪App密钥
            Constants.SINA_WEIBO_APP_SECKET = "";
            //回调地址
            Constants.SINA_WEIBO_REDIRECT_URI = "";
            //腾讯微博key
            Constants.TENCENT_WEIBO_APP_KEY = "";
            //腾讯微博secket
            Constants.TENCENT_WEIBO_APP_SECKET = "";


            Constants.PROVINCE_NOW = "";
            Constants.CITY_NOW = "";
            Constants.LOCATION = "";
            Constants.GETED_LOCATION = false;
            Constants.DEFAULT_LOCATION = "";

            Constants.APP_URL = "";
            Constants.SINA_WEIBO_URL = "";
            Constants.TENCENT_WEIBO_URL = "";

            // Lists start out empty, not null, ahead of parsing.
            Constants.TAB_PART_LIST = new ArrayList<>();
            Constants.PRODUCT_PART_LIST = new ArrayList<>();
            Constants.HOT_PART_LIST = new ArrayList<>();
            Constants.FULL_VIEW_LIST = new ArrayList<>();
            Constants.MORE_ITEM_LIST = new ArrayList<>();
            Constants.VIDEO_LIST = new VideoListInfoBean();

            // 解析配置文件
            InputStream is = this.getResources().openRawResource(R.raw.config);
            ConfigServiceimpl configService = new ConfigServiceimpl();
            // The raw config resource is handed to the parser as a stream; the fields below are
            // read only after it returns.
            configService.tryParseResponse(is);

            // An empty list after parsing turns into null; a non-empty list is kept and a null one
            // stays null.
            if (Constants.FULL_VIEW_LIST != null && Constants.FULL_VIEW_LIST.size() <= 0) {
                Constants.FULL_VIEW_LIST = null;
            }

            // 配置存储路径,用于配置app_name
            Constants.PATH_PRODUCT = "/" + Constants.APP_NAME + "/product/";
            // Every path is built from APP_NAME as it stands after parsing: with APP_NAME demo,
            // PATH_SERVICE is /demo/service/.
            Constants.PATH_SERVICE = "/" + Constants.APP_NAME + "/service/";
            Constants.PATH_COMMUNITY = "/" + Constants.APP_NAME + "/community/";
            Constants.PATH_HOT = "/" + Constants.APP_NAME + "/hot/";
            Constants.PATH_MORE = "/" + Constants.APP_NAME + "/more/";
            Constants.PATH_TEMP = "/" + Constants.APP_NAME + "/temp/";
            Constants.PATH_VIDEO = "/" + Constants.APP_NAME + "/video/";
            Constants.PATH_LOG = "/" + Constants.APP_NAME + "/log/";
        } catch (Exception e) {
            // A failure here is only logged; the shop and MAC steps below still run.
            FileLog.log("initConstant " + e.getMessage());
        }
        // These two calls sit outside the try, so their exceptions reach onCreate's catch and skip
        // the startService call there, while the timer still starts.
        initShopInfo();
        initMacAddress();
    }

    /**
     * 获取客户信息
     */
    private void initShopInfo() {
        ShopInfoServiceimpl service = new ShopInfoServiceimpl(this);
        ShopInfoBean bean = service.getShopInfo();
        Constants.SHOP_ID = bean.getShopId();
        Constants.SITE_ID = bean.getSiteId();
    }

    /**
     * 初始化MAC地址
     */
    private void initMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        Constants.MAC_ADDRESS = info.getMacAddress();
    }

    /**
     * 计时结束后进入主界面
     */
    Handler updateHandler = new Handler() {
        // The handler is created while the activity is built on the main thread, so handleMessage
        // runs there and can start activities.
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) { // 等待期间用户已按返回键离开则不再进入
                jumpToMainActivity();// 进入主界面，同时为了节省系统统内存，需要结束欢迎界面
            }
        }
    };

    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            // The message is obtained before the sleep; it carries no data and only signals that
            // the delay is over.
            Message msg = updateHandler.obtainMessage();
            try {
                // An interrupted sleep is logged and the message is still sent, so the jump
                // happens early rather than never.
                Thread.sleep(time * 1000);
            } catch (Exception e) {
                Log.e("norvevik", e.getMessage());
            }
            updateHandler.sendMessage(msg);
        }
    };

    /**
     * 进入主界面
     */
    private void jumpToMainActivity() {
        try {
            // 启动主程序
            Intent intent = new Intent(StartActivity.this,
                    AppMainActivity.class);
            // The main screen starts first; when launched from a push, BrowserActivity starts
            // after it and sits on top with the url from the launching intent.
            startActivity(intent);
            if (isFromPush) {
                Intent push = new Intent(StartActivity.this, BrowserActivity.class);
                push.putExtra("url", getIntent().getStringExtra("url"));
                startActivity(push);
            }
            // Finishing removes the splash, so back does not return to it.
            finish();
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
            FileLog.log("jumpToMainActivity   " + e.getMessage());
        }
    }
}
