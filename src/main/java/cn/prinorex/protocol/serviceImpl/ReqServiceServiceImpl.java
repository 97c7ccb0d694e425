/*
 * Builds the service request body from a ReqBodyServiceBean, which carries a three-level version
 * (custom, branch and business) instead of a single version number, plus shop id, site id and
 * platform. Each value goes under a hyphenated key and the object is returned serialized.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;
import cn.prinorex.protocol.base.service.ReqBodyProcessService;
import cn.prinorex.protocol.request.ReqBodyServiceBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该类的功能描述 服务协议报文
 */

public class ReqServiceServiceImpl extends ReqBodyProcessService {

    @Override
    public String handler(ReqBodyBaseBean reqBodyBaseBean) throws JSONException {
        // The cast requires a ReqBodyServiceBean; since putOpt skips nulls, a missing version
        // level is absent from the JSON rather than written as null.
        ReqBodyServiceBean mReqBodyServiceBean = (ReqBodyServiceBean) reqBodyBaseBean;
        // 创建实例请求对象
        JSONObject mReqJsonObject = new JSONObject();

        // 组装第一级版本名
        mReqJsonObject.putOpt("custom-ver", mReqBodyServiceBean.getCustomVer());
        // 组装第二级版本名
        mReqJsonObject.putOpt("branch-ver", mReqBodyServiceBean.getBranchVer());
        // 组装第三级版本名
        mReqJsonObject
                .putOpt("business-ver", mReqBodyServiceBean.getBusinessVer());

        // 组装商场ID
        mReqJsonObject.putOpt("shop-id", mReqBodyServiceBean.getShopid());
        // 组装商家ID
        mReqJsonObject.putOpt("site-id", mReqBodyServiceBean.getSiteid());
        // 组装操作平台
        mReqJsonObject.putOpt("platform", mReqBodyServiceBean.getPlatform());

        // 返回组装好的String-JSON
        return mReqJsonObject.toString();
    }
}
