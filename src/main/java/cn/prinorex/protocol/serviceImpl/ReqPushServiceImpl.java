/*
 * Builds the push-service request body from a ReqBodyPushBean: version, province and city,
 * coordinates, site id and platform, written with putOpt and returned as a JSON string.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;
import cn.prinorex.protocol.base.service.ReqBodyProcessService;
import cn.prinorex.protocol.request.ReqBodyPushBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该类的功能描述 推送服务报文
 */

public class ReqPushServiceImpl extends ReqBodyProcessService {

    @Override
    public String handler(ReqBodyBaseBean reqBodyBaseBean) throws JSONException {
        // Any other bean subtype fails this cast with a ClassCastException.
        ReqBodyPushBean mReqBodyPushBean = (ReqBodyPushBean) reqBodyBaseBean;
        // 创建实例请求对象
        JSONObject mReqJsonObject = new JSONObject();

        // 组装版本号
        mReqJsonObject.putOpt("ver", mReqBodyPushBean.getVer());
        // 组装当前定位信息
        mReqJsonObject.putOpt("pro", mReqBodyPushBean.getPro());
        // Null location parts are left out of the JSON rather than sent as null.
        mReqJsonObject.putOpt("city", mReqBodyPushBean.getCity());

        // 组装坐标信息
        mReqJsonObject.putOpt("lat-and-long", mReqBodyPushBean.getLocation());

        // 组装商场ID
        mReqJsonObject.putOpt("site-id", mReqBodyPushBean.getSiteid());
        // 组装操作平台
        mReqJsonObject.putOpt("platform", mReqBodyPushBean.getPlatform());

        // 返回组装好的String-JSON
        return mReqJsonObject.toString();
    }

}
