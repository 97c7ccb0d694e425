package cn.prinorex.protocol.base.service;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;

import org.json.JSONException;

public abstract class ReqBodyProcessService {
    /**
     * <p>
     * Description:处理请求参数Bean，返回JSON字符串<br>
     * </p>
     * 
     * @param reqBodyBaseBean 请求体基类型数据
     * @return JSON格式字符串
     */
    public abstract String handler(ReqBodyBaseBean reqBodyBaseBean)throws JSONException;

}
