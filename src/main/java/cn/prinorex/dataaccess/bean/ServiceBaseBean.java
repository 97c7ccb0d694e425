package cn.prinorex.dataaccess.bean;

/**
 * 应用服务基类<br>
 * 
 * 
 */
public abstract class ServiceBaseBean {
	
}
