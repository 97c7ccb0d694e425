package cn.prinorex.dataaccess.bean;

/**
 * APP版本更换DT<br>
 * 
 * 
 */
public class CheckUpdateBean extends MoreBaseBean {
	
}
