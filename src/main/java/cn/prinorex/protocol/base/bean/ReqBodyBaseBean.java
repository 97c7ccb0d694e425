/*
 * Base for request bodies; every subclass inherits the fixed platform value "1".
 */
package cn.prinorex.protocol.base.bean;

public abstract class ReqBodyBaseBean {
    /**
     * 平台类型
     */
    protected final String       platform = "1";

    /**
     * @return the platform
     */
    public String getPlatform() {
        return platform;
    }
}
