/*
 * Checks that starting the app loads the shipped config into the static lists and strings of
 * Constants, which later screens read. TestApp.start runs the start screen twice, and each
 * assertion then compares a flattened text form of one list or group of settings with the expected
 * values. If a second start appended to the lists instead of replacing them, entries would appear
 * twice and the comparisons would fail.
 */
package cn.prinorex.service.start;

import static org.junit.Assert.assertEquals;

import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.FullViewBean;
import cn.prinorex.dataaccess.bean.MoreBaseBean;
import cn.prinorex.dataaccess.bean.MoreItemBean;
import cn.prinorex.dataaccess.bean.PartInfoBean;
import cn.prinorex.dataaccess.bean.VideoInfoBean;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * res/raw/config.xml as StartActivity reads it through ConfigServiceimpl.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceimplTest {

    /** Tabs, modules, hot items, videos, more items, full view and settings; a second start doubles nothing. */
    @Test
    public void startReadsShippedConfigIntoConstants() {
        TestApp.start();
        TestApp.start(); // 推送通知再次启动StartActivity

        // The tabs must keep the config's order, because the main screen builds its tab bar from
        // this list by index.
        assertEquals("[product/产品, service/服务, community/社群, hotspot/热点, more/更多]",
                parts(Constants.TAB_PART_LIST));
        // These parts have no label, so parts() prints the null label as the text "null" through
        // string concatenation.
        assertEquals("[beauty/null, video/null, wallpaper/null, solid/null]", parts(Constants.PRODUCT_PART_LIST));
        assertEquals("[recommend/推荐, discount/优惠, trends/动态]", parts(Constants.HOT_PART_LIST));

        List<String> videos = new ArrayList<>();
        for (VideoInfoBean v : Constants.VIDEO_LIST.getVideoInfoBeans()) {
            // Joins four fields with single spaces, so each expected string below reads as cover,
            // description, file name and full url.
            videos.add(v.getCover() + " " + v.getDesc() + " " + v.getValue() + " " + v.getUrl());
        }
        assertEquals(0, Constants.VIDEO_LIST.getIsLocal());
        assertEquals(Arrays.asList(
                "video_cover1.png 新品发布会 video1.mp4 http://127.0.0.1:18080/shop/video/video1.mp4",
                "video_cover2.png 门店实拍 video2.mp4 http://127.0.0.1:18080/shop/video/video2.mp4"), videos);

        List<String> more = new ArrayList<>();
        for (MoreBaseBean m : Constants.MORE_ITEM_LIST) {
            // Every entry of MORE_ITEM_LIST is cast to MoreItemBean to read its head image; an
            // entry of another MoreBaseBean subtype would throw ClassCastException here.
            more.add(((MoreItemBean) m).getHead() + " " + m.getTitle() + " " + m.getDesc() + " " + m.getUrl());
        }
        assertEquals(Arrays.asList(
                "more_item1.png 新品预告 抢先了解即将上市的新品 http://127.0.0.1:18080/files/news.html",
                "more_item2.png 会员活动 查看本月会员专享活动 http://127.0.0.1:18080/files/activity.html"), more);

        assertEquals(1, Constants.FULL_VIEW_LIST.size());
        FullViewBean full = Constants.FULL_VIEW_LIST.get(0);
        // The image name "full_view_", count 4 and extension ".png" are joined with spaces, so the
        // expected text shows the three values side by side.
        assertEquals("full_view_ 4 .png", full.getImgName() + " " + full.getImgCount() + " " + full.getExtName());

        // 文字设置: 标签之间的空白与换行不得混入
        assertEquals(Arrays.asList("CloudShop", "http://127.0.0.1:18080/APPInterfaceServer",
                "我在用CloudShop手机客户端看新品，推荐给你！", "我正在用CloudShop手机客户端，推荐你也下载试试：",
                "http://127.0.0.1:18080/files/shop.apk", "推荐CloudShop手机客户端",
                "你好！我在用CloudShop手机客户端看新品和优惠，推荐你也试试。",
                "http://127.0.0.1:18080/files/register.html", "http://127.0.0.1:18080/files/feedback.html",
                "http://127.0.0.1:18080/files/shop.html", "116.397128,39.916527", "116.397128,39.916527", "北京市", "北京市",
                "2000000001", "sinaappsecret0001", "http://127.0.0.1:18080/weibo/callback", "801000001",
                "tencentappsecret0001", "/CloudShop/product/"),
                Arrays.asList(Constants.APP_NAME, Constants.ACCESS_SERVICE_LINK, Constants.SHARE_CONTENT,
                        Constants.INVITE_FRIEND_SMS_CONTENT, Constants.APP_DOWLOAD_LINK, Constants.EMAIL_SUBJECT,
                        Constants.EMAIL_CONTENT, Constants.REG_LINK, Constants.FEEDBACK, Constants.SHOP_LINK,
                        Constants.LOCATION, Constants.DEFAULT_LOCATION, Constants.PROVINCE_NOW, Constants.CITY_NOW,
                        Constants.SINA_WEIBO_APP_KEY, Constants.SINA_WEIBO_APP_SECKET,
                        Constants.SINA_WEIBO_REDIRECT_URI, Constants.TENCENT_WEIBO_APP_KEY,
                        Constants.TENCENT_WEIBO_APP_SECKET, Constants.PATH_PRODUCT));
    }

    /**
     * Renders each part as name/label and lets List.toString add the brackets and ", " separators,
     * for example "[recommend/推荐, discount/优惠]".
     */
    private static String parts(List<PartInfoBean> list) {
        List<String> out = new ArrayList<>();
        for (PartInfoBean p : list) {
            out.add(p.getName() + "/" + p.getLable());
        }
        return out.toString();
    }
}
