/*
 * Builds the service request body from a ReqBodyBean carrying a version number, shop id, site id
 * and platform, and returns the JSONObject serialized as a string.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;
import cn.prinorex.protocol.base.service.ReqBodyProcessService;
import cn.prinorex.protocol.request.ReqBodyBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该类的功能描述 服务协议报文
 */

public class ReqServiceImpl extends ReqBodyProcessService {

    @Override
    public String handler(ReqBodyBaseBean reqBodyBaseBean) throws JSONException {
        // Needs a ReqBodyBean; putOpt below drops any null getter result, so absent fields are
        // omitted from the body.
        ReqBodyBean mReqBodyBean = (ReqBodyBean) reqBodyBaseBean;
        // 创建实例请求对象
        JSONObject mReqJsonObject = new JSONObject();

        // 组装版本号
        mReqJsonObject.putOpt("ver", mReqBodyBean.getVer());

        // 组装商场ID
        mReqJsonObject.putOpt("shop-id", mReqBodyBean.getShopid());
        // 组装商家ID
        mReqJsonObject.putOpt("site-id", mReqBodyBean.getSiteid());
        // 组装操作平台
        mReqJsonObject.putOpt("platform", mReqBodyBean.getPlatform());

        // 返回组装好的String-JSON
        return mReqJsonObject.toString();
    }

}
