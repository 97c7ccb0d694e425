/*
 * Turns a bean holding a push token, location, site, MAC address, user id, platform and version
 * numbers into the JSON text of the request body. handler casts the generic bean to its own type,
 * copies each getter into a new JSONObject under a fixed wire key, and returns the serialized
 * string; nothing is kept between calls.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;
import cn.prinorex.protocol.base.service.ReqBodyProcessService;
import cn.prinorex.protocol.request.ReqBodyApnsBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该类的功能描述 客户端版本升级报文
 */

public class ReqApnsServiceImpl extends ReqBodyProcessService {

    @Override
    public String handler(ReqBodyBaseBean reqBodyBaseBean) throws JSONException {
        // The caller must pass a ReqBodyApnsBean; any other ReqBodyBaseBean subtype fails here
        // with a ClassCastException before any JSON is built.
        ReqBodyApnsBean mReqBodyApnsBean = (ReqBodyApnsBean) reqBodyBaseBean;
        // 创建实例请求对象
        JSONObject mReqJsonObject = new JSONObject();
        // 组装Token请求服务
        mReqJsonObject.putOpt("token", mReqBodyApnsBean.getToken());
        // 组装当前定位信息
        mReqJsonObject.putOpt("pro", mReqBodyApnsBean.getPro());
        // Like every putOpt in this method, a pair whose value is null is skipped, so a getter
        // returning null leaves its key out of the body instead of writing a JSON null.
        mReqJsonObject.putOpt("city", mReqBodyApnsBean.getCity());
        // 组装商场ID
        mReqJsonObject.putOpt("site-id", mReqBodyApnsBean.getSiteid());
        // 组装MAC地址
        mReqJsonObject.putOpt("mac-addr", mReqBodyApnsBean.getMacAddres());
        // 组装用户ID
        mReqJsonObject.putOpt("uid", mReqBodyApnsBean.getUid());
        // 组装是否新商场
        mReqJsonObject.putOpt("isnew", mReqBodyApnsBean.isNew());
        // 组装坐标信息
        mReqJsonObject.putOpt("lat-and-long", mReqBodyApnsBean.getLocation());
        // 组装操作平台
        mReqJsonObject.putOpt("platform", mReqBodyApnsBean.getPlatform());
        // 组装客户端当前版本号
        mReqJsonObject.putOpt("ver_soft", mReqBodyApnsBean.getVerSoft());
        // 组装评分版本号
        mReqJsonObject.putOpt("ver_grade", mReqBodyApnsBean.getVerMark());

        // 返回组装好的StringJSON数据
        return mReqJsonObject.toString();
    }

}
