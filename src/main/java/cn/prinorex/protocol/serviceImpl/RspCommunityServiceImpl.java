/*
 * Parses the community links response into a RspBodyCommunityBean: a version number and one
 * CommunityBean per element of the "links" array, with id, name, link, picture URL, description
 * and status. Entries with a picture URL also get a local file name and path under the community
 * picture directory, built from the entry id and one timestamp read per call.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.CommunityBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyCommunityBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;
import cn.prinorex.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspCommunityServiceImpl extends RspBodyProcessService {

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {

        // 定义应答对象
        RspBodyCommunityBean mRspBodyCommunityBean = new RspBodyCommunityBean();
        // 创建应答实例对象
        JSONObject mRspJsonObject = new JSONObject(rspData);
        // 获取时间戳
        String timeStr = String.valueOf(System.currentTimeMillis());
        // 拼接图片存储目录
        String pathStr = Constants.SDCARD_PATH + Constants.PATH_COMMUNITY;

        // 解析会社版本号
        mRspBodyCommunityBean.setVer(mRspJsonObject.optInt("ver"));

        // 解析链接中心集合
        JSONArray mJSONArray = mRspJsonObject.optJSONArray("links");
        // Reused across passes; a new CommunityBean is created on every pass, so list elements are
        // distinct objects.
        CommunityBean mCommunityBean;
        // mJSONArray is null when "links" is missing or not an array; then no beans are added and
        // only the version is set.
        if ((mJSONArray != null) && (mJSONArray.length() > 0)) {
            // getJSONObject(i) throws JSONException if an element is not an object, which aborts
            // the whole parse rather than skipping that entry.
            for (int i = 0; i < mJSONArray.length(); i++) {
                // Missing fields fall back to 0, an empty string and false. Example: id 7 with
                // timeStr "1000" gives picName "7_1000.png" and path pathStr + "7_1000.png",
                // appended with no separator added; two entries with the same id in one response
                // share a name.
                mCommunityBean = new CommunityBean();
                // 解析ID
                mCommunityBean.setId(mJSONArray.getJSONObject(i).optInt("id"));
                // 解析名称
                mCommunityBean.setName(mJSONArray.getJSONObject(i).optString(
                        "name"));
                // 解析跳转链接详细地址
                mCommunityBean.setUrl(mJSONArray.getJSONObject(i).optString(
                        "url"));
                // 解析图片地址
                mCommunityBean.setPicUrl(mJSONArray.getJSONObject(i).optString(
                        "pic"));

                // 解析描述
                mCommunityBean.setDesc(mJSONArray.getJSONObject(i).optString(
                        "desc"));
                // 拼接新图片名称
                String picName = mCommunityBean.getId() + "_" + timeStr + ".png";
                // 当图片地址不为空的时候设置本地图片路径
                if (null != mCommunityBean.getPicUrl() && !"".equals(mCommunityBean.getPicUrl())) {
                    // 拼接新图片地址
                    mCommunityBean.setPicPath(pathStr + picName);
                    // 设置本地图片名
                    mCommunityBean.setPicName(picName);
                }

                // 解析状态
                mCommunityBean.setStatus(mJSONArray.getJSONObject(i).optBoolean(
                        "status"));

                // 添加数据到集合中
                mRspBodyCommunityBean.getCommunityList().add(mCommunityBean);
            }

        }

        // 返回应答对象
        return mRspBodyCommunityBean;
    }

}
