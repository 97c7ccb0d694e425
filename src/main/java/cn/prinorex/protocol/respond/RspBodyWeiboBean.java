/*
 * Holds what a microblog call returned: the reply text and an int status code, behind plain
 * accessors. A caller should treat result as a successful reply only when errCode is 1.
 */
package cn.prinorex.protocol.respond;

import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

/**
 * 微博接口的返回: result 为返回的正文; errCode 为 1 表示请求成功, 否则为微博返回的错误码
 * (如新浪的 20019 重复内容, 21327 授权过期)
 */
public class RspBodyWeiboBean extends RspBodyBaseBean {

    private String result;

    private int errCode;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
