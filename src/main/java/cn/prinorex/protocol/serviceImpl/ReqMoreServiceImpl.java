/*
 * Builds this request's body from the bean's body version, branch version, shop id, site id and
 * platform, each under a hyphenated wire key, and returns the JSONObject serialized as a string.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;
import cn.prinorex.protocol.base.service.ReqBodyProcessService;
import cn.prinorex.protocol.request.ReqBodyMoreBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqMoreServiceImpl extends ReqBodyProcessService {

    @Override
    public String handler(ReqBodyBaseBean reqBodyBaseBean) throws JSONException {
        // Requires a ReqBodyMoreBean, or a ClassCastException is thrown; fields whose getters
        // return null are omitted because putOpt ignores null values.
        ReqBodyMoreBean mReqBodyMoreBean = (ReqBodyMoreBean) reqBodyBaseBean;

        // 创建实例请求对象
        JSONObject mReqJsonObject = new JSONObject();

        // 组装BodyVersion版本号
        mReqJsonObject.putOpt("body-ver", mReqBodyMoreBean.getBodyVer());
        // 组装BranchVerion版本号
        mReqJsonObject.putOpt("branch-ver", mReqBodyMoreBean.getBranchVer());

        // 组装商场ID
        mReqJsonObject.putOpt("shop-id", mReqBodyMoreBean.getShopid());
        // 组装商家ID
        mReqJsonObject.putOpt("site-id", mReqBodyMoreBean.getSiteid());
        // 组装操作平台
        mReqJsonObject.putOpt("platform", mReqBodyMoreBean.getPlatform());

        // 返回组装好的String-JSON
        return mReqJsonObject.toString();
    }

}
