/*
 * Drives EditContacterActivity under Robolectric against the app's own database. Each test types
 * into the editor's fields and clicks save. It then checks either a refusal (a toast, the activity
 * still open, nothing stored) or a stored MyServiceBean read back through ServiceServiceimpl. The
 * picture test registers MediaProvider under the media authority before it opens the album or
 * camera, then follows each chosen picture through the crop request to the saved file.
 */
package cn.prinorex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.MyServiceBean;
import cn.prinorex.service.service.ServiceServiceimpl;
import cn.prinorex.util.Constants;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screen that adds a contact, as the service tab's add button opens it. */
@RunWith(RobolectricTestRunner.class)
public class EditContacterActivityTest {
    /**
     * Built afresh before each test, so every test starts from an empty editor.
     */
    private EditContacterActivity editor;

    @Before
    public void openEditor() {
        // The app must be started before the activity is built; setup() then runs create, start
        // and resume, so the views exist for findViewById.
        TestApp.start();// 读取配置, 打开数据库
        editor = Robolectric.buildActivity(EditContacterActivity.class, new Intent()).setup().get();
    }

    /**
     * Replaces the field's whole text, so typing "" clears a value set earlier;
     * filledFieldsMustBeWellFormed relies on this to make a field count as not filled in.
     */
    private void type(int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    private List<MyServiceBean> saved() {
        // A new ServiceServiceimpl each call reads the database as it stands after the latest
        // click.
        return new ServiceServiceimpl(editor).getMyServiceList();
    }

    /** Saves and tells whether the screen refused with the toast message. */
    private void refusedWith(int message) {
        editor.findViewById(R.id.contacter_top_save_Button).performClick();
        // The refusal is judged by the latest toast, so each refusal must show a toast with the
        // given message.
        assertEquals(editor.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // Holds only while nothing was saved earlier in the same test, which is why
        // filledFieldsMustBeWellFormed calls save only at its end.
        assertTrue(saved().isEmpty());
    }

    private void save() {
        editor.findViewById(R.id.contacter_top_save_Button).performClick();
        // A save must both finish the editor and report RESULT_OK; ServiceIndexActivityTest hands
        // this code back to the tab.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void emptyNameIsRefused() {
        // A name of blanks counts as empty, while a well-formed mobile number keeps the phone
        // check from being the cause.
        type(R.id.edit_contacter_name_edittext, "  ");
        type(R.id.edit_contacter_tel_edittext, "13912345678");
        refusedWith(R.string.empty_name);
    }

    /** E-mail, phone with area code and mobile are checked only when filled in. */
    @Test
    public void filledFieldsMustBeWellFormed() {
        type(R.id.edit_contacter_name_edittext, "张三");
        type(R.id.edit_contacter_email_edittext, "zhangsan@");
        // With the e-mail lacking a domain, the e-mail check fires first.
        refusedWith(R.string.wrong_email);
        type(R.id.edit_contacter_email_edittext, "zhangsan@shop.example");
        type(R.id.edit_contacter_area_code_edittext, "电话");
        // Once the e-mail is valid, an area-code field holding letters instead of digits gives the
        // phone message.
        refusedWith(R.string.wrong_phone);
        type(R.id.edit_contacter_area_code_edittext, "");
        type(R.id.edit_contacter_tel_edittext, "abc");
        // Clearing the area code skips the phone check, so the mobile check is reached next.
        refusedWith(R.string.wrong_tel);
        type(R.id.edit_contacter_tel_edittext, "");
        // With the area code and mobile both empty, only name and e-mail are set, and the save
        // goes through: empty optional fields are not checked.
        save();
        assertEquals("zhangsan@shop.example", saved().get(0).getCsMail());
    }

    /** The coordinate is the device's last fix as "lng,lat", or the config's default place without one. */
    @Test
    public void coordinateComesFromLocationUtil() {
        type(R.id.edit_contacter_name_edittext, "张三");
        editor.findViewById(R.id.edit_go_map_button).performClick();
        // No fix has been simulated yet, so the button toasts the config's default coordinate in
        // "lng,lat" order.
        assertEquals("116.397128,39.916527", ShadowToast.getTextOfLatestToast());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.125);
        fix.setLongitude(113.25);
        // The shadow LocationManager now holds a GPS fix, which the second click reads.
        shadowOf((LocationManager) editor.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        editor.findViewById(R.id.edit_go_map_button).performClick();
        save();
        // The stored value is from the latest click, longitude 113.25 before latitude 23.125, not
        // the default shown first.
        assertEquals("113.25,23.125", saved().get(0).getCsCoordinate());
    }

    /** Robolectric has no media provider; starting the camera asks it to scan the output file (keep its uri). */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers every call, whatever its method name, with a Bundle whose EXTRA_STREAM is a file
         * uri built from the path argument.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        /**
         * The remaining operations return null or 0, since the test never reads or writes media
         * rows.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A picture from the album or the camera goes to the crop, whose picture is saved under the service path. */
    @Test
    public void headPictureIsCroppedAndSavedUnderServicePath() {
        // Must be registered before the camera entry is clicked.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        editor.findViewById(R.id.head_portrait_linearlayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);// 相册
        IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Constants.EDIT_ALBUM_REQUEST, album.requestCode);
        // The album result carries the picked uri as its data, and the crop must receive that same
        // uri.
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Constants.EDIT_PHOTO_CUT_REQUEST, crop.requestCode);
        assertEquals(picked, crop.intent.getData());

        editor.findViewById(R.id.head_portrait_linearlayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 拍照
        IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Constants.EDIT_CAMERA_REQUEST, camera.requestCode);
        // The uri the activity put in EXTRA_OUTPUT when it started the camera is kept here.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera returns no intent, so the crop's source can only come from the EXTRA_OUTPUT
        // uri, as checked next.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(shot, crop.intent.getData());

        Bitmap head = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // The crop result carries a 120 by 120 bitmap under the "data" extra, which the editor
        // keeps until save.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", head));
        type(R.id.edit_contacter_name_edittext, "张三");
        save();
        File pic = new File(saved().get(0).getCsPic());
        assertTrue(pic.isFile());
        // File equality compares paths, so the parent must equal SDCARD_PATH plus PATH_SERVICE
        // exactly.
        assertEquals(new File(Constants.SDCARD_PATH + Constants.PATH_SERVICE), pic.getParentFile());
    }
}
