/*
 * Parses the hot-info response into a RspBodyHotInfoBean: a version number plus one HotInfoBean
 * per element of "infos", with id, type, title, description, picture URL, link, status, hot flag
 * and creation time. Descriptions lose line feeds, and items with a picture URL get a local file
 * name from the "hot_" prefix, the id and one timestamp read per call, in the same directory used
 * by the company news and discount parsers.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.HotInfoBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyHotInfoBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;
import cn.prinorex.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspHotInfoServiceImpl extends RspBodyProcessService {

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {

        // 定义应答对象
        RspBodyHotInfoBean mRspBodyHotInfoBean = new RspBodyHotInfoBean();
        // Reassigned to a new HotInfoBean at the start of each pass, so each list element is a
        // separate object.
        HotInfoBean mHotInfoBean;

        // 创建应答实例对象
        JSONObject mRspJsonObject = new JSONObject(rspData);

        // 解析版本号
        mRspBodyHotInfoBean.setVer(mRspJsonObject.optInt("ver"));

        // 解析infos集合
        JSONArray mJSONArray = mRspJsonObject.optJSONArray("infos");
        // 获取时间戳
        String timeStr = String.valueOf(System.currentTimeMillis());
        // 拼接图片存储目录
        String pathStr = Constants.SDCARD_PATH + Constants.PATH_HOT;

        // A missing or non-array "infos" makes this null, so only the version is set.
        if ((mJSONArray != null) && (mJSONArray.length() > 0)) {
            // Unlike every other field, the title is read with getString, which throws
            // JSONException when "title" is absent, so one untitled element fails the whole
            // response; a non-object element fails the same way.
            for (int i = 0; i < mJSONArray.length(); i++) {
                // 创建热点信息应答对象
                mHotInfoBean = new HotInfoBean();

                // 解析ID
                mHotInfoBean.setId(mJSONArray.getJSONObject(i).optInt("id"));
                // 解析类型
                mHotInfoBean.setType(mJSONArray.getJSONObject(i).optInt("type"));
                // 解析标题
                mHotInfoBean.setTitle(mJSONArray.getJSONObject(i).getString(
                        "title"));
                // 解析描述
                String descStr = mJSONArray.getJSONObject(i).optString("desc");
                // 去除换行符
                String descString = descStr.replaceAll("\n", "");
                // Only line feeds are removed by the regex "\n". Example picture name: id 3 with
                // timeStr "1000" gives "hot_3_1000.png", appended to pathStr without a separator.
                mHotInfoBean.setDesc(descString);
                // 解析图片地址
                mHotInfoBean.setPic(mJSONArray.getJSONObject(i).optString("pic"));

                // 当图片地址不为空的时候设置本地图片路径
                if (null != mHotInfoBean.getPic() && !"".equals(mHotInfoBean.getPic())) {
                    // 拼接新图片名称
                    String picName = "hot_" + mHotInfoBean.getId() + "_" + timeStr + ".png";
                    // 设置新图片地址
                    mHotInfoBean.setPicPath(pathStr + picName);
                    // 设置图片名
                    mHotInfoBean.setPicName(picName);
                }

                // 解析详细地址
                mHotInfoBean.setUrl(mJSONArray.getJSONObject(i).optString("url"));
                // 解析状态
                mHotInfoBean.setStatus(mJSONArray.getJSONObject(i).optBoolean(
                        "status"));
                // 解析android热点
                mHotInfoBean.setHot(mJSONArray.getJSONObject(i).optBoolean(
                        "isAndroidHot"));
                // 解析时间
                mHotInfoBean.setCreated(mJSONArray.getJSONObject(i).optLong(
                        "created"));

                // 添加至集合中
                mRspBodyHotInfoBean.getHotInfoList().add(mHotInfoBean);
            }
        }

        // Returned only after every element parsed; an exception in the loop propagates instead.
        return mRspBodyHotInfoBean;
    }
}
