/*
 * Returns a new, empty RspBodyNameBean for any input. rspData is never read, so malformed JSON
 * cannot make this handler throw.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;
import cn.prinorex.protocol.respond.RspBodyNameBean;

public class RspServiceImpl extends RspBodyProcessService{

    @Override
    public RspBodyBaseBean handler(String rspData) {
        return new RspBodyNameBean();
    }

}
