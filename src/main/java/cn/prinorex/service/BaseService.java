/*
 * Base for services that refresh one kind of local data, giving each subclass the context and a
 * version-table DAO built from it.
 */
package cn.prinorex.service;

import android.content.Context;

import cn.prinorex.dataaccess.daoimpl.VersionDaoimpl;

/**
 * 描述:Service基类
 * 
 */
public abstract class BaseService {

	protected Context context;
	protected VersionDaoimpl versionDaoimpl;

	public BaseService(Context _context) {
		versionDaoimpl = new VersionDaoimpl(_context);
		context = _context;
	}

	/**
	 * 描述:更新数据 <br>
	 * 方法 updateData
	 */
	public abstract void updateData();

}
