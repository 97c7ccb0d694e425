/*
 * Parses the discount response into a RspBodyDiscountInfoBean: a version number plus one
 * DiscountInfoBean per element of "infos", holding id, type, title, description, picture URL,
 * link, status, hot flag and creation time. Line feeds are stripped from descriptions, and items
 * with a picture URL get a local name and path built from the id and a single per-call timestamp,
 * in the same directory and with the same "hot_" prefix as the company news and hot-info parsers.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.DiscountInfoBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyDiscountInfoBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;
import cn.prinorex.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspDiscountInfoServiceImpl extends RspBodyProcessService {

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {
        // 定义应答对象
        RspBodyDiscountInfoBean mRspBodyDiscountInfoBean = new RspBodyDiscountInfoBean();
        // One variable serves every pass; a new DiscountInfoBean is assigned on each, so the list
        // never holds the same object twice.
        DiscountInfoBean mDiscountInfoBean;

        // 创建应答实例对象
        JSONObject mRspJsonObject = new JSONObject(rspData);

        // 解析版本号
        mRspBodyDiscountInfoBean.setVer(mRspJsonObject.optInt("ver"));

        // 解析infos集合
        JSONArray mJSONArray = mRspJsonObject.optJSONArray("infos");
        // 获取时间戳
        String timeStr = String.valueOf(System.currentTimeMillis());
        // 拼接图片存储目录
        String pathStr = Constants.SDCARD_PATH + Constants.PATH_HOT;

        // Null when "infos" is absent or not an array; then the loop is skipped and the bean
        // carries only its version.
        if ((mJSONArray != null) && (mJSONArray.length() > 0)) {
            // A non-object element makes getJSONObject(i) throw, ending the parse; missing fields
            // fall back to 0, an empty string, false and 0L.
            for (int i = 0; i < mJSONArray.length(); i++) {
                // 创建优惠信息对象
                mDiscountInfoBean = new DiscountInfoBean();

                // 解析ID
                mDiscountInfoBean.setId(mJSONArray.getJSONObject(i).optInt("id"));
                // 解析类型
                mDiscountInfoBean.setType(mJSONArray.getJSONObject(i).optInt(
                        "type"));
                // 解析标题
                mDiscountInfoBean.setTitle(mJSONArray.getJSONObject(i).optString(
                        "title"));
                // 解析描述
                String descStr = mJSONArray.getJSONObject(i).optString("desc");
                // 去除换行符
                String descString = descStr.replaceAll("\n", "");
                // The regex "\n" strips only line feeds; carriage returns stay. With id 5 and
                // timeStr "1000", the picture becomes "hot_5_1000.png" at pathStr +
                // "hot_5_1000.png", with no separator inserted.
                mDiscountInfoBean.setDesc(descString);
                // 解析图片地址
                mDiscountInfoBean.setPic(mJSONArray.getJSONObject(i).optString(
                        "pic"));

                // 当图片地址不为空的时候设置本地图片路径
                if (null != mDiscountInfoBean.getPic() && !"".equals(mDiscountInfoBean.getPic())) {
                    // 拼接新图片名称
                    String picName = "hot_" + mDiscountInfoBean.getId() + "_" + timeStr + ".png";
                    // 设置新图片地址
                    mDiscountInfoBean.setPicPath(pathStr + picName);
                    // 设置图片名
                    mDiscountInfoBean.setPicName(picName);
                }

                // 解析详细地址
                mDiscountInfoBean.setUrl(mJSONArray.getJSONObject(i).optString(
                        "url"));
                // 解析状态
                mDiscountInfoBean.setStatus(mJSONArray.getJSONObject(i).optBoolean(
                        "status"));
                // 解析android热点
                mDiscountInfoBean.setHot(mJSONArray.getJSONObject(i).optBoolean(
                        "isAndroidHot"));
                // 解析时间
                mDiscountInfoBean.setCreated(mJSONArray.getJSONObject(i).optLong(
                        "created"));

                // 添加至集合中
                mRspBodyDiscountInfoBean.getDiscountInfoList().add(mDiscountInfoBean);
            }
        }

        // Reached only when every element parsed; any JSONException above leaves this method
        // without returning the bean.
        return mRspBodyDiscountInfoBean;
    }

}
