/*
 * Sends one request to the server and parses its reply, with the action code choosing both ends.
 * dataProcess serializes the request bean with a handler picked by the action, Base64-encodes and
 * URL-encodes that text, and appends it to the caller's URL. It then fetches that URL by HTTP GET
 * through getDataByReqServer. The reply text goes to a response handler, also picked by the
 * action, which builds the returned body bean. The class keeps no state, so calls do not depend on
 * each other.
 */
package cn.prinorex.protocol.util;

import cn.prinorex.common.net.Http;
import cn.prinorex.common.util.StringUtils;
import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.serviceImpl.ReqApnsServiceImpl;
import cn.prinorex.protocol.serviceImpl.ReqMoreServiceImpl;
import cn.prinorex.protocol.serviceImpl.ReqOauthServiceImpl;
import cn.prinorex.protocol.serviceImpl.ReqPushServiceImpl;
import cn.prinorex.protocol.serviceImpl.ReqServiceImpl;
import cn.prinorex.protocol.serviceImpl.ReqServiceServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspApnsServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspCommunityServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspCompanyTrendsServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspDiscountInfoServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspHotInfoServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspMoreServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspOauthServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspPrettyPicServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspPushServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspServiceServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspWallpaperServiceImpl;
import cn.prinorex.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;

public class ProtocolBL {

	/**
	 * 描述:数据安全传输处理 <br>
	 * 方法 dataProcess
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBody,
			String reqUrl, int action) throws IOException, JSONException {
		String req_data = "";
		// Only five actions have their own request serializer; every other action, including the
		// hot, discount, trends, picture, wallpaper and community codes, falls to the default and
		// uses the generic ReqServiceImpl.
		switch (action) {
		case Constants.CMD_SERVICE: {
			ReqServiceServiceImpl impl = new ReqServiceServiceImpl();
			req_data = impl.handler(reqBody);
			break;
		}
		case Constants.CMD_MORE: {
			ReqMoreServiceImpl impl = new ReqMoreServiceImpl();
			req_data = impl.handler(reqBody);
			break;
		}
		case Constants.CMD_PUSH: {
			ReqPushServiceImpl impl = new ReqPushServiceImpl();
			req_data = impl.handler(reqBody);
			break;
		}
		case Constants.CMD_APNS: {
			ReqApnsServiceImpl impl = new ReqApnsServiceImpl();
			req_data = impl.handler(reqBody);
			break;
		}
		case Constants.CMD_OAUTH: {
			ReqOauthServiceImpl impl = new ReqOauthServiceImpl();
			req_data = impl.handler(reqBody);
			break;
		}
		default: {
			ReqServiceImpl impl = new ReqServiceImpl();
			req_data = impl.handler(reqBody);
		}
		}
		// The serialized text is turned into bytes with the platform default charset and
		// Base64-encoded, then URL-encoded as UTF-8 so that Base64 characters such as '+', '/' and
		// '=' survive in a query string; callers pass a URL ending in "param=", so the result
		// reads like .../link.do?param=<encoded>.
		req_data = reqUrl
				+ URLEncoder.encode(StringUtils.encodeBase64(req_data
						.getBytes()), "utf-8");
		String rsp_data = getDataByReqServer(req_data);
		// Stays null when the action matches none of the eleven response cases, since the second
		// switch has no default; callers cast this value to their own body type.
		RspBodyBaseBean result = null;
		switch (action) {
		case Constants.CMD_HOT_INFO: {
			RspHotInfoServiceImpl impl = new RspHotInfoServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_DISCOUNT_INFO: {
			RspDiscountInfoServiceImpl impl = new RspDiscountInfoServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_COMPANY_TRENDS: {
			RspCompanyTrendsServiceImpl impl = new RspCompanyTrendsServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_PRETTY_PIC: {
			RspPrettyPicServiceImpl impl = new RspPrettyPicServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_WALLPAPER: {
			RspWallpaperServiceImpl impl = new RspWallpaperServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_COMMUNITY: {
			RspCommunityServiceImpl impl = new RspCommunityServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_SERVICE: {
			RspServiceServiceImpl impl = new RspServiceServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_MORE: {
			RspMoreServiceImpl impl = new RspMoreServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_PUSH: {
			RspPushServiceImpl impl = new RspPushServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_APNS: {
			RspApnsServiceImpl impl = new RspApnsServiceImpl();
			result = impl.handler(rsp_data);
			break;
		}
		case Constants.CMD_OAUTH: {
			RspOauthServiceImpl impl = new RspOauthServiceImpl();
			result = impl.handler(rsp_data);
		}
		}
		return result;
	}

	/**
	 * Fetches the URL by GET and decodes the body as UTF-8; an empty string comes back when Http
	 * returns null, while an IOException from the fetch goes to the caller.
	 */
	public static String getDataByReqServer(String reqUrl) throws IOException {
		byte[] data = Http.getWebContentByGet(reqUrl);// 数据安全传输服务
		String result = "";
		if (data != null)
			result = new String(data, "utf-8");
		return result;
	}

}
