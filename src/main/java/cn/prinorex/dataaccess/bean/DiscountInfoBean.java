package cn.prinorex.dataaccess.bean;

/**
 * 优惠活动信息DT<br>
 * 
 * 
 */
public class DiscountInfoBean extends HotBaseBean {
	
}
