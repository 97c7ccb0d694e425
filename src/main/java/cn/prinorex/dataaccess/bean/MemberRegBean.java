package cn.prinorex.dataaccess.bean;

/**
 * 会员注册和关于我们DT<br>
 * 
 * 
 */
public class MemberRegBean extends MoreBaseBean {
}
