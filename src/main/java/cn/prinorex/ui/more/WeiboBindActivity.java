/*
 * Shows which of the two weibo accounts (sina, type 1; tencent, type 2) are bound, and lets the
 * user bind or unbind each one. onCreate sets up the two rows and calls initList, which reads the
 * stored bindings from OauthServiceimpl. Expired bindings are logged out quietly. Each live
 * binding gets its name and a generated logout button. Rows that are not bound open
 * WeiboOauthActivity with request code 110. logout and onActivityResult both call initList again,
 * so the rows, the sinaBind and tencentBind flags and the click listeners are rebuilt after each
 * change.
 */
package cn.prinorex.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.UserBean;
import cn.prinorex.service.more.OauthServiceimpl;
import cn.prinorex.util.Constants;

import java.util.List;

/**
 * 微博绑定主页面Activity控制类
 */
public class WeiboBindActivity extends Activity {

    // 返回按钮
    private ImageView backBtn;
    
    /** 新浪微博的用户注销按钮 */
    private ImageView sinaLogoutButton;    
    
    /** 腾讯微博的用户注销按钮 */
    private ImageView tencentLogoutButton;    
    
    /** 新浪微博按钮 */
    private RelativeLayout sinaBindItemLayout;
    
    /** 腾讯微博按钮 */
    private RelativeLayout tencentBindItemLayout;    
    
    /** 显示新浪微博用户名 */
    private TextView sinaNick;
    
    /** 显示腾讯微博用户名 */
    private TextView tencentNick;    
    
    /** 新浪微博是否已经登录 标志 */
    private boolean sinaBind;
    
    /** 腾讯微博是否已经登录 标志 */
    private boolean tencentBind;
    
    /**
     * SINA_LOGOUT and TENCENT_LOGOUT serve as the view IDs of the generated logout buttons and as
     * case labels in onClickListener. A final int field with a constant initializer is a
     * compile-time constant, which a switch case label requires.
     */
    private final int SINA_LOGOUT = 1;
    
    private final int TENCENT_LOGOUT = 2;
    
    /**
     * Read from the "comeFrom" extra, default 0. onActivityResult refreshes the list for 0,
     * returns RESULT_OK to the caller for 1, and does nothing for any other value.
     */
    private int comeFrom;
    
    private OauthServiceimpl oauthServiceimpl;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 屏幕固定为竖屏
        
        setContentView(R.layout.weibo_bind_index);
        comeFrom = this.getIntent().getIntExtra("comeFrom", 0);
        sinaNick = (TextView) findViewById( R.id.sina_weibo_item_textview );
        tencentNick = (TextView) findViewById( R.id.tencent_weibo_item_textview );
       
        sinaNick.setText(getResources().getString(R.string.sina_weibo));
        tencentNick.setText(getResources().getString(R.string.tencent_weibo));
        sinaBindItemLayout = (RelativeLayout) findViewById( R.id.sina_bind_item );
        tencentBindItemLayout = (RelativeLayout) findViewById( R.id.tencent_bind_item );
       
        // 返回按钮
        backBtn = (ImageView) findViewById(R.id.top_return_Button);
        backBtn.setOnClickListener(onClickListener);        
       
        // Both flags start false, and initList sets one to true only when it finds a binding of
        // that type.
        sinaBind = false;
        tencentBind = false;
        // Each logout button is created once here and reused. initList attaches it to its row and
        // logout detaches it, so the same instance goes in and out of the layout.
        sinaLogoutButton = new ImageView(this);
        tencentLogoutButton = new ImageView(this);
        
        oauthServiceimpl = new OauthServiceimpl(this);
        
