/*
 * Pairs a data version with a branch list; getBranchList returns the field itself, so callers add
 * branches to it directly and it is never null.
 */
package cn.prinorex.dataaccess.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分店列表DT<br>
 */
public class BranchBean {

	/** 数据版本号 */
	private int ver;

	/** 分店列表 */
	private List<Branch> branchList = new ArrayList<Branch>();

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<Branch> getBranchList() {
		return branchList;
	}
}
