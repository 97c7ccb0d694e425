/*
 * Background service that finds the device's province and city, then polls the server for push
 * messages and delivers them. A start request copies the caller's foreground flag into the static
 * isAppRunning and starts a location client; the first callback with a non-empty address fills the
 * Constants location fields and starts a single MessageThread. That thread fetches a message,
 * checks whether this app owns the top task, and either posts a notification that reopens
 * StartActivity or broadcasts the url to the screen on top, then sleeps. isRunning is shared
 * between the service callbacks and the thread and decides when polling ends.
 */
package cn.prinorex;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.prinorex.common.util.FileLog;
import cn.prinorex.dataaccess.bean.respond.RspBodyPushBean;
import cn.prinorex.service.push.PushServiceimpl;
import cn.prinorex.util.Constants;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * # 拉取服务器消息的服务 #
 */
public class PushService extends Service {
    /**
     * Static and shared: BaseActivity sets it true on start, onStart copies it from the intent,
     * and updateIsAppRunning overwrites it before each delivery choice.
     */
    public static boolean isAppRunning = true; // app是否在前台运行
    // 界面的推送接收器要求发送方持有的权限: signature级, 其他应用无法持有
    private static final String BROADCAST_PERMISSION = "cn.prinorex.permission.PUSH_BROADCAST";
    private int count; // 已收到的定位回调次数,达到max次仍无地址则停止定位
    private LocationClientOption option;
    /**
     * Upper bound for count: after 5 callbacks without an address the client stops and polling is
     * never started from it.
     */
    private final int max = 5;

    /**
     * Stays null until the first usable address arrives and is never reset, so at most one polling
     * thread starts per service instance.
     */
    private MessageThread messageThread = null; // 监听消息线程
    private boolean isRunning = true; // 服务是否在运行

    /**
     * Fixed ID, so each new notification replaces the previous one instead of adding another.
     */
    private int messageNotificationID = 1;
    private Notification messageNotification = null;
    private NotificationManager messageNotificatioManager = null;
    /**
     * Milliseconds slept after each poll; the first poll runs as soon as the thread starts.
     */
    private int time = 30000; // 每隔30秒查询一次服务器消息

    int CMD_STOP_SERVICE = 0; // 停掉service
    int CMD_RESET_SERVICE = 1; // 重新开始监听service
    int CMD_SET_SHOW_WAY = 2; // 设置提醒方式,震动或响铃、只显示或只移到最上面