        // 显示页面
        initList();         

    }
    
    
    /**
     * Builds the row state from oauthServiceimpl.getUserList(), then wires the row listeners from
     * the resulting sinaBind and tencentBind flags.
     */
    private void initList(){
    	List userBeanList = oauthServiceimpl.getUserList();
    	// With an empty list the loop is skipped, both flags keep their values, and each row whose
    	// flag is false gets the click listener below.
    	if(userBeanList.size()>0){
    		long currentTime = System.currentTimeMillis();
    		for(int i=0;i<userBeanList.size();i++){
    			UserBean userBean = (UserBean)userBeanList.get(i);	
    			//微博绑定超时
    			if( ((currentTime - userBean.getAddTime()) / 1000) > userBean.getExpiresIn() ){    				
    				// The elapsed time is divided by 1000 before it is compared with
    				// getExpiresIn(). For example, addTime 1,000,000 and now 4,601,000 give 3601,
    				// which is over an expiresIn of 3600, so this binding is logged out without a
    				// toast. If that logout returns 1, logout has already run initList again, and
    				// the break ends this pass.
    				logout(userBean.getWeiboType(), false);
    				break;
    			}
    			
    			if( userBean.getWeiboType() == 1 ){
    				// The findViewById check stops the button from being added a second time when
    				// initList runs again while the binding is still present.
    				if(sinaBindItemLayout.findViewById(SINA_LOGOUT) == null){
    		    		// Names longer than 6 characters are cut: "abcdefgh" is shown as
    		    		// "abcdef...".
    		    		if(userBean.getWeiboUserName().length() > 6)
    		    			sinaNick.setText(userBean.getWeiboUserName().substring(0, 6) + "...");
        		    	else
        		    		sinaNick.setText(userBean.getWeiboUserName());
    		    	
    	    		// The button sits at the right edge of the row, 10 px below its top.
    	    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	    		lp.setMargins(0, 10, 0, 0);
    	    		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	    		sinaLogoutButton.setLayoutParams(lp);
    	    		sinaLogoutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.logout_selected));
    	    		sinaLogoutButton.setId(SINA_LOGOUT);
    	    		sinaBindItemLayout.addView(sinaLogoutButton);
    	    		sinaLogoutButton.setOnClickListener(onClickListener);
    	    	}
    			// The flag is set even when the button already existed, so the listener step below
    			// always matches the data.
    			sinaBind = true;
    		}
    		
    		if( userBean.getWeiboType() == 2 ){
    			// Same steps as the sina branch, using the tencent row, label and TENCENT_LOGOUT
    			// ID.
    			if(tencentBindItemLayout.findViewById(TENCENT_LOGOUT) == null){
    				if(userBean.getWeiboUserName().length() >6)
    					tencentNick.setText(userBean.getWeiboUserName().substring(0, 6) + "...");
	    			else
	    				tencentNick.setText(userBean.getWeiboUserName());
	    		    	    		
	    			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    				lp.setMargins(0, 10, 0, 0);
    				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    				tencentLogoutButton.setLayoutParams(lp);
    				tencentLogoutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.logout_selected));
    				tencentLogoutButton.setId(TENCENT_LOGOUT);
    				tencentBindItemLayout.addView(tencentLogoutButton);    		
    				tencentLogoutButton.setOnClickListener(onClickListener);
    			}
    			tencentBind = true;
    		}
    	}
    	}
    	
    	// A bound row loses its listener, so tapping it does nothing; only the logout button acts
    	// on it.
    	if( !sinaBind ){
    		sinaBindItemLayout.setOnClickListener(onClickListener);   
    	}else{
    		sinaBindItemLayout.setOnClickListener(null);
    	}
    	
    	if( !tencentBind ){
    		tencentBindItemLayout.setOnClickListener(onClickListener);
    	}else{
    		tencentBindItemLayout.setOnClickListener(null);
    	}
    }
    
    /**
     * Asks the service to remove the binding of userType; any type other than 1 is handled as
     * tencent. showtip is false on the quiet expiry path and true for user clicks.
     */
    private void logout(int userType, boolean showtip){
    	int result = oauthServiceimpl.logout(userType);
    	// Only a result of 1 changes the screen; any other result leaves everything as it was,
    	// with no message.
    	if(result == 1){
    		if( userType == 1 ){
        		// Clears the shared sina user info in Constants, which WeiboOauthActivity's
        		// callback checks to judge whether a bind succeeded.
        		Constants.SINA_USER_INFO = null;
	    		sinaLogoutButton.setOnClickListener(null);
	    		sinaBindItemLayout.removeView(sinaLogoutButton);
	    		sinaBind = false;
	    		sinaNick.setText(getResources().getString(R.string.sina_weibo));
	    	}else{
	    		Constants.TENCENT_USER_INFO = null;
	    		tencentLogoutButton.setOnClickListener(null);
	    		tencentBindItemLayout.removeView(tencentLogoutButton);
	    		tencentBind = false;
	    		tencentNick.setText(getResources().getString(R.string.tencent_weibo));
	    	}
        	if(showtip)
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.weibo_logout), Toast.LENGTH_LONG).show();        	
        	
        	// Re-reads the bindings. With the flag now false, the row gets its bind listener back.
        	initList();
    	}
    }
    
    /**
     * 页面Button点击事件监听类
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        
        @Override
        public void onClick(View v) {
            // The cases match layout IDs for the back button and rows, and the constant IDs given
            // to the generated logout buttons.
            switch (v.getId()) {
            // 返回按钮（所有页面的左上角按钮）
                case R.id.top_return_Button:
                	setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    break;
                // 新浪微博按钮
                case R.id.sina_bind_item:
                    Intent sinaBindIntent = new Intent(WeiboBindActivity.this, WeiboOauthActivity.class);
                    sinaBindIntent.putExtra("title", getResources().getString(R.string.sina_weibo));
                    sinaBindIntent.putExtra("type", "sina");
                    // Request code 110 is the only one onActivityResult acts on.
                    startActivityForResult(sinaBindIntent,110);                    
                    break;
                // 腾讯微博按钮
                case R.id.tencent_bind_item:
                    Intent tencentBindIntent = new Intent(WeiboBindActivity.this, WeiboOauthActivity.class);
                    tencentBindIntent.putExtra("title", getResources().getString(R.string.tencent_weibo));
                    tencentBindIntent.putExtra("type", "tencent");
                    startActivityForResult(tencentBindIntent,110); 
                    break;
                // 新浪微博注销按钮
                case SINA_LOGOUT:
                	logout(1, true);
                    break;
                // 腾讯微博注销按钮
                case TENCENT_LOGOUT:
                	logout(2, true);
                	break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from WeiboOauthActivity (RESULT_OK, set after a confirmed bind)
        // triggers either action.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {           	
            	switch (comeFrom) {
					case 0:
						Log.d("WeiboBindActivity", "initList");
						initList();    
						break;
					case 1:
						setResult(Activity.RESULT_OK, null);
	                    finish();
						break;
				}
            	
            }
        }
    }
   
}
