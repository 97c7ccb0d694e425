/*
 * Wraps common intent launches: dialer, SMS, mail, the in-app browser and share screens, plus
 * keyboard hiding and a picture-picking flow. That flow spans several activity results.
 * choosePicture starts the camera or gallery, and the activity passes each result to
 * pictureResult. pictureResult starts cropPicture for a camera or gallery result; when the crop
 * returns, it saves the bitmap and shows it. The same tempFile must go to choosePicture and
 * pictureResult, because the camera writes there.
 */
package cn.prinorex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.prinorex.R;
import cn.prinorex.common.util.FileIOUtil;
import cn.prinorex.common.util.ImageDispose;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.ui.share.CQRcodeShareActivity;

import java.io.File;

/**
 * 一些常用的功能操作
 *
 */
public class OperateUtil {
    /**
     * 拨打系统电话
     *
     * @param phoneStr
     * @param aty
     */
    public static void ringUp(String phoneStr, Context aty) {
        Uri uri = Uri.parse("tel:" + phoneStr);
        // ACTION_DIAL only puts the number into the dialer; the user still places the call.
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        aty.startActivity(it);
    }

    /**
     * 发送短信
     *
     * @param mobile
     * @param content
     * @param aty
     */
    public static void sendSms(String mobile, String content, Context aty) {
        Uri smsToUri = Uri.parse("smsto:" + mobile);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // sms_body pre-fills the message text in the messaging app.
        mIntent.putExtra("sms_body", content);
        aty.startActivity(mIntent);
    }

    /**
     * 启动邮件
     *
     * @param address
     * @param content
     * @param aty
     */
    public static void sendEmail(String address, String content, Context aty) {
        Uri mailToUri = Uri.parse("mailto:" + address);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, mailToUri);
        // The body goes in EXTRA_TEXT; no subject is set.
        mIntent.putExtra(Intent.EXTRA_TEXT, content);
        aty.startActivity(mIntent);
    }

    /**
     * 打开浏览器
     *
     * @param url
     * @param aty
     * @param show
     */
    public static void goToBrowser(String url, Context aty, boolean show) {
        Intent intent = new Intent(aty, BrowserActivity.class);
        // The address is passed under url and the flag under showBottom.
        intent.putExtra("url", url);
        intent.putExtra("showBottom", show);
        aty.startActivity(intent);
    }

    /**
     * 进入二维码分享页面
     *
     * @param title
     * @param url
     * @param aty
     */
    public static void goToCQRcodeShare(String title, String url, Context aty) {
        Intent intent = new Intent(aty, CQRcodeShareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);

        aty.startActivity(intent);
    }

    /**
     * 收起键盘
     */
    public static void hideKeyboard(Activity c) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() is null when no view has focus; there is no keyboard to hide then.
        if (c.getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
            imm.hideSoftInputFromWindow(c.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 确保临时路径存在
     */
    public static void sureTempPath() {
        File temp = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP);
        if (!temp.exists()) {
            // mkdirs also creates any missing parent folders.
            temp.mkdirs();
        }
    }

    /**
     * 图片来源:拍照(存入tempFile)/相册,结果回到aty的onActivityResult
     */
    public static void choosePicture(final Activity aty, final File tempFile) {
        // The option order sets the switch cases below: 0 is camera, 1 is gallery, 2 is cancel.
        String[] items = new String[] { aty.getResources().getString(R.string.hp_camera),
                aty.getResources().getString(R.string.hp_album), aty.getResources().getString(R.string.hp_cancel) };
        new AlertDialog.Builder(aty).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                case 0:// 拍照,存入临时文件
                    sureTempPath();
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to tempFile, which is why
                    // pictureResult crops tempFile instead of reading the result intent.
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    aty.startActivityForResult(camera, Constants.EDIT_CAMERA_REQUEST);
                    break;
                case 1:// 相册
                    Intent album = new Intent(Intent.ACTION_PICK, null);
                    album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    aty.startActivityForResult(album, Constants.EDIT_ALBUM_REQUEST);
                    break;
                default:
                    dialog.dismiss();
                    break;
                }
            }
        }).show().setCanceledOnTouchOutside(true);
    }

    /**
     * 裁剪图片,结果以data返回
     */
    public static void cropPicture(Activity aty, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // return-data sends the cropped bitmap back inside the result intent, so the output is
        // kept small: 120 by 120 pixels with a square aspect.
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("return-data", true);
        aty.startActivityForResult(intent, Constants.EDIT_PHOTO_CUT_REQUEST);
    }

    /**
     * choosePicture/cropPicture的结果:拍照或相册的图片去裁剪,裁剪结果存入dir并显示在view上
     *
     * @return 存入的图片路径;没有裁剪结果时为null
     */
    public static String pictureResult(Activity aty, int requestCode, Intent data, File tempFile, String dir,
            ImageView view) {
        switch (requestCode) {
        case Constants.EDIT_CAMERA_REQUEST:
            // The camera result is read from tempFile; null is returned until the crop step
            // finishes.
            cropPicture(aty, Uri.fromFile(tempFile));
            break;
        case Constants.EDIT_ALBUM_REQUEST:
            if (data != null) {
                // A gallery result carries the chosen image's Uri in data.
                cropPicture(aty, data.getData());
            }
            break;
        case Constants.EDIT_PHOTO_CUT_REQUEST:
            Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            if (photo != null) {
                // The path joins SDCARD_PATH, dir and the current time in milliseconds, so dir
                // needs its own trailing separator; for example, dir photos/ gives SDCARD_PATH +
                // photos/12345.png.
                String path = Constants.SDCARD_PATH + dir + System.currentTimeMillis() + ".png";
                FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(photo), path);
                view.setImageBitmap(photo);
                return path;
            }
            break;
        }
        return null;
    }
}
