package cn.prinorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.prinorex.ui.AppMainActivity;
import cn.prinorex.util.Constants;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import stubs.content.ContentServer;
import stubs.weibo.WeiboServer;

/**
 * The program's start, as its host starts it (the README's start command): the content server and the Weibo
 * stand-in, the location setting, StartActivity, then AppMainActivity and each of its five tabs in turn, with a
 * PNG of each screen under target/ and the text it shows on the console.
 */
@RunWith(AppHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Ports 18080 and 18081 must be free.
        ContentServer.start(18080);
        WeiboServer weibo = WeiboServer.start(18081);
        // Values given with -D on the command line win; these defaults apply only when none are
        // set.
        System.setProperty("stub.location.lat", System.getProperty("stub.location.lat", "23.1366"));
        System.setProperty("stub.location.lng", System.getProperty("stub.location.lng", "113.3270"));
        System.setProperty("stub.location.addr", System.getProperty("stub.location.addr", "广东省广州市天河区体育西路1号"));

        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Only non-null String fields whose name contains WEIBO are rewritten, and they must be
        // non-final or set throws IllegalAccessException. The result no longer holds the original
        // host, so a second pass changes nothing.
        for (Field f : Constants.class.getFields()) { // the Weibo settings: the same paths on the stand-in
            if (f.getType() == String.class && f.getName().contains("WEIBO") && f.get(null) != null) {
                f.set(null, ((String) f.get(null)).replace("https://api.weibo.com", weibo.baseUrl() + "/sina")
                        .replace("https://open.t.qq.com", weibo.baseUrl() + "/tencent"));
            }
        }
        show(start, "start");
        Intent service = shadowOf(start.getApplication()).getNextStartedService();
        System.out.println("started service: " + (service == null ? null : service.getComponent().getClassName()));
        TestApp.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
        RadioGroup tabs = main.findViewById(R.id.app_main_tab_rg);
        // Each click switches the tab, so the printed tag is the tab just selected.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            show(main, "tab" + i + "-" + main.getTabHost().getCurrentTabTag());
        }
    }

    /** Lets the app's threads work for a while, then saves the screen as target/NAME.png and prints its text. */
    private static void show(Activity activity, String name) throws Exception {
        // About 50 rounds of idle plus a 50 ms sleep, so results that the app's threads post to
        // the main looper reach the screen.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        // Needs a laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // target/ must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        texts(decor, text);
        System.out.println("== " + name + " (target/" + name + ".png)\n" + text);
    }

    private static void texts(View v, StringBuilder out) {
        // Skipping a hidden view also skips its whole subtree.
        if (!v.isShown()) {
            return;
        }
        // Depth-first in child order; each text is followed by " | ".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
