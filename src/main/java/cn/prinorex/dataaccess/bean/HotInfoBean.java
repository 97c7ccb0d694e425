package cn.prinorex.dataaccess.bean;

/**
 * 最热推荐DT<br>
 * 
 * 
 */
public class HotInfoBean extends HotBaseBean {
}
