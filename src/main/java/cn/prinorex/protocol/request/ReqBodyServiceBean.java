package cn.prinorex.protocol.request;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;

/**
 * A request body carrying three independent version numbers (custom, branch and business) plus the
 * shop id and site id. Any version left unset is 0.
 */
public class ReqBodyServiceBean extends ReqBodyBaseBean {

    private int shopid;

    private int siteid;

    private int customVer;

    /**
     * @return the customVer
     */
    public int getCustomVer() {
        return customVer;
    }

    /**
     * @param customVer the customVer to set
     */
    public void setCustomVer(int customVer) {
        this.customVer = customVer;
    }

    /**
     * 分店的版本号
     */
    private int branchVer;

    /**
     * 业务的版本号
     */
    private int businessVer;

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
     * @return the businessVer
     */
    public int getBusinessVer() {
        return businessVer;
    }

    /**
     * @param businessVer the businessVer to set
     */
    public void setBusinessVer(int businessVer) {
        this.businessVer = businessVer;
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

}
