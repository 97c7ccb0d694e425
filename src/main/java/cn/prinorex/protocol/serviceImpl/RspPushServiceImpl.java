/*
 * Copies the top-level fields of a JSON object text into a RspBodyPushBean: version, title,
 * content, url and two module integers. A missing string becomes empty and a missing integer
 * becomes 0. Text that is not a JSON object raises JSONException.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.respond.RspBodyPushBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;

import org.json.JSONException;
import org.json.JSONObject;

public class RspPushServiceImpl extends RspBodyProcessService{

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException{
        RspBodyPushBean rspBodyPushBean = new RspBodyPushBean();
        JSONObject rspJsonObject = new JSONObject(rspData);
        
        rspBodyPushBean.setVer(rspJsonObject.optInt("ver"));
        rspBodyPushBean.setTitle(rspJsonObject.optString("title"));
        // The "content" value is stored through setCentent.
        rspBodyPushBean.setCentent(rspJsonObject.optString("content"));
        rspBodyPushBean.setUrl(rspJsonObject.optString("url"));
        rspBodyPushBean.setModuletypeid(rspJsonObject.optInt("moduletypeid"));
        rspBodyPushBean.setModuleid(rspJsonObject.optInt("moduleid"));
        
        return rspBodyPushBean;
    }

}
