/*
 * Runs each sync service through NetDataLoader and waits on the main looper for its callback. It
 * then compares the app's tables and t_version rows with the content server's data and with the
 * requests the server recorded. cycle covers the list services in three loads: a first load at
 * version 0, a second that must send the stored version, and a third after an item on the server
 * is switched off and the module's version is bumped. setUp reloads the server and restarts
 * StartActivity before every test. The helpers open the database afresh on each call.
 */
package cn.prinorex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.ProductBean;
import cn.prinorex.dataaccess.bean.UserBean;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.daoimpl.DataBaseHelper;
import cn.prinorex.dataaccess.daoimpl.ProductPrettyPicDaoimpl;
import cn.prinorex.dataaccess.daoimpl.VersionDaoimpl;
import cn.prinorex.protocol.request.ReqBodyOauthBean;
import cn.prinorex.service.community.CommunityServiceimpl;
import cn.prinorex.service.hot.CompanyNewsServiceimpl;
import cn.prinorex.service.hot.HotInfoServiceimpl;
import cn.prinorex.service.hot.PromotionServiceimpl;
import cn.prinorex.service.more.MoreServiceimpl;
import cn.prinorex.service.more.OauthServiceimpl;
import cn.prinorex.service.product.PrettyPicServiceimpl;
import cn.prinorex.service.product.WallpaperServiceimpl;
import cn.prinorex.service.push.ApnsServiceimpl;
import cn.prinorex.service.push.PushServiceimpl;
import cn.prinorex.service.service.ServiceServiceimpl;
import cn.prinorex.util.Constants;
import cn.prinorex.util.NetDataLoader;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.content.ContentServer;

