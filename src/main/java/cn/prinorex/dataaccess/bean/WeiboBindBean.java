package cn.prinorex.dataaccess.bean;

/**
 * 微博绑定，取消绑定，查看绑定状态DT<br>
 * 
 * 
 */
public class WeiboBindBean extends MoreBaseBean {
	
}
