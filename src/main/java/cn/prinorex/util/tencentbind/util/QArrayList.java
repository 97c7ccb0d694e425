/*
 * Keeps a parameter list that drops any pair whose value fails QStrOperate.hasValue, returning
 * false for it; only add(object) applies this filter.
 */
package cn.prinorex.util.tencentbind.util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class QArrayList extends ArrayList<NameValuePair> {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean add(NameValuePair object) {
		if(QStrOperate.hasValue(object.getValue())){
			return super.add(object);
		}
		return false;
	}

}
