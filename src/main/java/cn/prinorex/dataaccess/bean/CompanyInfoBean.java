package cn.prinorex.dataaccess.bean;

/**
 * 公司最新动态DT<br>
 * 
 * 
 */
public class CompanyInfoBean extends HotBaseBean {
	
}
