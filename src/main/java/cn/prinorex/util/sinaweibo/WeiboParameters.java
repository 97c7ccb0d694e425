/*
 * An ordered list of name/value pairs. add(key, value) wraps each pair in a BasicNameValuePair,
 * and duplicate keys are kept.
 */
package cn.prinorex.util.sinaweibo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新浪微博请求参数, 按加入的顺序发送
 */
public class WeiboParameters extends ArrayList<NameValuePair> {

	private static final long serialVersionUID = 1L;

	public void add(String key, String value) {
		add(new BasicNameValuePair(key, value));
	}
}
