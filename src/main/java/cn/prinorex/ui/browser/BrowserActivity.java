/*
 * Shows a web page in an embedded WebView, with a title bar, back/forward/refresh/share buttons
 * and a loading indicator. onCreate reads the "url", "moduleTitle" and "showBottom" extras, adds a
 * scheme to the url, loads it and wires the buttons to one shared click listener. AppWebViewClient
 * keeps link navigation inside the WebView and drives the screen state. Each page start puts the
 * loading view over the page, and each finish shortens the title, refreshes the back/forward icons
 * and removes the loading view. Those callbacks rely on initLoadingUI having run at the end of
 * onCreate.
 */
package cn.prinorex.ui.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prinorex.BaseActivity;
import cn.prinorex.R;
import cn.prinorex.ui.share.ShareListActivity;
import cn.norvevik.component.LoadingUI;

public class BrowserActivity extends BaseActivity {
	// url
	private String url;
	private final String urlPre = "http://";
	// top title
	private TextView titleTextView;
	private String moduleTitle;
	// webview
	private WebView webview;
	// top back button
	private ImageView backBtn;
	// left bottom previous button
	private ImageView previousButton;
	// right bottom next button
	private ImageView nextButton;
	// refresh button
	private ImageView refreshButton;
	// share button
	private ImageView shareButton;
	private RelativeLayout browserLayout;
	private LinearLayout bottomLayout;
	// load
	private LoadingUI loadingUI; // webview layout
	private RelativeLayout webviewLayout;
	private RelativeLayout.LayoutParams pbLP;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			this.setContentView(R.layout.browser);
			browserLayout = (RelativeLayout) this
					.findViewById(R.id.browser_layout);
			bottomLayout = (LinearLayout) this
					.findViewById(R.id.browser_bottom_layout);
			Intent intent = this.getIntent();
			titleTextView = (TextView) this
					.findViewById(R.id.webview_title_TextView);

			webview = (WebView) this.findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setSupportZoom(true);
			// WebView treats this value as a percentage, so pages open at half scale, and wide
			// view port mode lets them lay out at their full width.
			webview.setInitialScale(50);
			webview.getSettings().setUseWideViewPort(true);

			// A missing "url" extra stays null and an empty string skips the scheme step; both
			// are loaded as they are, and the rest of the screen is set up.
			url = intent.getStringExtra("url");
			if (url != null)
				url = url.trim();
			// add the scheme when the url has none
			if (url != null && !url.equals("") && url.indexOf("://") == -1)
				url = urlPre + url;
			moduleTitle = intent.getStringExtra("moduleTitle");
			// load
			webview.loadUrl(url);
			webview.setWebViewClient(new AppWebViewClient());
			backBtn = (ImageView) this
					.findViewById(R.id.brwoser_top_back_button);
			previousButton = (ImageView) this
					.findViewById(R.id.browser_previous_button);
			nextButton = (ImageView) this.findViewById(R.id.browser_next_button);
			// listener
			backBtn.setOnClickListener(onClickListener);
			previousButton.setOnClickListener(onClickListener);
			nextButton.setOnClickListener(onClickListener);
			boolean showBottom = intent
					.getBooleanExtra("showBottom", true);
			// With showBottom false the whole bottom bar is taken out, and refreshButton and
			// shareButton are never looked up or bound, so they stay null.
			if (!showBottom) {
				browserLayout.removeViewInLayout(bottomLayout);
			} else {
				refreshButton = (ImageView) this
						.findViewById(R.id.browser_refresh_Button);
				shareButton = (ImageView) this
						.findViewById(R.id.browser_share_Button);
				shareButton.setOnClickListener(onClickListener);
				refreshButton.setOnClickListener(onClickListener);
			}
			// initLoadingUI creates webviewLayout, loadingUI and pbLP; the page callbacks use them, so
			// an exception thrown before this call leaves them null.
			initLoadingUI();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * UIinit
	 */
	private void initLoadingUI() {
		// init
		try {
			webviewLayout = (RelativeLayout) this
					.findViewById(R.id.webview_relativelayout);

			loadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			pbLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * button img switch
	 */
	private void setButtonImg() {
		// can goBack
		if (webview.canGoBack()) {
			// Called from onPageFinished, so the icons follow the history state after each load:
			// one image when going back is possible and another when it is not, and the same for
			// going forward.
			previousButton.setImageResource(R.drawable.product_icon);
		} else {
			previousButton.setImageResource(R.drawable.previous_icon_can);
		}
		if (webview.canGoForward()) {
			nextButton.setImageResource(R.drawable.no_read);
		} else {
			nextButton.setImageResource(R.drawable.next_icon_can);
		}
	}

	/**
	 * register
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// add
		IntentFilter filter = new IntentFilter();
		// The action is this class's full name, so dataReceiver only gets broadcasts sent with
		// exactly that action string.
		filter.addAction(BrowserActivity.class.getName());

		this.registerReceiver(dataReceiver, filter);
	}

	/**
	 * click listener
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// All buttons share this listener, and the pressed one is told apart by its view id.
			switch (v.getId()) {
			// back
			case R.id.brwoser_top_back_button: {
				// Reports RESULT_OK with no data to a caller that started this screen for a
				// result, then closes it.
				BrowserActivity.this.setResult(Activity.RESULT_OK, null);
				BrowserActivity.this.finish();
				break;
			}
			// previous
			case R.id.browser_previous_button: {
				webview.goBack();
				break;
			}
			// next
			case R.id.browser_next_button: {
				webview.goForward();
				break;
			}
			case R.id.browser_share_Button: {
				// share
				try {
					Intent intentShare = new Intent(BrowserActivity.this,
							ShareListActivity.class);
					// The shared text puts the module title in brackets before the current url,
					// for example title "News" and url u give "[News]u"; without a title only the
					// url is sent.
					if (moduleTitle != null) {
						intentShare.putExtra("content", "[" + moduleTitle
								+ "]" + url);
					} else {
						intentShare.putExtra("content", url);
					}
					startActivity(intentShare);
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
				break;
			}
			// refresh
			case R.id.browser_refresh_Button: {
				// Reloads the current page, which fires onPageStarted and onPageFinished again and
				// so shows the loading view again.
				webview.reload();
				break;
			}
			}
		}
	};
	/**
	 * web view
	 */
	private class AppWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in the same view and returning true keeps navigation in this
			// WebView instead of handing it to another app.
			try {
				view.loadUrl(url);
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Titles of 8 or more characters are cut to their first 5 plus "...", so "Hello World"
			// shows as "Hello..."; a 7-character title is shown whole, and an empty or null title
			// leaves the previous text.
			if (view.getTitle() != null && view.getTitle().length() > 0) {
				if (view.getTitle().length() >= 8) {
					titleTextView.setText(view.getTitle().substring(0, 5)
							+ "...");
				} else {
					titleTextView.setText(view.getTitle());
				}
			}
			// set button img
			setButtonImg();
			// Removing a view that is not attached does nothing, so a finish without a matching
			// start is harmless.
			webviewLayout.removeView(loadingUI);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				super.onPageStarted(view, url, favicon);
				// reset loading
				webviewLayout.removeView(loadingUI);
				// Removing first keeps the loading view from being added twice, because adding a
				// view that already has a parent throws; the layout params centre it over the
				// page.
				webviewLayout.addView(loadingUI, pbLP);
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}
		}

	}
}
