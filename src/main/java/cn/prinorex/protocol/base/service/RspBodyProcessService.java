package cn.prinorex.protocol.base.service;

import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

import org.json.JSONException;

public abstract class RspBodyProcessService {

    /**
     * 
     * <p>
     * Description:解析响应体Json字符串，返回响应体Bean<br>
     * </p>
     * 
     * @param rspBodyJsonString 响应体JSON字符串
     * @return RspBodyBaseBean 响应体基类型数据
     */
    public abstract RspBodyBaseBean handler(String rspBodyJsonString)throws JSONException;
}
