/*
 * Parses the response to the token registration: a success flag, a message, and two optional
 * nested objects for a software update and a rating prompt, each copied into a small string map on
 * a RspBodyApnsBean. Malformed JSON in rspData throws JSONException from the constructor.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.respond.RspBodyApnsBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该类的功能描述 客户端版本升级报文
 */

public class RspApnsServiceImpl extends RspBodyProcessService {

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {
        // 定义BODY应答对象
        RspBodyApnsBean mRspBodyApnsBean = new RspBodyApnsBean();
        // 创建应答实例对象
        JSONObject mRspJsonObject = new JSONObject(rspData);

        // 解析是否同步成功
        mRspBodyApnsBean.setIsSuccess(mRspJsonObject.optInt("isSuccess"));
        // 解析提示信息
        mRspBodyApnsBean.setInfo(mRspJsonObject.optString("info"));

        // optJSONObject returns null when the key is missing or not an object, which is how the
        // two optional sections are detected.
        JSONObject autoPromo = mRspJsonObject.optJSONObject("autopromotion");
        JSONObject grade = mRspJsonObject.optJSONObject("grade");

        // Both maps are built on every call but handed to the bean only when their section exists;
        // otherwise the matching setter is never called.
        HashMap<String, String> autoPromotion = new HashMap<String, String>();
        HashMap<String, String> androidMark = new HashMap<String, String>();

        if (autoPromo != null) {
            // 解析服务端web版本号
            autoPromotion.put("ver", autoPromo.optString("ver_soft"));
            // The map holds "ver" (read from "ver_soft") and "url", so readers must use "ver";
            // optString gives an empty string for a missing field.
            autoPromotion.put("url", autoPromo.optString("url"));
            mRspBodyApnsBean.setAutoPromotion(autoPromotion);
        }
        if (grade != null) {
            // 解析评分版本号
            androidMark.put("ver_grade", grade.optString("ver_grade"));
            // Unlike the update map, this one keeps the response's own key "ver_grade" alongside
            // "url".
            androidMark.put("url", grade.optString("url"));
            mRspBodyApnsBean.setAndroidMark(androidMark);
        }

        // 返回应答对象
        return mRspBodyApnsBean;
    }

}
