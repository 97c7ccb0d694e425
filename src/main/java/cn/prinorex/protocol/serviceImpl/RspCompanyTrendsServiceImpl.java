/*
 * Parses the company news response into a RspBodyCompanyTrendsBean: a version number plus one
 * CompanyInfoBean per element of the "infos" array, with id, type, title, description, picture
 * URL, link, status, hot flag and creation time. Descriptions lose their line feeds, and items
 * with a picture URL get a local file name in the same directory and with the same "hot_" prefix
 * as the discount and hot-info parsers. One timestamp is read per call and shared by every item's
 * file name.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.CompanyInfoBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyCompanyTrendsBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;
import cn.prinorex.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspCompanyTrendsServiceImpl extends RspBodyProcessService {

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {
        // 定义应答对象
        RspBodyCompanyTrendsBean mRspBodyCompanyTrendsBean = new RspBodyCompanyTrendsBean();
        // Reused for each element; a fresh bean is assigned at the top of every loop pass.
        CompanyInfoBean mCompanyInfoBean;

        // 创建应答实例对象
        JSONObject mRspJsonObject = new JSONObject(rspData);

        // 解析版本号
        mRspBodyCompanyTrendsBean.setVer(mRspJsonObject.optInt("ver"));

        // 解析infos集合
        JSONArray mJSONArray = mRspJsonObject.optJSONArray("infos");
        // 获取时间戳
        String timeStr = String.valueOf(System.currentTimeMillis());
        // 拼接图片存储目录
        String pathStr = Constants.SDCARD_PATH + Constants.PATH_HOT;

        // A missing or non-array "infos" gives null here, leaving the list untouched and only the
        // version set.
        if ((mJSONArray != null) && (mJSONArray.length() > 0)) {
            // Each getJSONObject(i) throws JSONException on a non-object element, failing the
            // whole response; absent fields default to 0, an empty string, false and 0L.
            for (int i = 0; i < mJSONArray.length(); i++) {
                // 创建公司动态对象
                mCompanyInfoBean = new CompanyInfoBean();

                // 解析ID
                mCompanyInfoBean.setId(mJSONArray.getJSONObject(i).optInt("id"));
                // 解析类型
                mCompanyInfoBean.setType(mJSONArray.getJSONObject(i).optInt(
                        "type"));
                // 解析标题
                mCompanyInfoBean.setTitle(mJSONArray.getJSONObject(i).optString(
                        "title"));
                // 解析描述
                String descStr = mJSONArray.getJSONObject(i).optString("desc");
                // 去除换行符
                String descString = descStr.replaceAll("\n", "");
                // replaceAll takes a regex, and "\n" removes line feeds only, so "a\r\nb" becomes
                // "a\rb". For the picture below, id 12 with timeStr "1000" gives
                // "hot_12_1000.png".
                mCompanyInfoBean.setDesc(descString);
                // 解析图片地址
                mCompanyInfoBean.setPic(mJSONArray.getJSONObject(i).optString(
                        "pic"));

                // 当图片地址不为空的时候设置本地图片路径
                if (null != mCompanyInfoBean.getPic() && !"".equals(mCompanyInfoBean.getPic())) {
                    // 拼接新图片名称
                    String picName = "hot_" + mCompanyInfoBean.getId() + "_" + timeStr + ".png";
                    // 设置新图片地址
                    mCompanyInfoBean.setPicPath(pathStr + picName);
                    // 设置图片名
                    mCompanyInfoBean.setPicName(picName);
                }

                // 解析详细地址
                mCompanyInfoBean.setUrl(mJSONArray.getJSONObject(i).optString(
                        "url"));
                // 解析状态
                mCompanyInfoBean.setStatus(mJSONArray.getJSONObject(i).optBoolean(
                        "status"));
                // 解析android热点
                mCompanyInfoBean.setHot(mJSONArray.getJSONObject(i).optBoolean(
                        "isAndroidHot"));
                // 解析时间
                mCompanyInfoBean.setCreated(mJSONArray.getJSONObject(i).optLong(
                        "created"));

                // 添加至集合中
                mRspBodyCompanyTrendsBean.getCompanyInfoList().add(mCompanyInfoBean);
            }
        }

        // A JSONException thrown inside the loop propagates, so a partly filled bean is never
        // returned.
        return mRspBodyCompanyTrendsBean;
    }

}
