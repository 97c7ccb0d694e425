package cn.prinorex.dataaccess.bean;

/**
 * 邀请好友DT<br>
 * 
 * 
 */
public class InviteFriendBean extends MoreBaseBean {
	
}
