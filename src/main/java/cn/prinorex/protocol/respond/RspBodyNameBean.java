package cn.prinorex.protocol.respond;

import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

/**
 * 通用应答body(无内容)<br>
 */
public class RspBodyNameBean extends RspBodyBaseBean {
}
