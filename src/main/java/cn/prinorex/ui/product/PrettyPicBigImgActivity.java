/*
 * Shows one picture full screen, with a top bar and a bottom button row over it. onCreate reads
 * the page url, picture name, local path, remote url, title and flags from the intent, shortens
 * the title and places a LoadingTouchView in the image area. It then asks
 * ImageLoaderAddLoadingUtil to load the picture, which reports back through imageCallbackNoCut.
 * That callback puts the drawable into the TouchView that is the view's first child and tags it
 * "ok"; the save button checks that tag before writing the bitmap to the media store. One click
 * listener serves the back, web page, save and share buttons, and the image view (id 1), which
 * hides or shows both bars.
 */
package cn.prinorex.ui.product;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prinorex.R;
import cn.prinorex.common.util.FileIOUtil;
import cn.prinorex.common.util.ImageDispose;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.ui.share.ShareListActivity;
import cn.prinorex.util.AsyncImageLoaderAddLoading.ImageCallback;
import cn.prinorex.util.Constants;
import cn.prinorex.util.ImageLoaderAddLoadingUtil;
import cn.norvevik.component.LoadingTouchView;
import cn.norvevik.component.LoadingView;
import cn.norvevik.component.TouchView;

import java.io.File;
import java.util.List;

public class PrettyPicBigImgActivity extends Activity {
	
	private String url;
	private String title;
	private String picName;
	private String picPath;
	private String picUrl;
	
	/**
	 * Longest title shown in full; longer titles are cut to titleCount-2 characters plus an
	 * ellipsis.
	 */
	private final int titleCount = 10;
	//设置顶部按键是否显示
	private boolean showBtn = true;
	/**
	 * When false, the callback also writes the loaded picture to its save path. The intent value
	 * replaces this default, and it is false when the extra is absent.
	 */
	private boolean isPrettyPic = true;
	
	/**
	 * Holds the TouchView as child 0; the save button and the callback both reach the picture
	 * through that child.
	 */
	private LoadingView tv;
	
	private RelativeLayout topRelativeLayout;
	private RelativeLayout parentLayout;
	private RelativeLayout imgRelativeLayout;
	private LinearLayout bottomLinearLayout;
	
	private ImageView backImageView;
	private ImageView webpageImageView;
	private ImageView saveImageView;
	private ImageView shareImageView;
	
