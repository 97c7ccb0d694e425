/*
 * Base screen class that ties each activity to PushService's foreground flag and push broadcasts.
 * Starting a screen sets PushService.isAppRunning and creates a fresh DataReceiver, and stopping
 * it unregisters that receiver. Every registerReceiver(receiver, filter) call a subclass makes
 * goes through PushService.registerPushReceiver. A received broadcast either closes the screen or
 * shows a prompt that opens BrowserActivity for the pushed url.
 */
package cn.prinorex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import cn.prinorex.ui.browser.BrowserActivity;

/**
 * 所有界面父类
 */
public abstract class BaseActivity extends Activity {
    // 提示框
    private AlertDialog alertDialog;

    /**
     * Replaced by a new instance on every onStart; onStop unregisters whichever instance is
     * current at that moment.
     */
    protected DataReceiver dataReceiver;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

    }

    /**
     * # 创建广播接收器 #
     */
    @Override
    protected void onStart() {
        // Marks the app as in the foreground; the service reads this static flag and refreshes it
        // itself before choosing how to deliver a message.
        PushService.isAppRunning = true;
        dataReceiver = new DataReceiver(); // 来自于Push传回的广播
        super.onStart();
    }

    /**
     * # 注册广播接收器: 不导出且要求权限, 只接收本应用(PushService)发出的广播 #
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Any subclass that calls this two-argument overload gets the restricted registration
        // without doing anything extra.
        return PushService.registerPushReceiver(this, receiver, filter);
    }

    /**
     * # 注销onStart中注册的广播接收器 #
     */
    @Override
    protected void onStop() {
        unregisterReceiver(dataReceiver);
        super.onStop();
    }

    /**
     * # 接收服务传递过来的数据 #
     */
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A prompt that is still showing is cancelled first, so a newer message replaces
                // it instead of stacking dialogs.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                    alertDialog = null;
                }
                Bundle bundle = intent.getExtras();
                // A bundle without a handle key reads as 0, which closes the screen.
                int handle = bundle.getInt("handle");
                switch (handle) {
                    case 0: // 关闭界面
                        finish();
                        break;
                    case 1: // 显示通知
                        final String url = bundle.getString("url");
                        // One listener serves both buttons and tells them apart by which; the url
                        // is captured from this broadcast.
                        DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        Intent intent = new Intent(BaseActivity.this, BrowserActivity.class);
                                        intent.putExtra("url", url);
                                        BaseActivity.this.startActivity(intent);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.cancel();
                                        break;
                                }
                            }
                        };
                        alertDialog = new AlertDialog.Builder(
                                BaseActivity.this)
                                .setTitle("新资讯")
                                .setMessage("是否现在查看？")
                                .setPositiveButton("确定",
                                        onclick)
                                .setNegativeButton("取消",
                                        onclick).create();
                        alertDialog.show();
                        break;
                }
            } catch (Exception e) {
                // Any failure, such as a broadcast with no extras, is only logged at verbose level
                // and the broadcast is dropped.
                Log.v("norvevik", e.toString());
            }
        }
    }
}
