package cn.prinorex.ui.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.ProductBean;
import cn.prinorex.util.ImageLoaderAddLoadingUtil;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/** What the product screen tests share: the product tab as the app opens it, the screens it starts, touches. */
final class ProductScreens {
    private ProductScreens() {
    }

    /** The app started, then ProductIndexActivity with the extra AppMainActivity puts (its tab bar, not laid out yet). */
    static ProductIndexActivity productTab() {
        // Every screen test starts from a fresh app start.
        TestApp.start();
        // the loader keeps a url whose load an earlier test cut off as loading for good
        ImageLoaderAddLoadingUtil.instance = new ImageLoaderAddLoadingUtil();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductIndexActivity.class);
        return Robolectric.buildActivity(ProductIndexActivity.class, intent.putExtra("bottomHeight", 0)).setup().get();
    }

    /** The tab's category pages, once the server's categories have come. */
    static SwipeView categories(ProductIndexActivity tab) {
        SwipeView pages = tab.findViewById(R.id.pretty_pic_index_swipe_view);
        // The categories arrive from the server asynchronously, so this waits for the first page.
        TestApp.waitFor(() -> pages.getPageCount() > 0);
        return pages;
    }

    /** From the product tab down to the pictures of the first product: 新品系列, then 棉麻衬衫. */
    static PrettyPicLevel3Activity firstProduct() {
        loaded(page(categories(productTab()), 0)).performClick();
        PrettyPicLevel2Activity level2 = started(PrettyPicLevel2Activity.class);
        // Child 0 of a product page is its big product, and the one clicked below.
        ViewGroup first = (ViewGroup) page(products(level2), 0);
        // the page's pictures loaded first: a load of the same url still under way would take the next screen's too
        for (int i = 1; i < first.getChildCount(); i++) {
            loaded(first.getChildAt(i));
        }
        // The big product's picture is waited for last, right before it is clicked.
        loaded(first.getChildAt(0)).performClick();
        return started(PrettyPicLevel3Activity.class);
    }

    /** A level-2 screen's product pages (of the category shown). */
    static SwipeView products(Activity level2) {
        return (SwipeView) ((ViewGroup) level2.findViewById(R.id.swipeview_layout)).getChildAt(0);
    }

    /** The names of the products on a level-2 screen's first page, the big one first. */
    static List<String> productNames(Activity level2) {
        ViewGroup first = (ViewGroup) page(products(level2), 0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < first.getChildCount(); i++) {
            // A product cell's first child carries its ProductBean as its tag.
            names.add(((ProductBean) ((ViewGroup) first.getChildAt(i)).getChildAt(0).getTag()).getName());
        }
        return names;
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.app_top_TextView)).getText().toString();
    }

    /** Builds the last started screen of this class from the app's intent (the start screen's main tab is passed over). */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent;
        // Intents are taken off the queue as they are read. Those of other classes before the
        // match are dropped, and those after it stay for the next call.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        // The queue is empty and no intent for this class was in it.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** What a swipe page holds, null while it is empty. */
    static View page(SwipeView swipeView, int page) {
        // Each page is a frame in the child container, and an emptied page has no child.
        ViewGroup frame = (ViewGroup) swipeView.getChildContainer().getChildAt(page);
        return frame.getChildCount() == 0 ? null : frame.getChildAt(0);
    }

    /** Waits until a loading view shows its picture, then returns the picture (its spinner is gone). */
    static ImageView loaded(View loadingView) {
        // A child count of one is taken to mean the load has finished.
        TestApp.waitFor(() -> ((ViewGroup) loadingView).getChildCount() == 1);
        return (ImageView) ((ViewGroup) loadingView).getChildAt(0);
    }

    /** One finger from fromX to toX across the target (the same x: a tap). */
    static void drag(Predicate<MotionEvent> target, int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        target.test(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        // Ten moves 20 ms apart. x is multiplied before it is divided, so 300 to 20 steps by 28
        // px.
        for (int i = 1; i <= 10; i++) {
            target.test(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 100, 0));
        }
        // The finger lifts 220 ms after going down, 20 ms after the last move.
        target.test(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, 100, 0));
        // Runs the clicks and the work the gesture posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