    /**
     * # 构造函数, 完成初始化 #
     * #
     */
    public PushService() {
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation calls onStart(Intent, int) below, where the actual start
        // handling happens.
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        isRunning = false; // 停止消息线程的轮询
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startid) {

        // The intent is null when the system restarts the service on its own; the previous flag is
        // then kept. A missing extra reads as false.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            isAppRunning = bundle.getBoolean("isAppRunning"); // default false
        }
        isRunning = true;
        // Every start request builds a new LocationClient; polling still starts only once because
        // of the messageThread check.
        getLocationInfo();
    }

    /**
     * 获取当前的省份信息 判断是否在前台
     */
    private void getLocationInfo() {
/*定位代码*/
        try {
            // Reset here so the retry limit starts fresh for this location request.
            count = 0;
            final LocationClient mLocationClient = new LocationClient(this);
            option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setPriority(LocationClientOption.NetWorkFirst);
            option.setProdName("locSDKDemo2"); // 设置产品线名称
            // Callbacks keep arriving until stop() is called, which is why they are counted below.
            option.setScanSpan(3000);
            mLocationClient.setLocOption(option);

            mLocationClient
                    .registerLocationListener(new BDLocationListener() {

                        @Override
                        public void onReceiveLocation(BDLocation location) {
                            count += 1;
                            if (location.getAddrStr() != null
                                    && !location.getAddrStr().equals("")) {
                                Constants.GETED_LOCATION = true;//是否得到位置的标志量
                                // The client stops as soon as an address is usable, so later fixes
                                // do not overwrite the location fields.
                                mLocationClient.stop();
                                if (location == null) {
                                    return;
                                } else {
                                    String pro = "";
                                    String city = "";
                                    String address = location.getAddrStr();

                                    if (address != null) {
                                        // Province is the text up to and including 省, minus a
                                        // leading 中国: for 中国X省Y市Z区, 中国 is at 0 and 省 at 3, so pro
                                        // = substring(2, 4) = X省. The check is > 0, so a 省 at
                                        // index 0 is ignored.
                                        if (address.indexOf("省") > 0) {
                                            if (address.indexOf("中国") >= 0) {
                                                pro = address.substring(address
                                                                .indexOf("中国") + 2,
                                                        address.indexOf("省") + 1);
                                            } else {
                                                pro = address.substring(0,
                                                        address.indexOf("省") + 1);
                                            }
                                        }
                                        // City is the text after 省 (else after 中国, else from the
                                        // start) up to and including 市: in the same example 省 is
                                        // at 3 and 市 at 5, giving substring(4, 6) = Y市; for X市Y区
                                        // it gives substring(0, 2) = X市.
                                        if (address.indexOf("市") > 0) {
                                            if (address.indexOf("省") > 0) {
                                                city = address.substring(address
                                                                .indexOf("省") + 1,
                                                        address.indexOf("市") + 1);
                                            } else if (address.indexOf("中国") >= 0) {
                                                city = address.substring(address
                                                                .indexOf("中国") + 2,
                                                        address.indexOf("市") + 1);
                                            } else {
                                                city = address.substring(0,
                                                        address.indexOf("市") + 1);
                                            }
                                        }
                                        // Addresses without 省, such as X市Y区, fall back to the
                                        // city, so pro also becomes X市.
                                        if (pro == null || pro.equals("")) {
                                            pro = city;
                                        }
                                        Constants.LOCATION = location.getLongitude() + ","
                                                + location.getLatitude();
                                        Constants.PROVINCE_NOW = pro;
                                        Constants.CITY_NOW = city;
                                       // Keeps repeated location results and repeated start
                                       // requests from launching a second polling thread.
                                       if (messageThread == null) {
                                            messageThread = new MessageThread();
                                            isRunning = true;
                                            //啓動GET
                                            messageThread.start();
                                        }
                                    }
                                }
                            } else {
                                if (count >= max) {
                                    mLocationClient.stop();
                                }
                            }
                        }
                    });
            mLocationClient.start();

        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    /**
     * 开辟一个线程专门读取服务器的信息
     */
    private class MessageThread extends Thread {
        @Override
        public void run() {
            // Checked once per loop; after onDestroy clears isRunning the thread ends once its
            // current sleep is over.
            while (isRunning) {
                try {
                    RspBodyPushBean msgData = PushService.this
                            .getServerMessage();
                    // A null bean, null or empty content and the literal text null all count as no
                    // new message and go straight to the sleep.
                    if (msgData != null && msgData.getContent() != null
                            && !msgData.getContent().equals("") && !msgData.getContent().equals("null")) { // 消息更新
                        // The static flag may be stale from an earlier start, so it is refreshed
                        // right before the choice.
                        updateIsAppRunning();
                        if (!isAppRunning) { // 如果app不是处于正在运行
                            // Tapping the notification reopens StartActivity with comeFrom true,
                            // which makes it open the pushed url in BrowserActivity after the main
                            // screen.
                            Intent messageIntent = new Intent(PushService.this,
                                    StartActivity.class);
                            messageIntent.putExtra("comeFrom", true);
                            messageIntent.putExtra("url", msgData.getUrl()); // msgData现在特指RspBodyPushBean
                            messageIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                            // replaces its extras, so the notification carries the newest url.
                            PendingIntent messagePendingIntent = PendingIntent
                                    .getActivity(PushService.this, 0,
                                            messageIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            messageNotification = new Notification();
                            messageNotification.icon = R.drawable.is_hot;
                            messageNotification.tickerText = "新消息";
                            messageNotification.defaults = Notification.DEFAULT_SOUND;
                            messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
                            messageNotificatioManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            messageNotification.contentIntent = messagePendingIntent;
                            messageNotification.setLatestEventInfo(
                                    PushService.this, "新消息",
                                    msgData.getContent(), messagePendingIntent);
                            messageNotificatioManager.notify(
                                    messageNotificationID, messageNotification);
                        } else { // 否则
                            // With the app in front, the message goes to the visible screen as a
                            // broadcast instead of a notification.
                            PushService.this.sendMsgData(msgData);
                        }
                    }
                    Thread.sleep(time);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // getServerMessage catches its own failures and returns null, so a failed
                    // request just waits for the next round; only an interrupted sleep lands here,
                    // and the loop continues.
                    FileLog.log("PushService + " + e.getMessage());
                }
            }
        }
    }

    /**
     * # 查询服务器信息 #
     */
    private RspBodyPushBean getServerMessage() {
        // A fresh PushServiceimpl is built for each poll; any exception from the update leaves
        // bean null.
        RspBodyPushBean bean = null;
        try {
            PushServiceimpl push = new PushServiceimpl(this);
            push.updateData();
            bean = push.getRspBodyPushBean();
        } catch (Exception e) {
            FileLog.log("getServerMessage " + e.getMessage());
        }
        return bean;
    }

    /**
     * # 注册界面的推送接收器: 要求权限且不导出, 只接收本应用(PushService)发出的广播 #
     */
    public static Intent registerPushReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists from API 33 on, so older versions use the four-argument
        // overload; in both, the null scheduler runs onReceive on the main thread.
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, BROADCAST_PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, BROADCAST_PERMISSION, null);
    }

    /**
     * # 发送广播 #
     */
    public void sendMsgData(RspBodyPushBean msgInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", msgInfo.getUrl());
        // handle 1 tells BaseActivity's DataReceiver to show the prompt for this url.
        bundle.putInt("handle", 1);
        intent.putExtras(bundle);

        ActivityManager activityManager = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = activityManager
                .getRunningTasks(1).get(0);
        // The action is the class name of the activity on top of the current task, so only a
        // receiver whose filter lists that action gets the message.
        intent.setAction(runningTaskInfo.topActivity.getClassName());
        sendMyBroadcast(intent);
    }

    private void sendMyBroadcast(Intent intent) {
        sendBroadcast(intent);
    }


    /**
     * 判断经app是否处于前台运行
     */
    private void updateIsAppRunning() {
        try {
            // 判断是否在前台运行
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo info = am.getRunningTasks(1)
                    .get(0);
            String packageName = info.baseActivity.getPackageName(); // 该获取的是最底层的acitity而非现在正在显示的
            // Compares the package of the task's base activity, not the one on top, with this
            // app's package; after an exception the previous value is kept.
            isAppRunning = packageName.equals(getPackageName());
        } catch (Exception e) {
            Log.e("norvevik", "" + e.getMessage());
        }
    }
}