	private TextView titleTextView;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		
		try{
			setContentView(R.layout.pretty_pic_big_img);
			
			Intent intent = this.getIntent();
			url = intent.getStringExtra("url");
			picName = intent.getStringExtra("picName");
			picPath = intent.getStringExtra("picPath");
			picUrl = intent.getStringExtra("picUrl");
			title = intent.getStringExtra("title");
			isPrettyPic = intent.getBooleanExtra("isPrettyPic", false);
			
			parentLayout = (RelativeLayout)findViewById(R.id.pretty_pic_big_img_Layout);
			
			topRelativeLayout = (RelativeLayout)findViewById(R.id.app_top_bar);
			imgRelativeLayout = (RelativeLayout)findViewById(R.id.img_layout);
			bottomLinearLayout = (LinearLayout)findViewById(R.id.pretty_pic_big_img_bottom_layout);
			
			
			backImageView = (ImageView)findViewById(R.id.top_back_Button);
			backImageView.setOnClickListener(onClickListener);
			
			webpageImageView = (ImageView)findViewById(R.id.webpage_Button);
			webpageImageView.setOnClickListener(onClickListener);
			
			saveImageView = (ImageView)findViewById(R.id.save_Button);
			saveImageView.setOnClickListener(onClickListener);
			
			shareImageView = (ImageView)findViewById(R.id.share_Button);
			shareImageView.setOnClickListener(onClickListener);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			
			titleTextView = (TextView)findViewById(R.id.app_top_TextView);
			if(title!=null){
				String titleTemp = title;
				// Example: a 12-character title becomes its first 8 characters followed by "...",
				// 11 characters in all.
				if(titleTemp.length()>titleCount){titleTemp = titleTemp.substring(0,titleCount-2)+"...";};
				titleTextView.setText(titleTemp);
			}
			
			// Without the showDetail extra the web page button stays; passing false takes it out
			// of the bottom row.
			if(!intent.getBooleanExtra("showDetail", true)){
				bottomLinearLayout.removeViewInLayout(webpageImageView);
			}
			
			Bitmap bitmap = ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.pretty_level_2_category_bg));
			
			tv = new LoadingTouchView(this,bitmap,Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT,onClickListener);
			
			tv.setOnClickListener(onClickListener);
			// Id 1 sends clicks on this view to the case 1 branch of onClickListener, which
			// toggles the bars.
			tv.setId(1);   
			imgRelativeLayout.setOnClickListener(onClickListener);
			imgRelativeLayout.addView(tv, lp);
			 
			// Saving requires the TouchView's tag to be "ok", which imageCallbackNoCut sets once
			// it has placed the image.
			ImageLoaderAddLoadingUtil.instance.setImageDrawableNoCut(picPath, picUrl, tv,imageCallbackNoCut,true);
			
		}catch(Exception e){
			Log.e("demoapp",e.getMessage());
		}
	}
	
	private OnClickListener onClickListener = new OnClickListener(){
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.top_back_Button:{
				PrettyPicBigImgActivity.this.finish();
				
				break;
			}
			case R.id.webpage_Button:{
				Intent intentWeb = new Intent(PrettyPicBigImgActivity.this,BrowserActivity.class); 
				intentWeb.putExtra("url", url);
				intentWeb.putExtra("moduleTitle", title);
				startActivity(intentWeb);
				break;
			}
			case R.id.save_Button:{
				try{
					ContentResolver cr = getContentResolver();
					if(PrettyPicBigImgActivity.this.tv!=null){
						TouchView tvTemp = (TouchView)PrettyPicBigImgActivity.this.tv.getChildAt(0);
						// Nothing is saved and no message is shown when the view, its drawable or
						// the "ok" tag is missing.
						if(tvTemp!=null&&tvTemp.getDrawable()!=null&&tvTemp.getTag()!=null){
							if(((String)tvTemp.getTag()).equals("ok")){
								Bitmap bitmap = ((BitmapDrawable)tvTemp.getDrawable()).getBitmap();
								
								// picName serves as both the title and the description of the
								// media store entry.
								android.provider.MediaStore.Images.Media.insertImage(cr, bitmap, picName, picName);  
								Toast.makeText(PrettyPicBigImgActivity.this, PrettyPicBigImgActivity.this.getResources().getString(R.string.store_success), Toast.LENGTH_LONG).show();
							}
						}
					}
				}catch(Exception e){
					Log.e("demoapp",e.getMessage());
				}
				break;
			}
			case R.id.share_Button:{
				try{
					Intent intentShare = new Intent(PrettyPicBigImgActivity.this,ShareListActivity.class);
					intentShare.putExtra("content", url);
					intentShare.putExtra("picPath", picPath);
					intentShare.putExtra("title", title);
					startActivity(intentShare);
				}catch(Exception e){
					Log.e("demoapp",e.getMessage());
				}
				break;
			}
			case 1:{
					// showBtn records whether the bars are attached. Adding them back appends them
					// to the end of the parent's children, so they draw over the image again.
					if(showBtn){
						parentLayout.removeView(topRelativeLayout);
						parentLayout.removeView(bottomLinearLayout);
					}else{
						parentLayout.addView(topRelativeLayout);
						parentLayout.addView(bottomLinearLayout);
					}
					showBtn = !showBtn;
					break;
				}
			default:break;
			 
			}
		}
	};
	
	/**
	 * Each entry in lvList is cast to LoadingTouchView, so only such views may be passed to this
	 * callback.
	 */
	private ImageCallback imageCallbackNoCut = new ImageCallback() { 
		public void imageLoaded(String savePath,Drawable imageDrawable, List<LoadingView> lvList) {
			
	        if(lvList!=null&&lvList.size()>0){
	        	for(int i = 0; i<lvList.size(); i++){
        			LoadingTouchView ltv = (LoadingTouchView)lvList.get(i);
        			// A view with no children is passed over; the views after it are still
        			// updated.
        			if(ltv==null||ltv.getChildCount()<=0){continue;}
        			
        			TouchView tv = (TouchView)ltv.getChildAt(0);
        			if(tv!=null&&imageDrawable!=null){
        				try{
        					if(!isPrettyPic){
        							File fileTmp = null;
        							BitmapDrawable bd = (BitmapDrawable)imageDrawable;
                					Bitmap bitmap = bd.getBitmap();
									 
									fileTmp = new File(savePath);
									
									// The file at savePath is written only if it does not exist
									// yet, so an existing copy is kept.
									if(!fileTmp.exists()){
										FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(bitmap), savePath);
									}
        					}
        					tv.setImageDrawable(imageDrawable);
        					tv.setMin();
        					
        					// Marks the picture as loaded; the save button checks for this tag.
        					tv.setTag("ok");
        				}catch(Exception e){
        					Log.e("demoapp",e.getMessage());
        				}
        			}
        			
        			// Runs whether or not a drawable arrived, removing the second child of every
        			// view reached here.
        			ltv.removeViewAt(1);
        		}
	        	
	        }
	    }
	};
}
