package cn.prinorex.protocol.request;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;

/**
 * A request body carrying one version number, plus the shop id and site id. All fields default to
 * 0 until set.
 */
public class ReqBodyBean extends ReqBodyBaseBean {

    private int ver;
    
    private int shopid;
    
    private int  siteid;

    /**
     * @return the ver
     */
    public int getVer() {
        return ver;
    }

    /**
     * @param ver the ver to set
     */
    public void setVer(int ver) {
        this.ver = ver;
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
