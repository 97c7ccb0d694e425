/*
 * Binds a weibo account by running its OAuth login in a WebView and then submitting the account to
 * the app's service. onCreate loads the sina implicit-token URL or the tencent authorization URL,
 * chosen by the "type" extra. AppWebViewClient watches for the redirect URI and hands it to
 * handleRedirectUrl on a new thread. That method parses the token fields, fetches the user profile
 * and fills the service's request bean. Through handler it then starts netDataLoader on the UI
 * thread, whose callback checks the shared user info in Constants and finishes with RESULT_OK on
 * success. hasLoading tracks whether the loading overlay is attached, and bindSucc records a
 * confirmed bind.
 */
package cn.prinorex.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prinorex.R;
import cn.prinorex.protocol.request.ReqBodyOauthBean;
import cn.prinorex.protocol.respond.RspBodyWeiboBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.service.more.OauthServiceimpl;
import cn.prinorex.util.Constants;
import cn.prinorex.util.NetDataLoader;
import cn.prinorex.util.sinaweibo.AccessToken;
import cn.prinorex.util.sinaweibo.HttpWeibo;
import cn.prinorex.util.sinaweibo.Token;
import cn.prinorex.util.sinaweibo.WeiboParameters;
import cn.prinorex.util.tencentbind.OAuthV2;
import cn.prinorex.util.tencentbind.OAuthV2Client;
import cn.norvevik.component.LoadingUI;

import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONObject;

public class WeiboOauthActivity extends Activity {
	private final String TAG = "WeiboOauthActivity";

	private ImageView backBtn;// 返回按钮

	private LoadingUI loadingUI;// 加载状态类

	private NetDataLoader netDataLoader;// 请求数据类
	
	/**
	 * 1 while loadingUI is attached to webviewLayout, 0 otherwise. Every add or remove checks this
	 * flag first, so the view is never added twice or removed when absent.
	 */
	private int hasLoading;

	private RelativeLayout webviewLayout;

	private RelativeLayout.LayoutParams pbLP;

	private WebView webview;
	
	private RspBodyWeiboBean rspBodyWeiboBean;
	
	private TextView titleTextView;
	
	private String url;
	
	private String type;
	
	private String oauthToken;
	
	private String oauthTokenSecret;
	
	private String weiboUserName;
	
	private String profileImage;
	
	private String uid;
	
	private int expiresIn;
	
	private OAuthV2 oAuth;
	
	/**
	 * Set to 1 only in the load callback after a confirmed bind; shouldOverrideUrlLoading reads it
	 * before handling a redirect.
	 */
	private int bindSucc;
	
	/** Takes what handleRedirectUrl shows back to the UI thread. */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 屏幕固定为竖屏

		try {
			setContentView(R.layout.weibo_oauth);
			netDataLoader = new NetDataLoader();

			Intent intent = this.getIntent();
			// A missing "type" or "title" extra makes trim throw; the catch at the end of onCreate
			// only logs it, leaving the page without a loaded URL.
			type = intent.getStringExtra ("type").trim();
			String title = intent.getStringExtra("title").trim();
			oauthTokenSecret = "";
			weiboUserName = "";
			profileImage = "";
			uid = "";
			bindSucc = 0;
			
			titleTextView = (TextView)findViewById(R.id.webview_title_TextView);
			titleTextView.setText(title);
			
			webview = (WebView) findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setSupportZoom(true);
			webview.requestFocus();
			
			// 创建webview布局对象
            webviewLayout = (RelativeLayout) findViewById( R.id.webview_relativelayout );
			
			// 加载画面
			loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
			pbLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);

