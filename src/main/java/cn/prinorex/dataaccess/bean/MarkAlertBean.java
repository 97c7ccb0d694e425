/*
 * An empty subclass of MoreBaseBean that adds no fields or methods of its own.
 */
package cn.prinorex.dataaccess.bean;

public class MarkAlertBean extends MoreBaseBean {
	
}
