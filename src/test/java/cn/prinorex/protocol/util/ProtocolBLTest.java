/*
 * Runs the response parsers in two ways. One is through ProtocolBL.dataProcess, which sends a
 * request body to a content-server link and returns the parsed response for the given command. The
 * other is a parser's handler called directly on hand-written JSON, for cases the server data
 * lacks. Each check joins several fields with spaces into one expected string, so a mismatch shows
 * every field at once. assertPic matches each local picture name against a pattern and checks that
 * its path is SDCARD_PATH plus a module folder plus the name.
 */
package cn.prinorex.protocol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.AboutBodyBean;
import cn.prinorex.dataaccess.bean.Branch;
import cn.prinorex.dataaccess.bean.BranchBean;
import cn.prinorex.dataaccess.bean.CategoryBean;
import cn.prinorex.dataaccess.bean.CommunityBean;
import cn.prinorex.dataaccess.bean.HotBaseBean;
import cn.prinorex.dataaccess.bean.ProductBean;
import cn.prinorex.dataaccess.bean.ProductPic;
import cn.prinorex.dataaccess.bean.WallpaperBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyApnsBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyCommunityBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyCompanyTrendsBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyDiscountInfoBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyHotInfoBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyMoreBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyOauthBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyPrettyPicBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyPushBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyServiceBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyWallpaperBean;
import cn.prinorex.protocol.request.ReqBodyApnsBean;
import cn.prinorex.protocol.request.ReqBodyBean;
import cn.prinorex.protocol.request.ReqBodyMoreBean;
import cn.prinorex.protocol.request.ReqBodyOauthBean;
import cn.prinorex.protocol.request.ReqBodyPushBean;
import cn.prinorex.protocol.request.ReqBodyServiceBean;
import cn.prinorex.protocol.serviceImpl.RspDiscountInfoServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspHotInfoServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspPrettyPicServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspServiceServiceImpl;
import cn.prinorex.protocol.serviceImpl.RspWallpaperServiceImpl;
import cn.prinorex.util.Constants;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.content.ContentServer;

