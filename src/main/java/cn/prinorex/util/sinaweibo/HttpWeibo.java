package cn.prinorex.util.sinaweibo;

import android.content.Context;

import cn.prinorex.protocol.respond.RspBodyWeiboBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博接口的 HTTP 请求
 */
public class HttpWeibo {

	private static final String BOUNDARY = "----WeiboFormBoundary7d4a6d158c";

	/**
	 * Sends params to url: GET puts them on the query, POST sends a form, and a "pic" parameter
	 * (a local file path) turns the POST into a multipart upload of that file. errCode is 1 for
	 * HTTP 200, else the error_code of Sina's error body.
	 */
	public static RspBodyWeiboBean openUrl(Context context, String url, String method,
			WeiboParameters params, Token token) throws IOException, JSONException {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		List<NameValuePair> files = new ArrayList<NameValuePair>();
		// Every parameter named "pic" becomes a file part, so its value must be a readable local
		// path.
		for (NameValuePair param : params) {
			if (param.getName().equals("pic"))
				files.add(param);
			else
				fields.add(param);
		}
		// The token travels only in the Authorization header, never among the parameters.
		HttpURLConnection conn = send(url, method, fields, files, "OAuth2 " + token.getToken());

		RspBodyWeiboBean rspBodyWeiboBean = new RspBodyWeiboBean();
		rspBodyWeiboBean.setResult(read(conn));
		// Only 200 counts as success. Any other status, 201 too, is parsed as a JSON error body: a
		// missing error_code gives 0, and a body that is not JSON throws JSONException.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			rspBodyWeiboBean.setErrCode(1);
		else
			rspBodyWeiboBean.setErrCode(new JSONObject(rspBodyWeiboBean.getResult()).optInt("error_code"));
		return rspBodyWeiboBean;
	}

	/**
	 * Opens the request and writes its body; files holds name → local path pairs sent as file
	 * parts. authorization may be null.
	 */
	public static HttpURLConnection send(String url, String method, List<NameValuePair> fields,
			List<NameValuePair> files, String authorization) throws IOException {
		StringBuilder query = new StringBuilder();
		// Built for every method, but only GET puts it on the URL and only a POST without files
		// sends it as the body.
		for (NameValuePair field : fields) {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		if (method.equals("GET") && query.length() > 0)
			url += "?" + query;

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 20 s each, for connecting and for every read.
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(method);
		// Null sends no Authorization header; the Tencent calls put their credentials in the
		// parameters instead.
		if (authorization != null)
			conn.setRequestProperty("Authorization", authorization);
		if (method.equals("POST")) {
			conn.setDoOutput(true);
			// files is read only for POST, so other methods may pass null.
			if (files.isEmpty()) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			} else {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = conn.getOutputStream();
				// Values go in as raw UTF-8, not URL-encoded, and BOUNDARY must not occur in any
				// value or file.
				for (NameValuePair field : fields) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ field.getName() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
				}
				// Fields come first, then files. Each part ends with CRLF, and the body ends with
				// the closing "--" delimiter.
				for (NameValuePair file : files) {
					File pic = new File(file.getValue());
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ file.getName() + "\"; filename=\"" + pic.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(pic);
					copy(in, out);
					in.close();
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
				out.close();
			}
		}
		return conn;
	}

	/**
	 * The reply's body as UTF-8 text, also for an error status; the connection is closed after.
	 */
	public static String read(HttpURLConnection conn) throws IOException {
		// From status 400 up, the body is on the error stream, which may be null; in that case ""
		// is returned.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			copy(in, out);
			in.close();
		}
		conn.disconnect();
		return out.toString("UTF-8");
	}

	/**
	 * Leaves both streams open; the caller closes them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
