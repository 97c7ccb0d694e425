/*
 * Fetches a URL with a plain HTTP GET and returns the whole response body as a byte array.
 */
package cn.prinorex.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP访问<br>
 */
public class Http {

	/**
	 * 以GET方式取得网页内容<br>
	 * 
	 * @param url 地址
	 * @return 应答body的字节,应答码不是200时返回null
	 */
	public static byte[] getWebContentByGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200 gives null rather than an exception; connection and read
			// failures still throw IOException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toByteArray();
		} finally {
			// Runs on every path, including the null return and a failed read.
			conn.disconnect();
		}
	}
}
