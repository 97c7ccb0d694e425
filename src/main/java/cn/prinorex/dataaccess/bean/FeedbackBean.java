package cn.prinorex.dataaccess.bean;

/**
 * 意见反馈DT<br>
 * 
 * 
 */
public class FeedbackBean extends MoreBaseBean {
	
}
