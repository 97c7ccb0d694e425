package cn.prinorex.util.tencentbind.util;

/**
 * 字符串判断
 */
public class QStrOperate {

	/**
	 * A value counts only when it is non-null and not "".
	 */
	public static boolean hasValue(String str) {
		// Whitespace counts, so " " has a value.
		return str != null && str.length() > 0;
	}
}