			// The overlay is shown before the first page starts, which is why hasLoading begins at
			// 1.
			webviewLayout.addView(loadingUI, pbLP);
			hasLoading = 1;
			if(type.equals("sina")){				
		        // response_type=token asks sina for the implicit flow, so access_token, uid and
		        // expires_in come back in the redirect's fragment rather than its query.
		        url = Constants.SINA_WEIBO_BIND_URL 
		        		+ "?client_id=" + Constants.SINA_WEIBO_APP_KEY
		        		+ "&redirect_uri=" + Constants.SINA_WEIBO_REDIRECT_URI
		        		+ "&" + "response_type=token"
		        		+ "&display=mobile";
		        
		        // createInstance has to run before CookieManager is used, as handleRedirectUrl
		        // does later to clear cookies after a sina bind.
		        CookieSyncManager.createInstance(this.getApplicationContext());
		        webview.loadUrl( url );
		        webview.setWebViewClient(new AppWebViewClient());
			}else if(type.equals("tencent")){
				
	  			//初始化OAuthV2
	  			oAuth = new OAuthV2(Constants.SINA_WEIBO_REDIRECT_URI);
	  			// The tencent flow uses the same redirect constant as sina, so the redirect checks
	  			// in AppWebViewClient cover both types.
	  			oAuth.setClientId(Constants.TENCENT_WEIBO_APP_KEY);
	  			oAuth.setClientSecret(Constants.TENCENT_WEIBO_APP_SECKET);
	  			url = OAuthV2Client.generateAuthorizationURL(oAuth);	  			
	  			webview.loadUrl(url);
	  			webview.setWebViewClient(new AppWebViewClient());
	  			
			}
		    backBtn = (ImageView) findViewById(R.id.brwoser_top_back_button);
		    backBtn.setOnClickListener(onClickListener);
		    
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
		}

	}
	
	/** Click listener */ 
    private android.view.View.OnClickListener onClickListener = new View.OnClickListener() {  
        // 页面控件单击事件 监听器  
        @Override  
        public void onClick(View v) { 

            switch (v.getId()) {  
            
                // 返回键
                case R.id.brwoser_top_back_button:  
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    break;  
                default:  
                    break;  
            }  
        }  
    };
	
		
	/**
	 * Turns navigation to the redirect URI into a call to handleRedirectUrl and keeps the loading
	 * overlay in step with page loads.
	 */
	private class AppWebViewClient extends WebViewClient {
		/**
		 * Load errors are ignored: no message is shown and the overlay is not changed here.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true means the WebView never loads a URL offered here itself; only
			// redirect URIs are acted on, and any other link navigation is dropped.
			Log.d(TAG, "shouldOverrideUrlLoading:"+url);
			try {											
				if (url.startsWith(Constants.SINA_WEIBO_REDIRECT_URI)) {					
					// Once a bind has been confirmed, later redirects seen here start no new
					// handling.
					if(bindSucc == 0)
						new Thread() { public void run() { handleRedirectUrl(view, url); } }.start();

				}
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(TAG, "onPageFinished:"+url);
			super.onPageFinished(view, url);
			// The overlay stays up when the finished page is the tencent authorize URL, and is
			// removed after any other page.
			if (hasLoading == 1 && !url.equals(Constants.TENCENT_WEIBO_AUTHORIZE_URL) ) {				
				webviewLayout.removeView(loadingUI);				
				hasLoading = 0;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(TAG, "onPageStarted:"+url);
			// Each new page load shows the overlay again if it had been removed.
			if (hasLoading == 0) {				
				webviewLayout.addView(loadingUI, pbLP);				
				hasLoading = 1;
			}
			if (url.startsWith(Constants.SINA_WEIBO_REDIRECT_URI)) {
				// The redirect page itself is not fetched; its URL is parsed on a background
				// thread. This path does not check bindSucc.
				view.stopLoading();				
				new Thread() { public void run() { handleRedirectUrl(view, url); } }.start();
			}
			super.onPageStarted(view, url, favicon);
		}
		
	}
	
	/**
	 * Parses the redirect, gets the token and profile for the current type, then submits the bind.
	 * Any exception thrown along the way is only logged. It runs on a background thread, so what it
	 * shows and the bind request go back to the UI thread through handler.
	 */
	private void handleRedirectUrl(WebView view, String url) {  
		try{
			rspBodyWeiboBean = new RspBodyWeiboBean();
			URL redirectUrl = new URL(url); 
			// Parameters from the query and the fragment are merged; for a key found in both, the
			// fragment value replaces the query value.
			Bundle values = decodeUrl(redirectUrl.getQuery()); 
			values.putAll(decodeUrl(redirectUrl.getRef())); 
			String error = values.getString("error");
			String errorCode = values.getString("checkType");
			// A denied login (error=access_denied) or checkType=error ends the activity with a
			// failure toast and no result set.
			if((error != null && error.equals("access_denied")) || (errorCode != null && errorCode.equals("error"))){
				handler.post(new Runnable() { public void run() {
					removeLoading();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.weibo_bind_fail), Toast.LENGTH_SHORT).show();
					finish(); 
				}});
				return;
			}
			OauthServiceimpl oauthServiceimpl = new OauthServiceimpl(WeiboOauthActivity.this);
			// The bean comes from the same service instance that is later passed to
			// netDataLoader.loadData, so the fields set below belong to that request.
			ReqBodyOauthBean reqBodyOauthBean = oauthServiceimpl.getReqBodyOauthBean();
			
			reqBodyOauthBean.setSite_id(Constants.SITE_ID);
			
			String code = "";
			if(values.getString("code") != null)
				code = values.getString("code");
			if(type.equals("sina")){				
				// get access_token
				oauthToken = values.getString("access_token");
				uid = values.getString("uid");
				// A missing expires_in makes parseInt throw NumberFormatException, which the outer
				// catch only logs, so no message is shown.
				expiresIn = Integer.parseInt( values.getString("expires_in") ); 
				
				// A missing token or uid, or an expiry of 0, counts as a failed bind.
				if(TextUtils.isEmpty(oauthToken) || TextUtils.isEmpty(uid) || expiresIn == 0){
					handler.post(new Runnable() { public void run() {
						removeLoading();
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.weibo_bind_fail), Toast.LENGTH_LONG).show();
						finish(); 
					}});
					return;
				}
				Log.d(TAG,"sina_oauth_token received, uid:" + uid);				
				
				String res = null;
				int errCode = 0;
				try {
					Token accessToken = new AccessToken(oauthToken, Constants.SINA_WEIBO_APP_SECKET);
		            accessToken.setExpiresIn(expiresIn);
		            //封装请求参数
		            WeiboParameters params = new WeiboParameters();
		            params.add("access_token", oauthToken); 
		            params.add("uid",uid); 
		               
		            // Fetches the sina profile for uid. Any exception leaves errCode at 0 and res
		            // null, so the check below treats it as a failure.
		            rspBodyWeiboBean = HttpWeibo.openUrl(this,
		            		Constants.SINA_WEIBO_USER_INFO_URL,"GET",params,accessToken);
		            res = rspBodyWeiboBean.getResult();
		            errCode = rspBodyWeiboBean.getErrCode(); 
				} catch (Exception ex) {
				  Log.d(TAG, ex.getMessage());
			      
				} 
				
				
				// An errCode other than 1 or an empty body shows a failure toast but does not
				// finish, so the user stays on the WebView.
				if(errCode != 1 || res == null || res.length() == 0){
					handler.post(new Runnable() { public void run() {
						removeLoading();
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.weibo_bind_fail), Toast.LENGTH_SHORT).show();
					}});
					return;
				}
					
				JSONObject userInfoObject = new JSONObject(res);
				profileImage = userInfoObject.optString("profile_image_url");
				weiboUserName = userInfoObject.optString("name");
				
				reqBodyOauthBean.setWeibo_type(type);
				reqBodyOauthBean.setWeibo_user_name(weiboUserName);
				reqBodyOauthBean.setProfile_image(profileImage);
				reqBodyOauthBean.setOauth_token(oauthToken);
				reqBodyOauthBean.setOauth_token_secret("");
				reqBodyOauthBean.setWeibo_user_id(uid);
				reqBodyOauthBean.setExpires_in(expiresIn);
				
				// Clears the WebView's sina login cookies once the profile has been read.
				CookieManager.getInstance().removeAllCookie();
				
			}else if(type.equals("tencent") && code != ""){

				// This branch runs only when a non-empty code came back. An absent code leaves
				// code as the "" literal, and an empty one is stored by decodeUrl as that same
				// interned literal, so the identity comparison excludes both.
				String openId = "";
				if(values.getString("openid") != null)
					openId = values.getString("openid");

				String openKey = "";
				if(values.getString("openkey") != null)
					openKey = values.getString("openkey");
				
				oAuth.setAuthorizeCode(code);
				oAuth.setOpenid(openId);
				oAuth.setOpenkey(openKey);
				// Exchanges the code for a token. On false the bean is left unfilled, but the
				// request below is still sent.
				boolean getAccessTokenResult = OAuthV2Client.accessToken(oAuth);
				if(getAccessTokenResult){
					oauthToken = oAuth.getAccessToken();
					expiresIn = Integer.parseInt( oAuth.getExpiresIn() );
					
		  			//获取用户信息
		  			String userinfostr = OAuthV2Client.getUserInfo(oAuth);
		  			if(userinfostr == null || userinfostr.length() == 0){
		  				handler.post(new Runnable() { public void run() {
		  					removeLoading();
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.weibo_bind_fail), Toast.LENGTH_LONG).show();
							finish(); 
						}});
						return;
		  			}
		  			JSONObject userinfoJsonObject = new JSONObject(userinfostr);
		  			weiboUserName = userinfoJsonObject.optJSONObject("data").optString("name"); 
		  			// The "head" value H becomes "H/100".
		  			profileImage = userinfoJsonObject.optJSONObject("data").optString("head") + "/100";
		  			
		  			reqBodyOauthBean.setWeibo_type(type);
					reqBodyOauthBean.setWeibo_user_name(weiboUserName);
					reqBodyOauthBean.setProfile_image(profileImage);
					reqBodyOauthBean.setOauth_token(oauthToken);
					// oauthTokenSecret is still the "" set in onCreate; tencent gives no secret
					// here.
					reqBodyOauthBean.setOauth_token_secret(oauthTokenSecret);
					reqBodyOauthBean.setWeibo_user_id(openId);
					reqBodyOauthBean.setExpires_in(expiresIn);

				}
				
			}
			

	        // Success is judged only by whether the shared user info for this type in Constants is
	        // non-null when the load calls back.
	        NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback(){
				@Override
				public void dataLoaded(BaseService service) {
	        		try{
	        			if((type.equals("sina") && Constants.SINA_USER_INFO == null) || (type.equals("tencent") && Constants.TENCENT_USER_INFO == null)){
	        				Toast.makeText(getApplicationContext(),getResources().getString(R.string.weibo_bind_fail), Toast.LENGTH_LONG).show();
	        				finish(); 
	        				return;
	        			}else{
	        				Toast.makeText(getApplicationContext(),getResources().getString(R.string.weibo_bind_succ), Toast.LENGTH_LONG).show();
	        				// Marks the bind as done before RESULT_OK reaches WeiboBindActivity's
	        				// onActivityResult.
	        				bindSucc = 1;
		        			Log.d(TAG,"done successful");
		        			setResult(Activity.RESULT_OK, null);
		        			finish(); 
	        			}
	        			
	        		}catch(Exception e){
	    				Log.e("norvevik", e.getMessage());
	    			}	        		
				}
	        };
	         
	        // The load is started on the UI thread because this method runs on a background
	        // thread. The overlay is removed right after the load starts, not when it completes.
	        handler.post(new Runnable() { public void run() {
	        	netDataLoader.loadData(oauthServiceimpl, dataCallback);
	        	removeLoading();  // 去除webview的's loading layout
	        }});
		} catch (Exception e) {
		      Log.e("norvevik", e.getMessage());
		}
	}
	
	/**
	 * Removes loadingUI only if it is attached, keeping hasLoading in step with the layout.
	 */
	private void removeLoading(){
		if (hasLoading == 1) {
			webviewLayout.removeView(loadingUI);
			hasLoading = 0;
		}		
	}

	/**
	 * Splits an "a=1&b" style string into a Bundle of decoded pairs. For example, "a=1&b" gives
	 * a→"1" and b→"", and "k=x=y" keeps only "x" for k. A null input, such as a URL with no
	 * fragment, gives an empty Bundle.
	 */
	public static Bundle decodeUrl(String s) {
	    Bundle params = new Bundle();
	    if (s != null) {
	        String array[] = s.split("&");
	        for (String parameter : array) {
	            String v[] = parameter.split("=");
	            if(v.length > 1){
	            	params.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
	            }else{
	            	params.putString(URLDecoder.decode(v[0]),"");
	            }	            
	        }
	    }
	    return params;
	}
}
