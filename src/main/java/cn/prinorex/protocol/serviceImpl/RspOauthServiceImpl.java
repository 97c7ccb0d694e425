/*
 * Parses a JSON object text into a RspBodyOauthBean holding the top-level integers "ret", "uid"
 * and "used". optInt returns 0 for any of them that is missing or not a number. Text that is not a
 * JSON object raises JSONException.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.respond.RspBodyOauthBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;

import org.json.JSONException;
import org.json.JSONObject;

public class RspOauthServiceImpl extends RspBodyProcessService{

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {
        RspBodyOauthBean rspBodyOauthBean = new RspBodyOauthBean();
        JSONObject rspJsonObject = new JSONObject(rspData);
        
        rspBodyOauthBean.setRet(rspJsonObject.optInt("ret"));
        rspBodyOauthBean.setUid(rspJsonObject.optInt("uid"));
        rspBodyOauthBean.setUsed(rspJsonObject.optInt("used"));
        
        return rspBodyOauthBean;
    }

}
