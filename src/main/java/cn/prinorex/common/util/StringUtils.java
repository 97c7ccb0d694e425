/*
 * Encodes bytes as single-line Base64 and removes every character the regex \s matches from a
 * string.
 */
package cn.prinorex.common.util;

import android.util.Base64;

/**
 * 字符串处理<br>
 */
public class StringUtils {

	/**
	 * Base64编码(不换行)<br>
	 */
	public static String encodeBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 去掉所有空白(空格、制表符、回车、换行)<br>
	 */
	public static String replaceBlank(String str) {
		return str.replaceAll("\\s", "");
	}
}
