/*
 * Carries the request fields sent to obtain push-service data: site id, device MAC, location,
 * token, customer id, a new-user flag, two version numbers, and pro and city. These sit on top of
 * the platform value inherited from ReqBodyBaseBean.
 */
package cn.prinorex.protocol.request;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;

/**
 * 用于获取APNS服务所需要的数据
 */
public class ReqBodyApnsBean extends ReqBodyBaseBean {

	
	
    private int  		siteid;
    private String   	macAddres;
    private String   	location;
    private String   	token;
    //顾客id
    private int   		uid;
    private boolean     isNew;
    //生效的APNS版本号
    private int verSoft;

    //标志APNS逻辑的版本号
    private int verMark;
    
    
    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * pro and city are declared after their accessors, which Java allows. Like the other String
     * fields, they stay null until set.
     */
    private String      pro;
    private String      city;
    
    
    
    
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

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }


    public void setMacAddres(String macAddres) {
        this.macAddres = macAddres;
    }


    public String getMacAddres() {
        return macAddres;
    }


    public void setLocation(String location) {
        this.location = location;
    }


    public String getLocation() {
        return location;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * The boolean accessor pair is isNew and setNew, the JavaBean form for a boolean field named
     * isNew. Unset int fields stay 0 and the flag stays false.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

	public int getVerSoft() {
		return verSoft;
	}

	public void setVerSoft(int verSoft) {
		this.verSoft = verSoft;
	}

	public int getVerMark() {
		return verMark;
	}

	public void setVerMark(int verMark) {
		this.verMark = verMark;
	}
    
}