/**
 * The response parsers as ProtocolBL.dataProcess picks them by action, on the content server's real answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolBLTest {
    /**
     * The expected URLs are built from this base, on the port that TestApp.server starts the
     * server on.
     */
    private static final String WEB = "http://127.0.0.1:18080/";
    private ContentServer server;
    private String link;

    @Before
    public void setUp() throws Exception {
        // Each test takes the server afresh; TestApp reloads its data, so an earlier test's
        // changes don't carry over.
        server = TestApp.server();
        link = server.link();
    }

    /** Actions 1, 2, 3, 6: items with their local picture names; hot needs a title, the others don't. */
    @Test
    public void hotAndCommunityListsByAction() throws Exception {
        // ver(0) sends version 0, so the whole list comes back at version 1, three items in server
        // order.
        RspBodyHotInfoBean hot = (RspBodyHotInfoBean) ProtocolBL.dataProcess(ver(0),
                link + Constants.INTERFACE_HOT_INFO, Constants.CMD_HOT_INFO);
        assertEquals(1, hot.getVer());
        assertEquals(3, hot.getHotInfoList().size());
        // The string is id, type, title, desc, picture URL, page URL, status, hot flag and
        // created. The type is 1 for hot, 2 for discounts and 3 for news.
        assertItem(hot.getHotInfoList().get(0), "1 1 夏季新品上市 本季新款已全面到店，欢迎到店选购。 " + WEB
                + "files/hot1.png " + WEB + "page/hot/1 true true 1717200000000");
        // An item with status false is still returned by the parser.
        assertEquals(false, hot.getHotInfoList().get(2).isStatus());
        RspBodyDiscountInfoBean discount = (RspBodyDiscountInfoBean) ProtocolBL.dataProcess(ver(0),
                link + Constants.INTERFACE_DISCOUNT_INFO, Constants.CMD_DISCOUNT_INFO);
        assertItem(discount.getDiscountInfoList().get(0), "1 2 全场八折 本周末全场商品八折优惠。 " + WEB
                + "files/disc1.png " + WEB + "page/discount/1 true true 1717200000000");
        RspBodyCompanyTrendsBean news = (RspBodyCompanyTrendsBean) ProtocolBL.dataProcess(ver(0),
                link + Constants.INTERFACE_COMPANY_TRENDS, Constants.CMD_COMPANY_TRENDS);
        assertItem(news.getCompanyInfoList().get(0), "1 3 徐家汇店开业 第二家门店正式开业，欢迎光临。 " + WEB
                + "files/news1.png " + WEB + "page/news/1 true true 1717200000000");

        RspBodyCommunityBean community = (RspBodyCommunityBean) ProtocolBL.dataProcess(ver(0),
                link + Constants.INTERFACE_COMMUNITY, Constants.CMD_COMMUNITY);
        assertEquals(3, community.getCommunityList().size());
        CommunityBean link1 = community.getCommunityList().get(0);
        // A community link has no type or created time. Its fields are id, name, desc, page URL,
        // picture URL and status.
        assertEquals("1 官方微博 关注本店官方微博，获取最新动态。 " + WEB + "page/community/1 " + WEB + "files/comm1.png true",
                link1.getId() + " " + link1.getName() + " " + link1.getDesc() + " " + link1.getUrl() + " "
                        + link1.getPicUrl() + " " + link1.isStatus());
        // The picture name is the id, an underscore and digits; the digits vary, so only the
        // pattern is checked.
        assertPic(Constants.PATH_COMMUNITY, "1_\\d+\\.png", link1.getPicPath(), link1.getPicName());
        assertEquals(false, community.getCommunityList().get(2).isStatus());

        // 已是最新版本: 只有版本号
        assertEquals(0, ((RspBodyHotInfoBean) ProtocolBL.dataProcess(ver(1), link + Constants.INTERFACE_HOT_INFO,
                Constants.CMD_HOT_INFO)).getHotInfoList().size());
        // 缺少title: 热点报错, 优惠照常(描述去掉换行)
        String noTitle = "{\"ver\":2,\"infos\":[{\"id\":9,\"desc\":\"a\\nb\"}]}";
        assertThrows(JSONException.class, () -> new RspHotInfoServiceImpl().handler(noTitle));
        HotBaseBean item = ((RspBodyDiscountInfoBean) new RspDiscountInfoServiceImpl().handler(noTitle))
                .getDiscountInfoList().get(0);
        // The double space in "9  ab" is the empty title between id and desc.
        assertEquals("9  ab", item.getId() + " " + item.getTitle() + " " + item.getDesc());
    }

    /** Actions 4 and 5: categories, products with their pictures, wallpapers; a wallpaper needs its status. */
    @Test
    public void productAndWallpaperByAction() throws Exception {
        // Action 4 returns categories and products together in one response.
        RspBodyPrettyPicBean pretty = (RspBodyPrettyPicBean) ProtocolBL.dataProcess(ver(0),
                link + Constants.INTERFACE_PRETTY_PIC, Constants.CMD_PRETTY_PIC);
        assertEquals(1, pretty.getVer());
        assertEquals(7, pretty.getCategoryList().size());
        CategoryBean cat = pretty.getCategoryList().get(4);
        // Joined in order: id, pid, name, picture URL, sort id, product id and status.
        assertEquals("11 1 上衣 " + WEB + "files/cat1.png 1 101 true", cat.getId() + " " + cat.getPid() + " "
                + cat.getName() + " " + cat.getPicUrl() + " " + cat.getSortId() + " " + cat.getProductId() + " "
                + cat.isStatus());
        // Category, product and product-picture files share the PATH_PRODUCT folder and differ
        // only by prefix: category_, product_ and pic_, each followed by the id.
        assertPic(Constants.PATH_PRODUCT, "category_11_\\d+\\.png", cat.getPicPath(), cat.getPicName());
        assertEquals(false, pretty.getCategoryList().get(3).isStatus());

        assertEquals(7, pretty.getProductList().size());
        ProductBean product = pretty.getProductList().get(0);
        assertEquals("101 11 棉麻衬衫 透气棉麻面料，四色可选。 " + WEB + "page/products/101 " + WEB + "files/prod1.png true 1717200000",
                product.getId() + " " + product.getCatid() + " " + product.getName() + " " + product.getDesc() + " "
                        + product.getUrl() + " " + product.getPic() + " " + product.isStatus() + " "
                        + product.getCreated());
        assertPic(Constants.PATH_PRODUCT, "product_101_\\d+\\.png", product.getPicPath(), product.getPicName());
        ProductPic pic = product.getPics().get(0);
        assertEquals("101 " + WEB + "files/prod1.png " + WEB + "files/prod2.png",
                pic.getPid() + " " + pic.getPic1Url() + " " + pic.getPic2Url());
        // The name carries the product id, digits, the picture's index in pics (0 here), and 1 or
        // 2 for its first or second image.
        assertPic(Constants.PATH_PRODUCT, "pic_101_\\d+_0_1\\.png", pic.getPic1Path(), pic.getPic1Name());
        assertPic(Constants.PATH_PRODUCT, "pic_101_\\d+_0_2\\.png", pic.getPic2Path(), pic.getPic2Name());
        assertNull(pretty.getProductList().get(2).getPics().get(0).getPic2Path()); // 没有第二张图
        ProductBean off = pretty.getProductList().get(6);
        // The off product 107 is still returned, with an empty pics list.
        assertEquals("107 false 0", off.getId() + " " + off.isStatus() + " " + off.getPics().size());
        // 没有pics的商品: 没有图片, 照常解析
        ProductBean bare = ((RspBodyPrettyPicBean) new RspPrettyPicServiceImpl().handler(
                "{\"ver\":2,\"products\":[{\"id\":8,\"name\":\"a\"}]}")).getProductList().get(0);
        // Because size() is called on it, a product without pics must get an empty list rather
        // than null.
        assertEquals("8 a 0", bare.getId() + " " + bare.getName() + " " + bare.getPics().size());

        RspBodyWallpaperBean wallpapers = (RspBodyWallpaperBean) ProtocolBL.dataProcess(ver(0),
                link + Constants.INTERFACE_WALLPAPER, Constants.CMD_WALLPAPER);
        assertEquals(3, wallpapers.getWallpaperList().size());
        WallpaperBean wp = wallpapers.getWallpaperList().get(1);
        assertEquals("2 夜色 夜晚的橱窗。 " + WEB + "files/wp2.png " + WEB + "files/wp2s.png true", wp.getId() + " "
                + wp.getTitle() + " " + wp.getDesc() + " " + wp.getPic1Url() + " " + wp.getPic2Url() + " "
                + wp.isStatus());
        // Both wallpaper files are named id, digits, then 1 or 2 for the first or second picture,
        // under PATH_PRODUCT.
        assertPic(Constants.PATH_PRODUCT, "2_\\d+_1\\.png", wp.getPic1Path(), wp.getPic1Name());
        assertPic(Constants.PATH_PRODUCT, "2_\\d+_2\\.png", wp.getPic2Path(), wp.getPic2Name());
        assertEquals(false, wallpapers.getWallpaperList().get(2).isStatus());
        // A wallpaper without status makes this parser throw JSONException, whereas a product
        // without pics parses.
        assertThrows(JSONException.class, () -> new RspWallpaperServiceImpl().handler(
                "{\"ver\":2,\"pics\":[{\"id\":4,\"pic\":\"x\"}]}"));
    }

    /** Actions 7 and 8: each module whole when newer, else its version alone; a missing module fails. */
    @Test
    public void serviceAndAboutByAction() throws Exception {
        // A fresh ReqBodyServiceBean asks with its default versions, and all three modules come
        // back at version 1 with their content.
        RspBodyServiceBean service = (RspBodyServiceBean) ProtocolBL.dataProcess(new ReqBodyServiceBean(),
                link + Constants.INTERFACE_SERVICE, Constants.CMD_SERVICE);
        assertEquals("1 021-61234567", service.getBusinessTalk().getVer() + " " + service.getBusinessTalk().getTel());
        assertEquals("1 客服热线 400-800-1234 service@shop.example 每天 9:00-21:00", service.getCustomerService().getVer()
                + " " + service.getCustomerService().getTitle() + " " + service.getCustomerService().getTel() + " "
                + service.getCustomerService().getMail() + " " + service.getCustomerService().getDesc());
        assertEquals(1, service.getBranch().getVer());
        assertBranches(service.getBranch());

        RspBodyMoreBean more = (RspBodyMoreBean) ProtocolBL.dataProcess(new ReqBodyMoreBean(),
                link + Constants.INTERFACE_MORE, Constants.CMD_MORE);
        // About and branches arrive in one response; the branches equal those of action 7, so
        // assertBranches checks both.
        AboutBodyBean about = more.getAboutBodyBean();
        assertEquals("1 1 本店创立于2005年，专营休闲服饰与配件，在上海设有多家门店，竭诚为您服务。 " + WEB + "files/logo.png",
                about.getVer() + " " + about.getId() + " " + about.getContent() + " " + about.getLogoUrl());
        assertPic(Constants.PATH_MORE, "1_\\d+\\.png", about.getLogoPath(), about.getLogoName());
        assertEquals(1, more.getBranchBean().getVer());
        assertBranches(more.getBranchBean());

        // With every version at 1, each module comes back as its version alone. The double spaces
        // in "1  1  1 0" are the empty tel fields, and the final 0 is the empty branch list.
        ReqBodyServiceBean upToDate = new ReqBodyServiceBean();
        upToDate.setBusinessVer(1);
        upToDate.setCustomVer(1);
        upToDate.setBranchVer(1);
        service = (RspBodyServiceBean) ProtocolBL.dataProcess(upToDate, link + Constants.INTERFACE_SERVICE,
                Constants.CMD_SERVICE);
        assertEquals("1  1  1 0", service.getBusinessTalk().getVer() + " " + service.getBusinessTalk().getTel() + " "
                + service.getCustomerService().getVer() + " " + service.getCustomerService().getTel() + " "
                + service.getBranch().getVer() + " " + service.getBranch().getBranchList().size());
        // A response that lacks the customer-service module makes this parser throw
        // NullPointerException, not JSONException.
        assertThrows(NullPointerException.class, () -> new RspServiceServiceImpl().handler(
                "{\"business-phone\":{\"ver\":1},\"branchs\":{\"ver\":1}}"));
    }

    /** Actions 9, 10, 11: the push message, the app's latest version and rating, the oauth binding. */
    @Test
    public void pushApnsOauthByAction() throws Exception {
        // A fresh ReqBodyPushBean gets the current message: version, content and the page it links
        // to.
        RspBodyPushBean push = (RspBodyPushBean) ProtocolBL.dataProcess(new ReqBodyPushBean(),
                link + Constants.INTERFACE_PUSH, Constants.CMD_PUSH);
        assertEquals("1 本周末全场八折，点击查看详情。 " + WEB + "page/discount/1",
                push.getVer() + " " + push.getContent() + " " + push.getUrl());

        RspBodyApnsBean apns = (RspBodyApnsBean) ProtocolBL.dataProcess(new ReqBodyApnsBean(),
                link + Constants.INTERFACE_APNS, Constants.CMD_APNS);
        // The apns answer holds two maps: one keyed ver and url, the other keyed ver_grade and
        // url.
        assertEquals("1 " + WEB + "files/shop.apk", apns.getAutoPromotion().get("ver") + " "
                + apns.getAutoPromotion().get("url"));
        assertEquals("1 " + WEB + "files/rate.html", apns.getAndroidMark().get("ver_grade") + " "
                + apns.getAndroidMark().get("url"));

        ReqBodyOauthBean oauthReq = new ReqBodyOauthBean();
        oauthReq.setWeibo_type("sina");
        // A user id from nanoTime differs on each run, so every run sends a binding the server has
        // not seen before.
        oauthReq.setWeibo_user_id("u" + System.nanoTime());
        oauthReq.setOauth_token("token");
        RspBodyOauthBean oauth = (RspBodyOauthBean) ProtocolBL.dataProcess(oauthReq,
                link + Constants.INTERFACE_OAUTH, Constants.CMD_OAUTH);
        // The uid is not fixed in the data, so it is read back from the server's last recorded
        // binding.
        int uid = server.oauthBindings().get(server.oauthBindings().size() - 1).getInt("uid");
        assertEquals("1 " + uid + " 0", oauth.getRet() + " " + oauth.getUid() + " " + oauth.getUsed());
    }

    /**
     * A request body carrying only a version, used by the list actions.
     */
    private static ReqBodyBean ver(int ver) {
        ReqBodyBean bean = new ReqBodyBean();
        bean.setVer(ver);
        return bean;
    }

    /**
     * Checks the nine fields shared by actions 1, 2 and 3, and that the picture is hot_<id>_ plus
     * digits under PATH_HOT.
     */
    private static void assertItem(HotBaseBean b, String expected) {
        assertEquals(expected, b.getId() + " " + b.getType() + " " + b.getTitle() + " " + b.getDesc() + " "
                + b.getPic() + " " + b.getUrl() + " " + b.isStatus() + " " + b.isHot() + " " + b.getCreated());
        assertPic(Constants.PATH_HOT, "hot_" + b.getId() + "_\\d+\\.png", b.getPicPath(), b.getPicName());
    }

    /** The show flags and status of every branch, then the texts of the first. */
    private static void assertBranches(BranchBean bean) {
        // Each branch yields nine digits in the order of the array below, 1 for true, then a
        // space. With three branches this gives "111111111 110101101 000101100 ", where the last
        // digit of each group is the status, so the third branch is off.
        StringBuilder flags = new StringBuilder();
        for (Branch b : bean.getBranchList()) {
            for (boolean f : new boolean[] { b.isShowLocation(), b.isShowMail(), b.isShowFax(), b.isShowTel(),
                    b.isShowMobile(), b.isShowAddress(), b.isShowName(), b.isShowCompanyName(), b.isStatus() }) {
                flags.append(f ? 1 : 0);
            }
            flags.append(' ');
        }
        assertEquals("111111111 110101101 000101100 ", flags.toString());
        // Only the first branch's texts are compared, joined in the order below.
        Branch b = bean.getBranchList().get(0);
        assertEquals("1 南京路旗舰店 021-63211234 13800001111 021-63211235 nanjing@shop.example 上海市黄浦区南京东路100号 "
                + "121.4846,31.2389 云店商贸有限公司", b.getId() + " " + b.getName() + " " + b.getTel() + " "
                + b.getMobile() + " " + b.getFax() + " " + b.getMail() + " " + b.getAddress() + " " + b.getLocation()
                + " " + b.getCompanyName());
    }

    /** The local picture: name as the parser builds it, under SDCARD_PATH plus the module's folder. */
    private static void assertPic(String folder, String nameRegex, String path, String name) {
        // matches needs the whole name to fit the pattern, and the message shows the actual name
        // on failure.
        assertTrue(name, name.matches(nameRegex));
        // A plain concatenation with no separator added, so the folder constant must carry its own
        // separators.
        assertEquals(Constants.SDCARD_PATH + folder + name, path);
    }
}
