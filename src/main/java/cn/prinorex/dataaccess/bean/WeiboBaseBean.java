package cn.prinorex.dataaccess.bean;

/**
 * 微博基类<br>
 */
public abstract class WeiboBaseBean {
}
