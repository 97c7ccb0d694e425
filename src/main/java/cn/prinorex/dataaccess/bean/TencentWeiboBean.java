package cn.prinorex.dataaccess.bean;

/**
 * 腾讯微博最热微博信息DT<br>
 * 
 * 
 */
public class TencentWeiboBean extends WeiboBaseBean {
	
}
