/*
 * Shows a numbered sequence of asset images in a single view and swaps frames as the finger drags
 * sideways. onCreate reads the base name, frame count and extension from the launching intent.
 * initFullView then decodes every frame into imgArray up front and works out how many pixels of
 * drag equal one frame. Touch events go to a GestureDetector whose listener picks a frame from the
 * total drag since the finger went down. onDown then commits that frame as the starting point for
 * the next drag.
 */
package cn.prinorex.ui.product;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.prinorex.R;
import cn.prinorex.common.util.FileLog;
import cn.prinorex.util.Constants;

import java.io.InputStream;

public class FullViewActivity extends Activity {
	
	/**
	 *  锁定指定图像的ID
	 */
	private int currentImgId = 0;
	
	/**
	 * Frame shown during the current drag; it becomes currentImgId on the next onDown, so each
	 * drag starts from the frame the previous one left.
	 */
	private int tmpCurrentImgId;
	
	private ViewFlipper fullViewFlipper;
	
	private GestureDetector detector;
	
	/**
	 * 影响图片变化的手势间隔距离
	 */
	private int distance = 0;
	
	/**
	 * 滑动时分配的图片数量
	 */
	@SuppressWarnings("unused")
	private int scrollCount;
	
	/**
	 * 全景图像时图片缓存数组
	 */
	private Bitmap[] imgArray;
	
	private String imgName = "";
	/**
	 * Used when the intent has no count; the array size, the wrap-around in onScroll and the
	 * pixels per frame all follow from it.
	 */
	private int imgCount = 36;
	private String extName = "";
	/**
	 * Pixels of horizontal drag per frame, so a drag across the full screen width steps through
	 * every frame once. Example: a 720-pixel screen with 36 frames gives 20.
	 */
	private int averageDistance;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		
		try{
			setContentView(R.layout.full_view);
			
			Intent intent = this.getIntent();
			imgName = intent.getStringExtra("imgName");
			imgCount = intent.getIntExtra("imgCount", 36);
			extName = intent.getStringExtra("extName");
			
			initFullView();
		}catch(Exception e){
			Log.e("demoapp",e.getMessage());
		}
	}
	
	private void initFullView(){
		FullViewFilpperGestureListner filpperGestureListner = new FullViewFilpperGestureListner();
		detector = new GestureDetector(filpperGestureListner);
		fullViewFlipper = (ViewFlipper)findViewById(R.id.full_view_flipper);
		AssetManager am = getAssets();
		imgArray = new Bitmap[imgCount];
		
		
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE); //获取系统服务ACTIVITY_SERVICE : Use with getSystemService(String) to retrieve a ActivityManager for interacting with the global system state.
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		//可用内存不足时缩小采样，避免加载图片时内存溢出
		if(memoryInfo.availMem<60*Math.pow(10, 6)){
			opts.inSampleSize = 10;
		}else {
			opts.inSampleSize = 1;
		}
		for(int i = 0; i < imgArray.length; i++){
			// Asset names are imgName, then 1 through imgCount, then extName. A frame that fails
			// to open is logged and its slot stays null.
			try(InputStream in = am.open("images/"+imgName+(i+1)+extName)){
				imgArray[i] = BitmapFactory.decodeStream(in, null, opts);
			}catch(Exception e){
				FileLog.log("FullViewActivity.initFullView "+e.getMessage());
			}
		}
		
		ImageView iv = new ImageView(this);
		// Only this one ImageView is added; scrolling swaps its bitmap instead of flipping between
		// views.
		iv.setImageBitmap(imgArray[currentImgId]);
		fullViewFlipper.addView(iv);
		
		scrollCount = imgCount;
		averageDistance = (Constants.SCREEN_WIDTH / scrollCount) ;
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
	
	
	/* 
	 * 为手势设计的监听类。
	 * 1、GestureDetector.OnGestureListener (标准型，有六个抽象方法，需要全部实现。) 
	 * 2、GestureDetector.SimpleOnGestureListener（简化版本，只需要实现这个类下面部分常用方法即可。不需要全部实现。这个类实现了GestureDetector.OnGestureListener接口）
	 */
	private class FullViewFilpperGestureListner implements GestureDetector.OnGestureListener{

		/**
		 * 手指滑屏的方法，主要用该方法返回不同图像编号，达到滑屏的效果。
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// e1 is the gesture's down event, so this is the whole drag so far, not the step since
			// the last callback, and a leftward drag is positive. With averageDistance 20,
			// dragging 100 pixels left gives 5.
			distance = (int)(e1.getX() - e2.getX())/averageDistance;
			Log.v("demoapp","distance = "+distance);
			
			
			// Java's % keeps the dividend's sign, so a negative result is wrapped by adding
			// imgCount: from frame 0, a distance of 5 gives -5, then 31.
			tmpCurrentImgId = (currentImgId - distance)%imgCount;
			if(tmpCurrentImgId<0){
				tmpCurrentImgId = imgCount+tmpCurrentImgId;
			}
		    ((ImageView)fullViewFlipper.getCurrentView()).setImageBitmap(imgArray[tmpCurrentImgId]);
		    
			
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			//锁定当前图像编号。
			currentImgId = tmpCurrentImgId;
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}
	
	public void onDestroy(){
		super.onDestroy();
	}
	
	public void onStop(){
		super.onStop();
	}
}
