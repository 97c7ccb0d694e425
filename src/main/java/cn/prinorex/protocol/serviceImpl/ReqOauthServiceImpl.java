/*
 * Serializes a third-party login bean into the JSON request body: site id, account type, user
 * name, avatar URL, account user id, OAuth token and secret, expiry and MAC address. Keys are
 * literal wire names and mostly use underscores, except "expires-in", which uses a hyphen, so keys
 * must be copied exactly when edited.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;
import cn.prinorex.protocol.base.service.ReqBodyProcessService;
import cn.prinorex.protocol.request.ReqBodyOauthBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该类的功能描述<第三方认证登录注册参数>
 */
public class ReqOauthServiceImpl extends ReqBodyProcessService {

    @Override
    public String handler(ReqBodyBaseBean reqBodyBaseBean) throws JSONException {
        // The cast requires a ReqBodyOauthBean. Because putOpt drops null values, a bean with no
        // avatar or no token secret simply yields a body without that key.
        ReqBodyOauthBean mReqBodyOauthBean = (ReqBodyOauthBean) reqBodyBaseBean;
        // 创建实例请求对象
        JSONObject mReqJsonObject = new JSONObject();

        // 组装服务ID
        mReqJsonObject.putOpt("site_id", mReqBodyOauthBean.getSite_id());
        // 组装微博类型
        mReqJsonObject.putOpt("weibo_type", mReqBodyOauthBean.getWeibo_type());
        // 组装微博用户名
        mReqJsonObject.putOpt("weibo_user_name",
                mReqBodyOauthBean.getWeibo_user_name());
        // 组装用户头像 URL地址
        mReqJsonObject.putOpt("profile_image", mReqBodyOauthBean.getProfile_image());
        // 组装微博用户ID(凭证)
        mReqJsonObject.putOpt("weibo_user_id", mReqBodyOauthBean.getWeibo_user_id());
        // 组装微博Token
        mReqJsonObject.putOpt("oauth_token", mReqBodyOauthBean.getOauth_token());
        // 组装微博TokenSecre
        mReqJsonObject.putOpt("oauth_token_secret", mReqBodyOauthBean.getOauth_token_secret());
        // 组装微博认证截止时间
        mReqJsonObject.putOpt("expires-in", mReqBodyOauthBean.getExpires_in());
        // 组装MAC地址
        mReqJsonObject.putOpt("mac_addr", mReqBodyOauthBean.getMac_addr());
        // 返回组装好的StringJSON数据
        return mReqJsonObject.toString();
    }

}