/**
 * Each sync service run as NetDataLoader runs it, against the content server replacement: its tables take the
 * server's data, a second run sends the new version and changes nothing, an item with status false goes locally.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServicesTest {
    private ContentServer server;
    private Context context;
    private String files;

    @Before
    public void setUp() throws Exception {
        // Taking the server first reloads its data, undoing any put or bump from an earlier test.
        // StartActivity then reads the config and shop row that the services rely on.
        server = TestApp.server();
        context = TestApp.start().get();
        // Constants fields are static, so this value is reset before each test instead of being
        // carried over.
        Constants.VER_PUSH_CURRENT = -1;
        // The base of the server's file URLs, built from its actual port.
        files = "http://127.0.0.1:" + server.port() + "/files/";
    }

    @Test
    public void hotDiscountsAndNewsFollowTheServer() throws Exception {
        // Each hot-type service fills its own table and its own t_version row (7, 8 and 9), and
        // its items are compared by id and title.
        cycle(() -> new HotInfoServiceimpl(context), "/hot/recommand.do", "hot", 7, "infos", "t_hot", "title");
        cycle(() -> new PromotionServiceimpl(context), "/hot/pre.do", "discount", 8, "infos", "t_promotions", "title");
        cycle(() -> new CompanyNewsServiceimpl(context), "/hot/dynamic.do", "news", 9, "infos", "t_companynews",
                "title");
        // After the cycles nothing is newer on the server, so a further load reports no refresh.
        assertFalse(load(new HotInfoServiceimpl(context)).isRefresh());
        // The picture URL is stored as the server gives it.
        assertEquals(files + "hot2.png", rows("select id, pic from t_hot").get(2));
    }

    @Test
    public void picturesWallpapersAndCommunityFollowTheServer() throws Exception {
        // One response fills two tables: cats into t_category_pretty_pic and products into
        // t_product_pretty_pic, both compared by name. Only cats, the first list, gets an item
        // switched off.
        cycle(() -> new PrettyPicServiceimpl(context), "/products.do", "products", 1, "cats", "t_category_pretty_pic",
                "name", "products", "t_product_pretty_pic", "name");
        // The map keeps one pic1_url per pid; six pids have pictures after the product cycle.
        Map<Integer, String> pics = rows("select pid, pic1_url from t_pic");
        assertEquals(6, pics.size());
        assertEquals(files + "prod4.png", pics.get(104));
        cycle(() -> new WallpaperServiceimpl(context), "/download/pic.do", "wallpapers", 2, "pics", "t_wallpaper",
                "title");
        assertEquals(files + "wp2s.png", rows("select id, thumb_pic_url from t_wallpaper").get(2));
        cycle(() -> new CommunityServiceimpl(context), "/community/link.do", "community", 6, "links", "t_community",
                "name");
    }

    @Test
    public void anUpdatedProductKeepsItsNewLink() throws Exception {
        // Inserts product 901 with one link, updates it to another and reads it back, so update
        // must write the url column and return true.
        ProductPrettyPicDaoimpl products = new ProductPrettyPicDaoimpl(context);
        ProductBean product = new ProductBean();
        product.setId(901);
        product.setUrl(files + "old.html");
        products.insert(Collections.singletonList(product));
        product.setUrl(files + "new.html");
        assertTrue(products.update(Collections.singletonList(product)));
        assertEquals(files + "new.html", products.queryLevelTwoCoverProduct(901).getUrl());
    }

    @Test
    public void serviceAndAboutSyncEachModuleByItsOwnVersion() throws Exception {
        load(new ServiceServiceimpl(context));
        // Compared on toString, so both the values and the key order of the first request must
        // match: every module version 0, the shop and site ids, and platform "1".
        assertEquals("{\"custom-ver\":0,\"branch-ver\":0,\"business-ver\":0,\"shop-id\":0,\"site-id\":0,\"platform\":\"1\"}",
                server.lastRequest("/service/custom.do").toString());
        // get(1) reads the row with id 1, which must hold the server's tel.
        assertEquals(server.data("service/business-phone").getString("tel"), rows("select id, tel from t_business").get(1));
        assertEquals(server.data("service/hotline").getString("tel"), rows("select id, tel from t_hotline").get(1));
        JSONObject branchs = server.data("service/branchs");
        // Only branches with status true are stored.
        assertEquals(live(branchs.getJSONArray("branchs"), "name"), rows("select id, name from t_subbranch"));
        // Rows 3, 4 and 5 are now at 1, and row 10 is still 0 because the about module has not
        // loaded yet.
        assertVersions(3, 1, 4, 1, 5, 1, 10, 0);

        load(new MoreServiceimpl(context));
        JSONObject req = server.lastRequest("/service/about.do");
        assertEquals(0, req.getInt("body-ver"));
        // branch-ver is already 1 because t_version row 5, raised by the service load, is shared
        // by both services.
        assertEquals(1, req.getInt("branch-ver"));
        assertEquals(server.data("about/body").getString("content"), rows("select id, content from t_about").get(1));
        assertVersions(10, 1);

        // The first branch is switched off in the server's live data and only its module is
        // bumped, so branches alone move to version 2.
        branchs.getJSONArray("branchs").getJSONObject(0).put("status", false);
        server.bump("service/branchs");
        load(new ServiceServiceimpl(context));
        req = server.lastRequest("/service/custom.do");
        // The unchanged modules still send their stored version 1.
        assertEquals(1, req.getInt("custom-ver"));
        assertEquals(1, req.getInt("business-ver"));
        assertEquals(live(branchs.getJSONArray("branchs"), "name"), rows("select id, name from t_subbranch"));
        // The switched-off branch is deleted locally rather than kept with status false.
        assertFalse(rows("select id, name from t_subbranch").containsKey(1));
        assertVersions(3, 1, 4, 1, 5, 2);
        load(new MoreServiceimpl(context));
        // The about service now sends branch-ver 2 and gets nothing new, so row 5 stays at 2 and
        // row 10 at 1.
        assertEquals(2, server.lastRequest("/service/about.do").getInt("branch-ver"));
        assertVersions(5, 2, 10, 1);
        assertEquals(server.data("about/body").getString("content"), rows("select id, content from t_about").get(1));
    }

    @Test
    public void oauthApnsAndPushReportToTheServerAndRaiseTheirVersions() throws Exception {
        OauthServiceimpl oauth = new OauthServiceimpl(context);
        ReqBodyOauthBean bind = oauth.getReqBodyOauthBean();
        bind.setWeibo_type("sina");
        bind.setWeibo_user_id("1001");
        bind.setWeibo_user_name("店长");
        bind.setProfile_image("http://127.0.0.1:18081/sina/head/1001");
        bind.setOauth_token("token1");
        bind.setExpires_in(3600);
        // The binding is sent from the values set on the service's own request bean, and the
        // server records them under its own keys, such as expires-in.
        load(oauth);
        List<JSONObject> bindings = server.oauthBindings();
        JSONObject binding = bindings.get(bindings.size() - 1);
        assertEquals("token1", binding.getString("oauth_token"));
        assertEquals(3600, binding.getInt("expires-in"));
        // The returned user carries the uid the server recorded for this binding.
        UserBean user = oauth.getUserList().get(0);
        assertEquals(binding.getInt("uid"), user.getUid());
        assertEquals("1001", user.getWeiboUserId());

        ApnsServiceimpl apns = load(new ApnsServiceimpl(context));
        JSONObject report = server.lastRequest("/apns.do");
        // The report carries that uid, the MAC address from Constants, ver_soft 1 and ver_grade 0.
        assertEquals(user.getUid(), report.getInt("uid"));
        assertEquals(Constants.MAC_ADDRESS, report.getString("mac-addr"));
        assertEquals(1, report.getInt("ver_soft"));
        assertEquals(0, report.getInt("ver_grade"));
        // getNeedUpdate is 0 before the bump, 1 after it, and 2 when the server does not answer
        // (see the last test). The mark URL is kept in shared preferences.
        assertEquals(0, apns.getNeedUpdate());
        assertEquals(files + "rate.html", context.getSharedPreferences(Constants.APP_NAME + "settingInfos", 0)
                .getString("markUrl", ""));
        assertVersions(12, 1);
        server.bump("apns/autopromotion");
        apns = load(new ApnsServiceimpl(context));
        // The report now sends ver_grade 1, the value of row 12. Bumping autopromotion leaves that
        // row at 1.
        assertEquals(1, server.lastRequest("/apns.do").getInt("ver_grade"));
        assertEquals(1, apns.getNeedUpdate());
        assertEquals(files + "shop.apk", apns.getVersionInfo().get("url"));
        assertVersions(12, 1);

        PushServiceimpl push = load(new PushServiceimpl(context));
        JSONObject req = server.lastRequest("/push.do");
        // The stored push version 0 is sent together with the city and location from Constants.
        assertEquals(0, req.getInt("ver"));
        assertEquals(Constants.CITY_NOW, req.getString("city"));
        assertEquals(Constants.LOCATION, req.getString("lat-and-long"));
        JSONObject message = server.data("push").getJSONArray("messages").getJSONObject(0);
        assertEquals(message.getString("content"), push.getRspBodyPushBean().getContent());
        assertVersions(11, 1);
        push = load(new PushServiceimpl(context));
        assertEquals(1, server.lastRequest("/push.do").getInt("ver"));
        // The second load sends version 1 and gets empty content rather than null, and row 11
        // stays at 1.
        assertEquals("", push.getRspBodyPushBean().getContent());
        assertVersions(11, 1);
    }

    @Test
    public void aServerThatDoesNotAnswerChangesNothing() throws Exception {
        // Port 0 picks a free port, which is closed again when the try ends, so nothing in this
        // test listens on it.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Every service builds its request on this link, so all of them now reach that closed
            // port.
            Constants.ACCESS_SERVICE_LINK = "http://127.0.0.1:" + closed.getLocalPort() + "/APPInterfaceServer";
        }
        assertFalse(load(new HotInfoServiceimpl(context)).isRefresh());
        assertFalse(load(new PromotionServiceimpl(context)).isRefresh());
        assertFalse(load(new CompanyNewsServiceimpl(context)).isRefresh());
        load(new PrettyPicServiceimpl(context));
        load(new WallpaperServiceimpl(context));
        load(new CommunityServiceimpl(context));
        load(new ServiceServiceimpl(context));
        load(new MoreServiceimpl(context));
        // Without an answer, push leaves its response bean null, apns reports 2 and oauth returns
        // an empty user list.
        assertNull(load(new PushServiceimpl(context)).getRspBodyPushBean());
        assertEquals(2, load(new ApnsServiceimpl(context)).getNeedUpdate());
        OauthServiceimpl oauth = new OauthServiceimpl(context);
        oauth.getReqBodyOauthBean().setWeibo_type("tencent");
        assertTrue(load(oauth).getUserList().isEmpty());
        for (VersionBean version : new VersionDaoimpl(context).query(null)) {
            // Every row query(null) returns must still be at version 0, with its desc as the
            // failure message.
            assertEquals(version.getDesc(), 0, version.getVer());
        }
        assertTrue(rows("select id, title from t_hot").isEmpty());
    }

    /**
     * Runs a list service three times: fresh, with nothing new, and after the server sets status false on the
     * first live item of its first list. lists: (server list, table, column holding the item's key) triples.
     */
    private void cycle(Supplier<BaseService> service, String path, String module, int versionRow, String... lists)
            throws Exception {
        // data is the server's live module object, so a put on its items changes what the server
        // answers after bump.
        JSONObject data = server.data(module);
        load(service.get());
        // The first load sends version 0 and the shop id. Afterward the tables must hold exactly
        // the live items, and the version row must take the server's ver.
        assertEquals(0, server.lastRequest(path).getInt("ver"));
        assertEquals(Constants.SHOP_ID, server.lastRequest(path).getInt("shop-id"));
        assertTables(data, lists);
        assertVersions(versionRow, data.getInt("ver"));

        load(service.get());
        // The second load must send the stored version, and the tables stay the same.
        assertEquals(data.getInt("ver"), server.lastRequest(path).getInt("ver"));
        assertTables(data, lists);

        JSONArray items = data.getJSONArray(lists[0]);
        int i = 0;
        // Finds the first item still on; for items [off, on, …], i becomes 1. The list needs at
        // least one live item.
        while (!items.getJSONObject(i).getBoolean("status")) {
            i++;
        }
        items.getJSONObject(i).put("status", false);
        // bump returns the module's new version, which the third load must store.
        int ver = server.bump(module);
        load(service.get());
        // The switched-off item's row is gone from the first list's table.
        assertFalse(rows("select id, " + lists[2] + " from " + lists[1]).containsKey(items.getJSONObject(i).getInt("id")));
        assertTables(data, lists);
        assertVersions(versionRow, ver);
    }

    private void assertTables(JSONObject data, String... lists) throws Exception {
        // lists is read in steps of three: server list, table, key column. For the pictures
        // module, i takes 0 and then 3.
        for (int i = 0; i < lists.length; i += 3) {
            assertEquals(live(data.getJSONArray(lists[i]), lists[i + 2]),
                    rows("select id, " + lists[i + 2] + " from " + lists[i + 1]));
        }
    }

    /** Pairs of t_version id and expected ver. */
    private void assertVersions(int... idAndVer) {
        for (int i = 0; i < idAndVer.length; i += 2) {
            // A new VersionDaoimpl per pair reads the row as the services have written it by now.
            assertEquals("t_version " + idAndVer[i], idAndVer[i + 1],
                    new VersionDaoimpl(context).query(new int[] { idAndVer[i] }).get(0).getVer());
        }
    }

    /** The service run as NetDataLoader runs it, until its callback comes. */
    private static <T extends BaseService> T load(T service) {
        // A one-element array lets the lambda record the result. The wait ends only when the
        // callback passes back this same service.
        BaseService[] loaded = { null };
        new NetDataLoader().loadData(service, bdo -> loaded[0] = bdo);
        TestApp.waitFor(() -> loaded[0] == service);
        return service;
    }

    /** id -> key of the server's items with status true. */
    private static Map<Integer, String> live(JSONArray items, String key) throws Exception {
        // Keyed by id like rows(), so the two maps are equal only when they hold the same ids with
        // the same keys.
        Map<Integer, String> live = new TreeMap<Integer, String>();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getBoolean("status")) {
                live.put(items.getJSONObject(i).getInt("id"), items.getJSONObject(i).getString(key));
            }
        }
        return live;
    }

    /** The first two columns of a query on the app's database, as a map. */
    private Map<Integer, String> rows(String sql) {
        Map<Integer, String> rows = new TreeMap<Integer, String>();
        // Each call opens and closes its own handle. Column 0 must be an integer id, and a later
        // duplicate id overwrites an earlier one.
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                rows.put(c.getInt(0), c.getString(1));
            }
        } finally {
            db.close();
        }
        return rows;
    }
}
