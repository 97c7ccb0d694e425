package cn.prinorex.protocol.request;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;

public class ReqBodyMoreBean extends ReqBodyBaseBean {
    private int shopid;

    private int siteid;

    /**
     * There are two separate version numbers, branchVer and bodyVer. Unset values are 0.
     */
    private int branchVer;

    private int bodyVer;

    /**
     * @return the branchVer
     */
    public int getBranchVer() {
        return branchVer;
    }

    /**
     * @param branchVer the branchVer to set
     */
    public void setBranchVer(int branchVer) {
        this.branchVer = branchVer;
    }

    /**
     * @return the shopid
     */
    public int getShopid() {
        return shopid;
    }

    /**
     * @param shopid the shopid to set
     */
    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    /**
     * @return the siteid
     */
    public int getSiteid() {
        return siteid;
    }

    /**
     * @param siteid the siteid to set
     */
    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public void setBodyVer(int bodyVer) {
        this.bodyVer = bodyVer;
    }

    public int getBodyVer() {
        return bodyVer;
    }

}
