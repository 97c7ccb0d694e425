/*
 * Shows one product's pictures as swipeable pages, one page per picture, with a title of the form
 * "name(current/total)". onCreate reads the product id, name and url from the launching Intent and
 * loads the picture list through PrettyPicServiceimpl. It then builds the pages, giving images
 * only to the first two at start. From then on SwipeImageLoader loads the neighbour of the page
 * swiped to and empties the page on the far side, so usually about three pages hold images at
 * once. Tapping a picture opens PrettyPicBigImgActivity for it, and the back button closes this
 * screen.
 */
package cn.prinorex.ui.product;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinorex.BaseActivity;
import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.ProductPic;
import cn.prinorex.service.product.PrettyPicServiceimpl;
import cn.prinorex.util.ImageLoaderAddLoadingUtil;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;

import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * 美图第三层
 */
public class PrettyPicLevel3Activity extends BaseActivity {
	// 产品id
	private int productId = 0;
	/**
	 * Not shown on this screen; it is only passed on as the "url" extra when a picture is opened.
	 */
	private String url = "";
	private ImageView backImageView;
	private TextView titleTextView;
	// 图片列表
	private List<ProductPic> productPics;
	private SwipeView mSwipeView;
	private String productName;
	/**
	 * Names longer than this many characters are cut to their first 8 characters plus "..." in the
	 * title.
	 */
	private final int titleCount = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置为竖屏模式
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Any exception during setup is only logged, leaving the screen partly built; a null
		// productName or an empty picture list both end up here.
		try {
			setContentView(R.layout.pretty_pic_level_3);
			
			Intent intent = getIntent();
			productId = intent.getIntExtra("productId", 0);
			url = intent.getStringExtra("url");
			productName = intent.getStringExtra("productName");
			
			// 初始化美图的图片数据
			initData();
			
			// initData has already run, and these views are looked up before initPrettyPic, which
			// needs productPics, titleTextView and mSwipeView. The page control is attached only
			// after the pages exist.
			backImageView = (ImageView)findViewById(R.id.top_return_Button);
			backImageView.setOnClickListener(onClickListener);
			titleTextView = (TextView)findViewById(R.id.app_top_TextView);
			mSwipeView = (SwipeView)findViewById(R.id.pretty_pic_level_3_swipe_view);
			PageControl mPageControl = (PageControl)findViewById(R.id.pretty_pic_level_3_page_control);
			initPrettyPic();
			mSwipeView.setPageControl(mPageControl);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * 初始化美图的图片数据
	 */
	private void initData() {
		// 得到图片
		PrettyPicServiceimpl picServiceimpl = new PrettyPicServiceimpl(this);
		// initPrettyPic and the page listener index this list by page number, so page i shows
		// productPics.get(i).
		productPics = picServiceimpl.getPicList(productId);
	}
	
	/**
	 * 初始化翻页
	 */
	private void initPrettyPic() {
		String title = "";
		// Example: a 12-character name becomes its first 8 characters plus "...", while a 9- or
		// 10-character name is shown whole.
		if (productName.length() > titleCount) {
			title = productName.substring(0, 8) + "...";
		} else {
			title = productName;
		}
		// The title starts at the first page, e.g. "name(1/5)" for five pictures.
		titleTextView.setText(title + "(" + 1 + "/" + productPics.size() + ")");
		
		// 每张图片对应一页，每页包含一个FrameLayout对象
		for (int i = 0; i < productPics.size(); i++) {
			// Each page gets an empty FrameLayout up front so that page indexes match list
			// indexes; images are added into these containers later.
			mSwipeView.addView(new FrameLayout(this));
		}
        
		LoadingView liv = new LoadingImageView(this, BitmapFactory.decodeResource(getResources(), R.drawable.pretty_level_2_category_bg));
		// The ProductPic is stored as the tag of the image child so that imageViewSetImage and
		// onClickListener can read it back.
		liv.getChildAt(0).setTag(productPics.get(0));
		liv.getChildAt(0).setOnClickListener(onClickListener);
		// The loader may return a different view than liv, so the returned one is the view added
		// to page 0.
		liv = imageViewSetImage(liv);
		((FrameLayout)mSwipeView.getChildContainer().getChildAt(0)).addView(liv);
		
		// 如果有第二张图片，预先加载
		if (productPics.size() > 1) {
			// Page 1 is preloaded so that the first swipe already finds an image.
			LoadingView nextLiv = new LoadingImageView(this, BitmapFactory.decodeResource(getResources(), R.drawable.pretty_level_2_category_bg));
			nextLiv.getChildAt(0).setTag(productPics.get(1));
			nextLiv.getChildAt(0).setOnClickListener(onClickListener);
			nextLiv = imageViewSetImage(nextLiv);
	    	((FrameLayout)mSwipeView.getChildContainer().getChildAt(1)).addView(nextLiv);
	    }
		
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		
		// After this, images for the other pages are loaded only from this listener as pages
		// change.
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}
	
	/**
	 * 加载图片
	 * @param liv LoadingView
	 * @return LoadingView
	 */
	private LoadingView imageViewSetImage(LoadingView liv) {
		// livBack starts as liv so that, if the loader throws, the caller still gets a view to
		// add.
		LoadingView livBack = liv;
		try {
			ProductPic productPic = (ProductPic)livBack.getChildAt(0).getTag();
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(productPic.getPic1Path(), productPic.getPic1Url(), liv);
			if (livBack != liv)  {
				// A returned view that already sits in a FrameLayout is detached first, because a
				// view can have only one parent and the caller adds it to a page.
				if (livBack.getParent() != null) {
					((FrameLayout)livBack.getParent()).removeView(livBack);
				}
			}
			// The listener is set again on the returned view so that tapping it still opens the
			// big image.
			livBack.getChildAt(0).setOnClickListener(onClickListener);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return livBack;
	}
	
	// 翻页时更新标题并加载相邻页面
    private class SwipeImageLoader implements SwipeView.OnPageChangedListener{
    	@Override
	    public void onPageChanged(int oldPage, int newPage){
	        // Forward swipe example: with 6 pages, moving from 2 to 3 loads page 4 and empties
	        // page 1.
	        if(newPage > oldPage){
	        	String title = "";
				if (productName.length() > titleCount) {
					title = productName.substring(0, 8) + "...";
				} else {
					title = productName;
				}
				// Page numbers are zero-based, hence newPage+1 in the title.
				titleTextView.setText(title + "(" + (newPage+1) + "/" + productPics.size() + ")");
				
	            // 下载下一页
	            if(newPage != mSwipeView.getPageCount() - 1){
	            	LoadingView liv = new LoadingImageView(PrettyPicLevel3Activity.this, BitmapFactory.decodeResource(getResources(), R.drawable.pretty_level_2_category_bg));
	            	ProductPic productPic = productPics.get(newPage + 1);
	            	liv.getChildAt(0).setTag(productPic);
	            	liv.getChildAt(0).setOnClickListener(onClickListener);
	            	liv = imageViewSetImage(liv);
	            	((FrameLayout)mSwipeView.getChildContainer().getChildAt(newPage + 1)).addView(liv);
	            }

	            // 必须一个页面都看不到时，才清理掉旧的页面
	            if(oldPage != 0){
	            	((FrameLayout)mSwipeView.getChildContainer().getChildAt(oldPage - 1)).removeAllViews();
	            }
	        } else {
	        	// Backward swipe example: moving from 3 to 2 loads page 1 and empties page 4. Page
	        	// 0 and the last page have no neighbour on that side, so those steps are skipped.
	        	String title = "";
				if (productName.length() > titleCount) {
					title = productName.substring(0, 8) + "...";
				} else {
					title = productName;
				}
				titleTextView.setText(title + "(" + (newPage+1) + "/" + productPics.size() + ")");

	        	if(newPage != 0){
	        		LoadingView liv = new LoadingImageView(PrettyPicLevel3Activity.this, BitmapFactory.decodeResource(getResources(), R.drawable.pretty_level_2_category_bg));
	        		ProductPic productPic = productPics.get(newPage - 1);
	            	liv.getChildAt(0).setTag(productPic);
	            	liv.getChildAt(0).setOnClickListener(onClickListener);
	            	liv = imageViewSetImage(liv);
	        		((FrameLayout)mSwipeView.getChildContainer().getChildAt(newPage - 1)).addView(liv);
	            }

	            if(oldPage != mSwipeView.getPageCount() - 1){
	            	((FrameLayout)mSwipeView.getChildContainer().getChildAt(oldPage + 1)).removeAllViews();
            	}
	        }
	    } 
    }
	
	// 监听函数
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back button has this id; every other view using this listener is a picture
			// whose tag is a ProductPic.
			if (v.getId() == R.id.top_return_Button) {
				finish();
			} else {
				//进入大图界面
				ProductPic productPic = (ProductPic)v.getTag();
				Intent intent = new Intent(PrettyPicLevel3Activity.this, PrettyPicBigImgActivity.class);
				// The big-image screen receives the picture's local path and remote url, the full
				// untruncated product name, and isPrettyPic set to true.
				intent.putExtra("url", url);
				intent.putExtra("picPath", productPic.getPic1Path());
				intent.putExtra("picUrl", productPic.getPic1Url());
				intent.putExtra("title", productName);
				intent.putExtra("isPrettyPic", true);
				startActivity(intent);
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();

		// 注册广播监听器
		IntentFilter filter = new IntentFilter();
		// The action is this class's fully qualified name, so only broadcasts sent with that
		// action reach dataReceiver.
		filter.addAction(PrettyPicLevel3Activity.class.getName());

		registerReceiver(dataReceiver, filter);
	}
}
