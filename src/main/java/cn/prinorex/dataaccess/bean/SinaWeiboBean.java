package cn.prinorex.dataaccess.bean;

/**
 * 新浪微博最热微博信息DT<br>
 * 
 * 
 */
public class SinaWeiboBean extends WeiboBaseBean {
	
}
