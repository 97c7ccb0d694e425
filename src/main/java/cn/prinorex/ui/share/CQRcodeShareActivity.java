/*
 * Shows a share title and URL above a QR code of that URL, drawn straight onto a SurfaceView.
 * onCreate reads the "url" and "title" extras and registers a surface callback. Once the surface
 * exists, surfaceCreated calls qREncode, which turns the URL into a module matrix, and drawQRCode
 * paints each dark module as a square on the locked canvas. The URL is kept in a field because
 * drawing happens later, in the callback, not inside onCreate. onStart registers the inherited
 * dataReceiver for broadcasts whose action is this class's name.
 */
package cn.prinorex.ui.share;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinorex.BaseActivity;
import cn.prinorex.R;
import cn.prinorex.util.Constants;

import com.swetake.util.Qrcode;

public class CQRcodeShareActivity extends BaseActivity {
	private ImageView backButton;
	private TextView tvTitle;
	private TextView tvUrl;
	private SurfaceView mSurfaceView = null; // SurfaceView对象：用于绘制二维码
	private SurfaceHolder mSurfaceHolder = null;
	private String url;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.cqr_code_share);

		backButton = (ImageView) findViewById(R.id.top_return_Button);
		backButton.setOnClickListener(onClickListener);

		tvTitle = (TextView) findViewById(R.id.title);
		tvUrl = (TextView) findViewById(R.id.url);

		mSurfaceView = (SurfaceView) this.findViewById(R.id.mSurfaceView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, Constants.SCREEN_WIDTH
						* 2 / 3 + 40);
		mSurfaceView.setLayoutParams(lp);
		mSurfaceHolder = mSurfaceView.getHolder(); // SurfaceHolder是SurfaceView的控制接口
		mSurfaceHolder.addCallback(surfaceCallback); // 注册回调，Surface创建后绘制二维码

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		// Titles longer than 12 characters are cut to their first 11 plus "...", so a 15-character
		// title becomes 14 characters.
		if (title != null && title.length() > 12) {
			title = title.substring(0, 11) + "...";
		}
		tvUrl.setWidth(tvUrl.getBackground().getIntrinsicWidth());
		if (title != null)
			tvTitle.setText(title);
		if (url != null)
			tvUrl.setText(url);
		tvUrl.setText(url);

	}

	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Drawing waits for this callback because lockCanvas has no surface to lock before it
			// is created.
			qREncode(url, 7);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}
	};


	private void qREncode(String strEncoding, int qrcodeVersion) {
		try {
			Qrcode qrcode = new Qrcode();
			// The error-correction level M and mode 'B' must be set before calQrcode, which builds
			// the matrix from them.
			qrcode.setQrcodeErrorCorrect('M');
			qrcode.setQrcodeEncodeMode('B');
			// A null url throws here and an empty one yields no bytes; in both cases nothing is
			// drawn.
			byte[] bytesEncoding = strEncoding.getBytes("utf-8");
			if (bytesEncoding.length > 0) {
				boolean[][] modules = qrcode.calQrcode(bytesEncoding);
				drawQRCode(modules, this.getResources().getColor(
						R.drawable.transparent));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawQRCode(boolean[][] modules, int colorFill) {
		int topPadding = 20;
		int coeff;
		int leftPadding;

		int moduleCount = modules.length;
		
		// Uses integer division: with a 480 px width and a 45x45 matrix, coeff = 960/135 = 7 and
		// leftPadding = (480 - 46*7)/2 = 79, which centres the code.
		coeff = Constants.SCREEN_WIDTH*2/(3*moduleCount);// 每个模块的边长，使二维码约占屏幕宽度的三分之二
		leftPadding = (Constants.SCREEN_WIDTH - (moduleCount + 1) * coeff) / 2;
		
		try {
			Canvas canvas = mSurfaceHolder.lockCanvas();
			canvas.drawColor(this.getResources().getColor(R.drawable.black));
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(colorFill);
			paint.setStrokeWidth(1);
			for (int i = 0; i < modules.length; i++) {
				for (int j = 0; j < modules.length; j++) {
					// modules is indexed [column][row], so j sets the x offset and i sets the y
					// offset of each square.
					if (modules[j][i]) {
						canvas.drawRect(
								new Rect(j * coeff + leftPadding, i * coeff
										+ topPadding, j * coeff + leftPadding
										+ coeff, i * coeff + topPadding
										+ coeff), paint);
					}
				}
			}
			// Posting releases the lock taken by lockCanvas, so each draw pairs the two calls.
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			Log.e("a", e.getMessage());
		}
	}


	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CQRcodeShareActivity.class.getName());
		this.registerReceiver(dataReceiver, filter);
	}
}
