/*
 * Static helpers for Android screens and the network, sharing no state. Each method works on its
 * own, except that the dialog returned by showDialog is the one to pass later to dismissDialog.
 */
package cn.prinorex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用通用工具<br>
 */
public class AppUtil {

	/**
	 * 网络是否可用<br>
	 */
	public static boolean checkNetworkInfo(Context context) {
		// getSystemService is cast straight to ConnectivityManager, so the context must be able to
		// supply that service.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means there is no active network, and the method then returns false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 显示等待框<br>
	 */
	public static ProgressDialog showDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭等待框<br>
	 */
	public static void dismissDialog(ProgressDialog dialog) {
		// The check makes the call harmless with null or with a dialog that is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 半角转全角<br>
	 */
	public static String ToSBC(String input) {
		// A null input throws NullPointerException here.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Space (32) is handled apart: adding the usual offset would not give its full-width
			// form, so it becomes the ideographic space U+3000.
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// 65248 is 0xFEE0, the gap between ASCII 33..126 and their full-width forms; for
				// example 'A' (65) becomes 65313 (U+FF21).
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 给定宽度内能显示的字数(按每字占一个字号宽)<br>
	 */
	public static int getWordCount(int width, float textSize) {
		// The float quotient is cut to an int: width 480 and textSize 22.5 give 21.33, so 21. A
		// textSize of 0 yields Integer.MAX_VALUE.
		return (int) (width / textSize);
	}

	/**
	 * 本机IPv4地址,没有时返回null<br>
	 */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and addresses are scanned in enumeration order, and the first match wins.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A 4-byte raw address is IPv4, so IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and falls through to the null return; String.valueOf guards a
			// null message.
			Log.e("cloudapp", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * 隐藏软键盘<br>
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 requests no special hiding behavior.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
