/*
 * Declares HTTP operations that take an OAuth object and name-value parameters: a post, a get, a
 * post with separate file parameters, and closing the connection.
 */
package cn.prinorex.util.tencentbind.util;

import cn.prinorex.util.tencentbind.OAuth;

import java.util.List;

import org.apache.http.NameValuePair;

public interface RequestAPI {
	
	public String postContent( String uri, List<NameValuePair> params, OAuth _oauth) throws Exception;
	
	public String getResource( String uri, List<NameValuePair> params, OAuth _oauth) throws Exception;
	
	public String postFile( String uri, List<NameValuePair> params, List<NameValuePair> fileParams, OAuth _oauth)throws Exception;
	
	public void shutdownConnection();
}
