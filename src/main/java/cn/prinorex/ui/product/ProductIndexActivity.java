/*
 * Runs the product index screen, which shows up to four tabs: category pictures, a video list, a
 * wallpaper grid and full views. onCreate builds the four TabHost tabs, then initTab turns the
 * entries of Constants.PRODUCT_PART_LIST into radio buttons and checks the first one.
 * onCheckedChanged does the rest of the switching: it swaps button icons, selects the tab, builds
 * that tab's content on its first visit (the tab's null field marks it as not yet built) and hides
 * the other tabs' layouts. Pictures and wallpapers arrive through the shared NetDataLoader
 * callback, while videos and full views come from Constants and assets. Each SwipeView page
 * listener keeps only the current page and its neighbours filled. The full-view gesture listener
 * turns a horizontal drag into a frame index for a rotating image.
 */
package cn.prinorex.ui.product;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.prinorex.R;
import cn.prinorex.common.util.FileLog;
import cn.prinorex.common.util.ImageDispose;
import cn.prinorex.common.util.ImageUtil;
import cn.prinorex.dataaccess.bean.CategoryBean;
import cn.prinorex.dataaccess.bean.FullViewBean;
import cn.prinorex.dataaccess.bean.PartInfoBean;
import cn.prinorex.dataaccess.bean.VideoBean;
import cn.prinorex.dataaccess.bean.VideoInfoBean;
import cn.prinorex.dataaccess.bean.WallpaperBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.service.product.PrettyPicServiceimpl;
import cn.prinorex.service.product.WallpaperServiceimpl;
import cn.prinorex.util.Constants;
import cn.prinorex.util.FontUtil;
import cn.prinorex.util.ImageLoaderAddLoadingUtil;
import cn.prinorex.util.NetDataLoader;
import cn.prinorex.util.NetDataLoader.DataCallback;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.LoadingView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;
import uk.co.jasonfry.android.tools.ui.SwipeView.OnPageChangedListener;

/**
 * 产品容器 index页
 */
public class ProductIndexActivity extends Activity implements
		OnClickListener, OnCheckedChangeListener {
	
	/**
	 * Shared by the picture and wallpaper tabs: loadData runs a service and hands it back to a
	 * DataCallback, which casts it to the concrete service it passed in.
	 */
	private NetDataLoader netDataLoader;

	/**
	 * These ids serve as both the radio button ids and the switch cases in onCheckedChanged;
	 * initTab maps part names onto them. The values 0 to 3 follow the order of the TabHost tags
	 * tab1 to tab4.
	 */
	private final int tab_pretty_id = 0;
	private final int tab_video_id = 1;
	private final int tab_wallpaper_id = 2;
	private final int tab_full_view_id = 3;

	/**
	 * Holds the title TextView when there is only one product part. calculateImageSize also uses
	 * the intrinsic height of its background.
	 */
	private LinearLayout tabRadioGroupLinearLayout;
	private RadioGroup productTabRadioGroup;
	private TabHost productTabHost;

	/**
	 * Centers the loading indicators. initPrettyPic and initFullView replace it, and the video and
	 * wallpaper tabs use whatever instance is current.
	 */
	private RelativeLayout.LayoutParams pbLP;

	Bitmap[] images;
	ProgressDialog progressDialog;
	
	//精美图片配置项
	private RelativeLayout prettyPiclLayout;
	/**
	 * Also acts as the "picture tab already built" flag in onCheckedChanged.
	 */
	private SwipeView prettyPicSwipeView;
	private LoadingUI prettyLoadingUI;
	/**
	 * Top-level categories (parent id 0). Index i is shown on swipe page i.
	 */
	private List<CategoryBean> categoryList;
	
	//壁纸配置项
	private SwipeView wallpaperSwipeView;
	private LoadingUI wallpaperLoadingUI;
	/**
	 * Both gaps are overwritten by calculateImageSize before any wallpaper grid is laid out.
	 */
	private int wGap = 20;//水平间距
	private int hGap = 20;//垂直间距
	private int smallImgWidth;
	private int smallImgHeight;
	/**
	 * RelativeLayout anchor ids for the nine cells of one wallpaper page, indexed by cell
	 * position. They are non-zero because addRule treats an anchor of 0 as "no rule".
	 */
	private int[] imageId = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	private List<WallpaperBean> wallpaperlist;
	private RelativeLayout wallpaperLayout;
	/**
	 * Set in the wallpaper callback and used by SwipeWallpaperLoader to inflate further pages, so
	 * it must exist before the first page change.
	 */
	private LayoutInflater layoutInflater;
	
	//视频配置项
	private ListView videoListView;
	private RelativeLayout videoLayout;
	private LoadingUI videoLoadingUI;
	private List<VideoBean> videolist;
	
	//全方位配置项
	private LinearLayout fullViewLinearLayout;
	private RelativeLayout fullViewLayout;
	private ViewFlipper fullViewFlipper;
	private LoadingUI fullviewLoadingUI;
	private SwipeView fullviewSwipeView;
	/**
	 * Frame shown when the current drag began. tmpCurrentImgId holds the frame shown during and
	 * after the drag.
	 */
	private int currentImgId = 0; // flipper图片Id
	private int distance = 0; // 旋转图片时手势划过的图片数量
	private int tmpCurrentImgId; // 临时图片ID
	private String imgName = ""; // 图片名
	/**
	 * Replaced by the bean's count in the single full-view case. It is used both as the array size
	 * and as the modulus for frame indices.
	 */
	private int imgCount = 36; // 图片数量
	private String extName = ""; // 图片扩展名
	private int scrollCount; // 逻辑长度
	/**
	 * Pixels of horizontal drag per frame. For example, a 720 px screen and 36 frames give 720 /
	 * 36 = 20 px.
	 */
	private int averageDistance; // 实际每个图平均滚动距离
	
	/**
	 * Entry i holds the asset imgName + (i + 1) + extName. An entry stays null if that asset
	 * failed to load.
	 */
	private Bitmap[] imgArray; // 标准图片数组
	/**
	 * Only created in the single full-view case. onTouchEvent forwards events only while it
	 * exists.
	 */
	private GestureDetector detector;

	
	
	/**
	 * Any exception during setup is logged, and the activity stays with whatever UI was built so
	 * far.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title and locking portrait must happen before setContentView, because
		// requestWindowFeature is rejected once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try{
			setContentView(R.layout.product_index);
			tabRadioGroupLinearLayout = (LinearLayout) findViewById(R.id.radio_group_LinearLayout);
			productTabRadioGroup = (RadioGroup) findViewById(R.id.tab_RadioGroup);
			fullViewLinearLayout = (LinearLayout) findViewById(R.id.full_view_LinearLayout);
			productTabHost = (TabHost) findViewById(R.id.product_TabHost);
			// Created before initTab, because the first tab opened may load data through it.
			netDataLoader = new NetDataLoader();
			// Where each tab's loading indicator goes, whichever tab is opened first.
			pbLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The tabs exist before initTab opens the first of them.
			initTabContent();
			initTab();
		} catch (Exception e) {
			FileLog.log("ProductIndexActivity.onCreate "+e.getMessage());
		}
	}
	
	/**
	 * The listener is registered before any button is checked, so the final check call reaches
	 * onCheckedChanged.
	 */
	private void initTab() {
		try {
			productTabRadioGroup.setOnCheckedChangeListener(this);
			
			// A single product part needs no tab buttons, so only a title is shown and that part's
			// tab is the one opened below.
			int firstTabId = tab_pretty_id;
			// A part name other than video, wallpaper or solid (including beauty) falls back to
			// the picture tab. For example, a single part named "video" opens tab_video_id (1).
			if (Constants.PRODUCT_PART_LIST.size() == 1){
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				TextView tv = new TextView(this);
				tv.setTextSize(18);//18sp
				tv.setTextColor(Color.WHITE);
				tv.setText("产品");
				tabRadioGroupLinearLayout.addView(tv, lp);
				String name = Constants.PRODUCT_PART_LIST.get(0).getName();//显示这一部分的视图
				firstTabId = "video".equals(name) ? tab_video_id : "wallpaper".equals(name) ? tab_wallpaper_id
						: "solid".equals(name) ? tab_full_view_id : tab_pretty_id;
			} else {
				// Buttons appear in list order. A part whose name is null or matches none of the
				// four names gets no button. If no name matches, the group stays empty and the
				// picture tab is opened.
				for (int i = 0; i < Constants.PRODUCT_PART_LIST.size(); i++) {
					PartInfoBean partInfoBean = Constants.PRODUCT_PART_LIST.get(i);
					if (partInfoBean.getName() != null
							&& partInfoBean.getName().equals("beauty") ){//精美图片
						RadioButton radioButton = new RadioButton(this);
						setTabBtn(radioButton);
						radioButton.setId(tab_pretty_id);
						radioButton.setBackgroundResource(R.drawable.pretty_pic_product_big);
						productTabRadioGroup.addView(radioButton);
					}else if (partInfoBean.getName() != null
							&& partInfoBean.getName().equals("video") ){//视频
						RadioButton radioButton = new RadioButton(this);
						setTabBtn(radioButton);
						radioButton.setId(tab_video_id);
						radioButton.setBackgroundResource(R.drawable.video_paly_btn);
						productTabRadioGroup.addView(radioButton);
					}else if (partInfoBean.getName() != null
							&& partInfoBean.getName().equals("wallpaper") ){//壁纸
						RadioButton radioButton = new RadioButton(this);
						setTabBtn(radioButton);
						radioButton.setId(tab_wallpaper_id);
						radioButton.setBackgroundResource(R.drawable.wallpaper_selected_icon);
						productTabRadioGroup.addView(radioButton);
					}else if (partInfoBean.getName() != null
							&& partInfoBean.getName().equals("solid") ){//全方位
						RadioButton radioButton = new RadioButton(this);
						setTabBtn(radioButton);
						radioButton.setId(tab_full_view_id);
						radioButton.setBackgroundResource(R.drawable.full_view_selected_icon);
						productTabRadioGroup.addView(radioButton);
					}
				}
			}

			// Selecting the first button's id (the single part's, when there is no button) triggers
			// onCheckedChanged, which opens that tab and loads its content.
			productTabRadioGroup.check(productTabRadioGroup.getChildCount() > 0
					? productTabRadioGroup.getChildAt(0).getId() : firstTabId);
		} catch (Exception e) {
			FileLog.log("ProductIndexActivity.initTab "+e.getMessage());
		}
	}

	/**
	 * Tags tab1 to tab4 map in order to the picture, video, wallpaper and full-view containers.
	 * onCheckedChanged and onTouchEvent rely on these exact tags. setup() must come before addTab
	 * because the TabHost is found by id. The indicators are empty because the RadioGroup serves
	 * as the visible tab bar.
	 */
	private void initTabContent() {
		productTabHost.setup();
		TabHost.TabSpec spec1 = productTabHost.newTabSpec("tab1").setContent(
				R.id.pretty_pic_LinearLayout).setIndicator("");
		productTabHost.addTab(spec1);
		TabHost.TabSpec spec2 = productTabHost.newTabSpec("tab2").setContent(
				R.id.video_LinearLayout).setIndicator("");
		productTabHost.addTab(spec2);
		TabHost.TabSpec spec3 = productTabHost.newTabSpec("tab3").setContent(
				R.id.wallpaper_LinearLayout).setIndicator("");
		productTabHost.addTab(spec3);
		TabHost.TabSpec spec4 = productTabHost.newTabSpec("tab4").setContent(
				R.id.full_view_LinearLayout).setIndicator("");
		productTabHost.addTab(spec4);
	}

	/**
	 * 加载精美图片界面
	 */
	private void initPrettyPic() {
		// Sets prettyPicSwipeView synchronously, so onCheckedChanged will not call this method
		// again even while data is still loading.
		prettyPiclLayout = (RelativeLayout) findViewById(R.id.pretty_pic_RelativeLayout);
		
		prettyLoadingUI = new LoadingUI(this,getResources().getString(R.string.loading_tip));
		pbLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		prettyPiclLayout.addView(prettyLoadingUI,pbLP);
		
		final PageControl mPageControl = (PageControl) findViewById(R.id.pretty_pic_index_page_control);
		prettyPicSwipeView = (SwipeView) findViewById(R.id.pretty_pic_index_swipe_view);

		// When loading finishes, one empty FrameLayout page is added per category. Only pages 0
		// and 1 receive an image view, and SwipeImageLoader fills the others as the user swipes.
		NetDataLoader.DataCallback dataCallback = new DataCallback(){

			@Override
			public void dataLoaded(BaseService baseService) {
				PrettyPicServiceimpl prettyPicServiceimpl = (PrettyPicServiceimpl)baseService;
				categoryList = prettyPicServiceimpl.getCategoryList(0);
				if(null != categoryList && categoryList.size()>0){
					for (int i = 0; i < categoryList.size(); i++) {
						prettyPicSwipeView.addView(new FrameLayout(ProductIndexActivity.this));
					}
					// The view built here is stored in the bean, and SwipeImageLoader reuses it
					// later instead of building it again.
					initCategoryDrawble(categoryList.get(0));
					((FrameLayout) prettyPicSwipeView.getChildContainer().getChildAt(0)).addView(categoryList.get(0).getIv());
					if(categoryList.size()>1){
						initCategoryDrawble(categoryList.get(1));
						((FrameLayout) prettyPicSwipeView.getChildContainer().getChildAt(1)).addView(categoryList.get(1).getIv());
					}
					prettyPicSwipeView.setPageControl(mPageControl);
					SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
					prettyPicSwipeView.setOnPageChangedListener(mSwipeImageLoader);
				}
				//清空LOADING动画
				prettyPiclLayout.removeView(prettyLoadingUI);
			}
		};
		
		PrettyPicServiceimpl prettyPicServiceimpl = new PrettyPicServiceimpl(this); 
		netDataLoader.loadData(prettyPicServiceimpl,dataCallback);
	}
	
	/**
	 * 加载本地视频列表
	 */
	private void initVideoList(){
		// Built synchronously, so the loading indicator is added and removed within this one call.
		videoLayout = (RelativeLayout)findViewById(R.id.video_RelativeLayout);
		videoLoadingUI = new LoadingUI(this,getResources().getString(R.string.loading_tip));
		videoLayout.addView(videoLoadingUI,pbLP);
		
		
		videoListView = (ListView) findViewById(R.id.product_video_listview);
		videoListView.setOnItemClickListener(onItemClickListener);
		videolist = new ArrayList<VideoBean>();
		AssetManager am = getAssets();
		// Each VideoInfoBean becomes a VideoBean with an asset path under video/ and a cover read
		// from images/.
		for(int i=0;i<Constants.VIDEO_LIST.getVideoInfoBeans().size();i++){
			VideoInfoBean vib = Constants.VIDEO_LIST.getVideoInfoBeans().get(i);
			VideoBean vb = new VideoBean();
			try {  
				vb.setAssetsPath("video/" + vib.getValue());
				vb.setDesc(vib.getDesc());
				InputStream coverIn = am.open("images/" + vib.getCover());
				Bitmap cover = BitmapFactory.decodeStream(coverIn);
				coverIn.close();
				//要显示的图片的大小
				float scale = (float) getResources().getDrawable(R.drawable.walk_disabled_icon).getIntrinsicWidth() / cover.getWidth();
		        Bitmap bitmapDes = ImageUtil.zoomImage(cover, scale);
				vb.setCoverBitmap(bitmapDes);
	        } catch (Exception e) {  
	        	FileLog.log(e.getMessage());
	        }  
			// An isLocal value of 0 builds the source path from the SD card path plus the video
			// folder. Any other value uses the bean's URL.
			if(Constants.VIDEO_LIST.getIsLocal() == 0){
				vb.setSourcePath(Constants.SDCARD_PATH + Constants.PATH_VIDEO + vib.getValue());
			}else{
				vb.setSourcePath(vib.getUrl());
			}
			videolist.add(vb);
		}

		VideoListAdapter videoListAdapter = new VideoListAdapter(this,videolist);
		videoListView.setAdapter(videoListAdapter);
		videoLayout.removeView(videoLoadingUI);
	}

	/**
	 * Expects each row view's tag to be its VideoBean. VideoActivity receives both the source path
	 * and the asset path.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		/*
		 * 点击视频列表项播放视频
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ProductIndexActivity.this, VideoActivity.class);
			VideoBean vb = (VideoBean) view.getTag();
			intent.putExtra("video", vb.getSourcePath());
			intent.putExtra("assets", vb.getAssetsPath());
			startActivity(intent);
		}
	};
	
	/**
	 * 加载壁纸
	 */
	private void initWallpaperView(){
		// wallpaperSwipeView is assigned before loading starts, so a second visit to the tab does
		// not load again.
		try{
			wallpaperLayout = (RelativeLayout)findViewById(R.id.wallpaper_RelativeLayout);
			wallpaperLoadingUI = new LoadingUI(this,getResources().getString(R.string.loading_tip));
			wallpaperLayout.addView(wallpaperLoadingUI,pbLP);
			wallpaperSwipeView = (SwipeView) findViewById(R.id.wallpaper_swipe_view);
			
			final PageControl mPageControl = (PageControl) findViewById(R.id.wallpaper_page_control);
			// Cell sizes and gaps must be computed before the callback builds any grid page.
			calculateImageSize();
			
			WallpaperServiceimpl wallpaperServiceimpl = new WallpaperServiceimpl(this);
			NetDataLoader.DataCallback dataCallback = new DataCallback(){

				@Override
				public void dataLoaded(BaseService baseService) {
					try{
						WallpaperServiceimpl wallpaperServiceimpl = (WallpaperServiceimpl)baseService;
						wallpaperlist = wallpaperServiceimpl.getWallpaperList();

						if(null != wallpaperlist && wallpaperlist.size() > 0){
							// One swipe page is created per nine wallpapers, but only pages 0 and
							// 1 are filled now. SwipeWallpaperLoader builds the others on demand.
							int page = calculateSwipeViewCount(wallpaperlist);
							for (int i = 0; i <  page; i++) {
								wallpaperSwipeView.addView(new FrameLayout(ProductIndexActivity.this));
							}
							// The inflater is kept in a field because SwipeWallpaperLoader needs
							// it for later pages.
							layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							RelativeLayout firstPage = (RelativeLayout) layoutInflater.inflate(R.layout.pretty_pic_level_2_view, null);
							initWallpaperImgs(firstPage,0);
							((FrameLayout) wallpaperSwipeView.getChildContainer().getChildAt(0)).addView(firstPage);
							if(page > 1){
								RelativeLayout secondPage = (RelativeLayout) layoutInflater.inflate(R.layout.pretty_pic_level_2_view, null);
								initWallpaperImgs(secondPage,1);
								((FrameLayout) wallpaperSwipeView.getChildContainer().getChildAt(1)).addView(secondPage);
							}
							SwipeWallpaperLoader mSwipeWallpaperLoader = new SwipeWallpaperLoader();
							wallpaperSwipeView.setOnPageChangedListener(mSwipeWallpaperLoader);
							wallpaperSwipeView.setPageControl(mPageControl);
							wallpaperLayout.removeView(wallpaperLoadingUI);
							}
					}catch(Exception e){
						Log.e("norvevik","ProductIndex.initWallpaperView.dataCallback "+e.getMessage());
					}
					// Also runs when the list is empty or building the pages threw, so the
					// indicator never stays on screen.
					wallpaperLayout.removeView(wallpaperLoadingUI);
				}
			};
			netDataLoader.loadData(wallpaperServiceimpl,dataCallback);
		}catch(Exception e){
			Log.e("norvevik",e.getMessage());
		}
	}
	
	/**
	 * 加载全方位视图 布局元素添加
	 */
	private void initFullView(){
		// Resets the rotation to frame 0.
		try{
			tmpCurrentImgId = 0;
			currentImgId = 0;
			fullViewLayout = (RelativeLayout)findViewById(R.id.full_view_RelativeLayout);
			fullviewLoadingUI = new LoadingUI(this,getResources().getString(R.string.loading_tip));
			pbLP = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			fullViewLayout.addView(fullviewLoadingUI,pbLP);
			// The SwipeView and PageControl are added to the layout in every case. The flipper
			// joins them only in the single-view branch.
			PageControl mPageControl = setFullViewSwipeView();
			// With more than one full view, each bean gets a thumbnail page. Pages 0 and 1 are
			// filled now, and SwipeFullViewLoader fills the rest.
			if(null != Constants.FULL_VIEW_LIST && Constants.FULL_VIEW_LIST.size() > 1){
				for (int i = 0; i < Constants.FULL_VIEW_LIST.size(); i++) {
					fullviewSwipeView.addView(new FrameLayout(this));
				}
				initFullViewDrawble(Constants.FULL_VIEW_LIST.get(0));
				((FrameLayout) fullviewSwipeView.getChildContainer().getChildAt(0))
						.addView(Constants.FULL_VIEW_LIST.get(0).getIv());
				if(Constants.FULL_VIEW_LIST.size()>1){
					initFullViewDrawble(Constants.FULL_VIEW_LIST.get(1));
					((FrameLayout) fullviewSwipeView.getChildContainer().getChildAt(1))
							.addView(Constants.FULL_VIEW_LIST.get(1).getIv());
				}
				fullviewSwipeView.setPageControl(mPageControl);
				SwipeFullViewLoader mSwipeFullViewLoader = new SwipeFullViewLoader();
				fullviewSwipeView.setOnPageChangedListener(mSwipeFullViewLoader);
			}
			//如果当前只存在一个全方位视图，则重置以下部分为需要的初始化值，然后从assets中读取该全方位视图的图片
			else if(null != Constants.FULL_VIEW_LIST && Constants.FULL_VIEW_LIST.size() > 0){
				FullViewBean fullViewBean = Constants.FULL_VIEW_LIST.get(0);
				imgCount = fullViewBean.getImgCount();
				imgName = fullViewBean.getImgName();
				extName = fullViewBean.getExtName();
				// Created only once, so visiting the tab again keeps the same detector.
				if (detector == null) {//设置GestureDetector
					FullViewFilpperGestureListner filpperGestureListner = new FullViewFilpperGestureListner();
					detector = new GestureDetector(filpperGestureListner);
				}
				setfullViewFlipper();
				AssetManager am = getAssets();
				imgArray = new Bitmap[imgCount];
				ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(mi);
				Options opts = new Options();
				// 防止内存溢出的一个方法（失真很小）
				opts.inPreferredConfig = Config.RGB_565;
				opts.inPurgeable = true;// 同时设置才会有效
				opts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
				// When less than 60,000,000 bytes of memory are free, the frames are decoded
				// subsampled with inSampleSize 10. Otherwise they are decoded at full size.
				if (mi.availMem < 60 * Math.pow(10, 6))
					opts.inSampleSize = 10;
				else
					opts.inSampleSize = 1;
				for (int i = 0; i < imgArray.length; i++) {
					// File names count from 1. For example, imgName "car" and extName ".jpg" give
					// images/car1.jpg for i = 0.
					try (InputStream in = am.open("images/" + imgName + (i + 1) + extName)) {
						imgArray[i] = BitmapFactory.decodeStream(in, null, opts);
					} catch (Exception e) {
						FileLog.log("FullViewActivity.initFullView "+e.getMessage());
					}
				}
				// Only this one ImageView is ever added to the flipper. onScroll swaps its bitmap
				// instead of flipping views.
				ImageView iv = new ImageView(this);
				iv.setImageBitmap(imgArray[currentImgId]);
				fullViewFlipper.addView(iv);
				
				scrollCount = imgCount;
				// Integer division. For example, a 720 px screen and 36 frames give
				// averageDistance 20.
				averageDistance = Constants.SCREEN_WIDTH / scrollCount;
			}
			fullViewLayout.removeView(fullviewLoadingUI);
		}catch(Exception e){
			FileLog.log("ProductIndexActivity.initFullView "+e.getMessage());
		}
	}
	
	/**
	 * Rounds the list size up to whole pages of nine. For example, 18 items give 2 pages, 20 give
	 * 3, and a null or empty list gives 0.
	 */
	private int calculateSwipeViewCount(List<WallpaperBean> wallpaperList) {
		int result = 0;
		int size;
		if (wallpaperList == null || wallpaperList.size() == 0) {
			result = 0;
		} else {
			size = wallpaperList.size();
			if (size % 9 == 0) {
				result = size / 9;
			} else {
				result = size / 9 + 1;
			}
		}
		return result;
	}
	/**
	 * 壁纸视图填充
	 * @param layout 视图容器
	 * @param pageNumber 页数
	 */
	private void initWallpaperImgs(RelativeLayout layout,int pageNumber) {
		//默认加载小图标
		Bitmap smallBitmap = ImageDispose.drawableToBitmap(getResources()
				.getDrawable(R.drawable.pretty_pic_selected_icon));
		// Every cell starts with the same placeholder, scaled to the computed cell size, until its
		// real image loads.
		smallBitmap = ImageDispose.zoomBitmap(smallBitmap, smallImgWidth,
				smallImgHeight);

		int size;
		// Number of cells on this page: min(9, items left). For example, with 20 wallpapers, page
		// 1 has 11 left and gets 9, and page 2 gets 20 - 18 = 2.
		if(wallpaperlist.size() - pageNumber*9 > 9){
			size = 9;
		}else{
			size = wallpaperlist.size() - pageNumber*9;
		}
		
		for (int i = 0; i < size; i++) {
			RelativeLayout.LayoutParams lpSmall = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LoadingView iv = new LoadingImageView(ProductIndexActivity.this, smallBitmap);
			// The bean must be tagged before wallpaperSetImage is called, because that method
			// reads the bean back from the tag.
			iv.getChildAt(0).setTag(wallpaperlist.get(pageNumber*9+i));
			iv.setId(imageId[i]);
			
			// 设置点击事件并加载图片
			iv = wallpaperSetImage(iv);

			// Builds a 3x3 grid. Cells 0, 3 and 6 start rows spaced by hGap. Every other cell sits
			// right of its left neighbour with a wGap margin, aligned to its row's first cell and
			// placed below the cell above it.
			switch (i) {
			case 0:
				lpSmall.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lpSmall.setMargins(0, hGap, 0, 0);
				break;

			case 1:
				lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
				lpSmall.addRule(RelativeLayout.ALIGN_BOTTOM, imageId[0]);
				lpSmall.setMargins(wGap, 0, 0, 0);
				break;

			case 2:
				lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[1]);
				lpSmall.addRule(RelativeLayout.ALIGN_BOTTOM, imageId[0]);
				lpSmall.setMargins(wGap, 0, 0, 0);
				break;

			case 3:
				lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
				lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[0]);
				lpSmall.setMargins(0, hGap, 0, 0);
				break;

			case 4:
				lpSmall.addRule(RelativeLayout.BELOW, imageId[1]);
				lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[3]);
				lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
				lpSmall.setMargins(wGap, 0, 0, 0);
				break;

			case 5:
				lpSmall.addRule(RelativeLayout.BELOW, imageId[2]);
				lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[4]);
				lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
				lpSmall.setMargins(wGap, 0, 0, 0);
				break;

			case 6:
				lpSmall.addRule(RelativeLayout.BELOW, imageId[3]);
				lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[3]);
				lpSmall.setMargins(0, hGap, 0, 0);
				break;

			case 7:
				lpSmall.addRule(RelativeLayout.BELOW, imageId[4]);
				lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[6]);
				lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[6]);
				lpSmall.setMargins(wGap, 0, 0, 0);
				break;

			case 8:
				lpSmall.addRule(RelativeLayout.BELOW, imageId[5]);
				lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[7]);
				lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[6]);
				lpSmall.setMargins(wGap, 0, 0, 0);
				break;
				
			default: 
			}
			// Since size never exceeds 9, i stays within imageId and the switch cases.
			layout.addView(iv, lpSmall);
		}
	}

	//计算宫格显示的图片大小
	private void calculateImageSize() {
		// Width is a quarter of the screen, and the horizontal gap is a quarter of that. For
		// example, a 720 px screen gives 180 px cells and 45 px gaps, so three cells and two gaps
		// use 630 px.
		smallImgWidth = Constants.SCREEN_WIDTH / 4;
		wGap = smallImgWidth / 4;
		// This TextView is created only to read the default text size for the font height.
		TextView textView = new TextView(this);
		// Subtracts twice the tab bar's background height and three text lines from the screen
		// height, then divides by 4. The tab bar layout must have a background drawable.
		smallImgHeight = (Constants.SCREEN_HEIGHT - tabRadioGroupLinearLayout.getBackground().getIntrinsicHeight() * 2
				- FontUtil.getFontHeight(textView.getTextSize()) * 3) / 4;
		hGap = smallImgHeight / 4;
	}
	
	// 全方位页签下由手势处理旋转
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are forwarded only on tab4 when the single-view detector exists. Otherwise false
		// leaves the event unhandled.
		String tag = productTabHost.getCurrentTabTag();
		if (tag.equals("tab4") && detector != null) {
			return detector.onTouchEvent(event);
		} else {
			return false;
		}
		
	}
	
	
	/**
	 * First resets every button's icon, giving the checked button its alternate drawable. Then it
	 * shows the chosen tab.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton rb = (RadioButton) group.getChildAt(i);
			int iconId = 0;
			switch (rb.getId()) {
			case tab_pretty_id:
				iconId = R.drawable.pretty_pic_product_big;
				if (tab_pretty_id == checkedId) {
					iconId = R.drawable.previous_icon;
				}
				break;
			case tab_video_id:
				iconId = R.drawable.video_paly_btn;
				if (tab_video_id == checkedId) {
					iconId = R.drawable.video_top_bar;
				}
				break;
			case tab_wallpaper_id:
				iconId = R.drawable.wallpaper_selected_icon;
				if (tab_wallpaper_id == checkedId) {
					iconId = R.drawable.weibo_bind_icon;
				}
				break;
			case tab_full_view_id:
				iconId = R.drawable.full_view_selected_icon;
				if (tab_full_view_id == checkedId) {
					iconId = R.drawable.go_map_btn;
				}
				break;
			}
			rb.setBackgroundResource(iconId);
		}
		// Each case selects its TabHost tag, builds the tab's content if its flag field is still
		// null, shows its layout and hides any other visible tab layout. An id outside the four
		// cases changes nothing here.
		switch (checkedId) {
		case tab_pretty_id:
			productTabHost.setCurrentTabByTag("tab1");
			if(null == prettyPicSwipeView){
				initPrettyPic();
			}
			prettyPiclLayout.setVisibility(View.VISIBLE);
			if(null != videoLayout && videoLayout.getVisibility() == View.VISIBLE){
				videoLayout.setVisibility(android.view.View.INVISIBLE);
			}
			if(null != wallpaperLayout && wallpaperLayout.getVisibility() == View.VISIBLE){
				wallpaperLayout.setVisibility(android.view.View.INVISIBLE);
			}
			if(null != fullViewLayout && fullViewLayout.getVisibility() == View.VISIBLE){
				fullViewLayout.setVisibility(android.view.View.INVISIBLE);
			}
			break;
		case tab_video_id:
			productTabHost.setCurrentTabByTag("tab2");
			if(null == videoListView){
				initVideoList();
			}
			videoLayout.setVisibility(View.VISIBLE);
			if(null != prettyPiclLayout && prettyPiclLayout.getVisibility() == View.VISIBLE){
				prettyPiclLayout.setVisibility(android.view.View.INVISIBLE);
			}
			if(null != wallpaperLayout && wallpaperLayout.getVisibility() == View.VISIBLE){
				wallpaperLayout.setVisibility(android.view.View.INVISIBLE);
			}
			if(null != fullViewLayout && fullViewLayout.getVisibility() == View.VISIBLE){
				fullViewLayout.setVisibility(android.view.View.INVISIBLE);
			}
			break;
		case tab_wallpaper_id:
			productTabHost.setCurrentTabByTag("tab3");
			if(null == wallpaperSwipeView){
				initWallpaperView();
			}
			wallpaperLayout.setVisibility(View.VISIBLE);
			if(null != prettyPiclLayout && prettyPiclLayout.getVisibility() == View.VISIBLE){
				prettyPiclLayout.setVisibility(android.view.View.INVISIBLE);
			}
			if(null != videoLayout && videoLayout.getVisibility() == View.VISIBLE){
				videoLayout.setVisibility(android.view.View.INVISIBLE);
			}
			if(null != fullViewLayout && fullViewLayout.getVisibility() == View.VISIBLE){
				fullViewLayout.setVisibility(android.view.View.INVISIBLE);
			}
			break;
		case tab_full_view_id:
			productTabHost.setCurrentTabByTag("tab4");
			if(null == fullViewLayout){
				initFullView();
			}
			fullViewLayout.setVisibility(View.VISIBLE);
			if(null != prettyPiclLayout && prettyPiclLayout.getVisibility() == View.VISIBLE){
				prettyPiclLayout.setVisibility(android.view.View.INVISIBLE);
			}
			if(null != videoLayout && videoLayout.getVisibility() == View.VISIBLE){
				videoLayout.setVisibility(android.view.View.INVISIBLE);
			}
			if(null != wallpaperLayout && wallpaperLayout.getVisibility() == View.VISIBLE){
				wallpaperLayout.setVisibility(android.view.View.INVISIBLE);
			}
			break;

		}
	}
	
	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Any ImageView passed to this listener opens PrettyPicLevel2Activity without extras.
		if (v instanceof ImageView) {
			Intent intent = new Intent(this, PrettyPicLevel2Activity.class);
			startActivity(intent);
		}
	}

	/**
	 * Reports every key as unhandled without calling the Activity default, so this activity itself
	 * does not react to keys such as Back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 初始化精美图片展示的图片
	 * @param categoryBean 精美图片分类bean
	 */
	private void initCategoryDrawble(CategoryBean categoryBean) {

		// The image view starts with the pretty_pic_icon placeholder, and
		// ImageLoaderAddLoadingUtil then sets the category image from its path and URL.
		Bitmap smallBitmap = ImageDispose.drawableToBitmap(getResources()
				.getDrawable(R.drawable.pretty_pic_icon));
		LoadingView liv = new LoadingImageView(this,smallBitmap);

		liv = ImageLoaderAddLoadingUtil.instance.setImageDrawable(categoryBean.getPicPath(),
				categoryBean.getPicUrl(), liv);
			// The click listener reads the category from this tag, so the tag must be the
			// CategoryBean.
			liv.getChildAt(0).setTag(categoryBean);
			liv.getChildAt(0).setOnClickListener(onPrettyPicClickListener);
			// Storing the view in the bean lets the swipe loader re-add it instead of building it
			// again. Its getIv() being null means the view is not yet built.
			categoryBean.setIv(liv);
	}

	private View.OnClickListener onPrettyPicClickListener = new View.OnClickListener() {
		/*
		 * 点击精美图片中每个主题显示此部分
		 */
		@Override
		public void onClick(View v) {
			// The number of subcategories picks the next screen. More than one opens the level-2
			// list. Exactly one opens the no-bottom screen with type 1. None opens it with type 0,
			// plus the product id and title.
			CategoryBean categoryBean = (CategoryBean) v.getTag();
			PrettyPicServiceimpl prettyPicServiceimpl = new PrettyPicServiceimpl(ProductIndexActivity.this);
			List<CategoryBean> cList = prettyPicServiceimpl.getCategoryList(categoryBean.getId());
			if(cList.size()>1){
				Intent intent = new Intent(ProductIndexActivity.this, PrettyPicLevel2Activity.class);
				intent.putExtra("pid", categoryBean.getId());
				startActivity(intent);
			}else if(cList.size() ==1){//需处理成展示大图
				Intent intent = new Intent(ProductIndexActivity.this, PrettyPicLevel2NoBottomActivity.class);
				intent.putExtra("pid", categoryBean.getId());
				intent.putExtra("type", 1);
				startActivity(intent);
			}else{//第三层最后页，展示图片和下载按钮
				Intent intent = new Intent(ProductIndexActivity.this, PrettyPicLevel2NoBottomActivity.class);
				intent.putExtra("pid", categoryBean.getId());
				intent.putExtra("type", 0);
				intent.putExtra("productId", categoryBean.getProductId());
				intent.putExtra("title", categoryBean.getName());
				startActivity(intent);
			}
		}
	};
	
	

	/**
	 * The click listener is attached and the image requested after the tag is set. If anything
	 * throws, the original view is returned unchanged.
	 */
	private LoadingView wallpaperSetImage(LoadingView liv) {
		LoadingView livBack = liv;
		try{
			livBack.getChildAt(0).setOnClickListener(onWallpaperClickListener);
			WallpaperBean wallpaperBean = (WallpaperBean)livBack.getChildAt(0).getTag();
			// The grid shows the pic2 image, while a click opens the pic1 image.
			livBack = ImageLoaderAddLoadingUtil.instance
					.setImageDrawable(wallpaperBean.getPic2Path(), wallpaperBean.getPic2Url(), liv);
		}catch(Exception e){
			Log.e("norvevik", e.getMessage());
		}
		return livBack;
	}
	private View.OnClickListener onWallpaperClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Both "url" and "picUrl" carry pic1Url. The two false flags are passed as extras to
			// PrettyPicBigImgActivity.
			WallpaperBean wallpaperBean = (WallpaperBean)v.getTag();
			Intent intent = new Intent(ProductIndexActivity.this,PrettyPicBigImgActivity.class);
			intent.putExtra("url", wallpaperBean.getPic1Url());
			intent.putExtra("picPath", wallpaperBean.getPic1Path());
			intent.putExtra("picUrl", wallpaperBean.getPic1Url());
			intent.putExtra("showDetail", false);
			intent.putExtra("isPrettyPic", false);
			startActivity(intent);
		}
	};
	
	/**
	 * 初始化全方位视图展示的图片 
	 * @param fullViewBean 全方位视图bean
	 */
	private void initFullViewDrawble(FullViewBean fullViewBean){
		// The thumbnail is the first frame of the sequence. For example, imgName "car" and extName
		// ".jpg" give images/car1.jpg.
		try {
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.pretty_pic_icon);
			AssetManager am = getAssets();
	    	try (InputStream in = am.open("images/"+fullViewBean.getImgName()+"1"+fullViewBean.getExtName())) {
	    		BitmapFactory.decodeStream(in);
	        } catch (Exception e) {
	        	FileLog.log(e.getMessage());
	        }
			InputStream in = am.open("images/" + fullViewBean.getImgName()+"1"+fullViewBean.getExtName());
			iv.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
			// The tag lets onFullViewClickListener know which full view to open.
			iv.setTag(fullViewBean);
			iv.setOnClickListener(onFullViewClickListener);
			fullViewBean.setIv(iv);
		} catch (IOException e) {
			// If the asset cannot be opened, the bean gets no view, so getIv() stays null.
			e.printStackTrace();
		}
	}
	
	private View.OnClickListener onFullViewClickListener = new View.OnClickListener() {
		/*
		 * 点击全方位视图打开对应的全方位展示页
		 */
		@Override
		public void onClick(View v) {
			// Passes the frame naming and count so that FullViewActivity receives that full view's
			// details.
			FullViewBean fullViewBean = (FullViewBean) v.getTag();
			Intent intent = new Intent(ProductIndexActivity.this, FullViewActivity.class);
			intent.putExtra("extName", fullViewBean.getExtName());
			intent.putExtra("imgName", fullViewBean.getImgName());
			intent.putExtra("imgCount", fullViewBean.getImgCount());
			startActivity(intent);
		}
	};

	/**
	 * Every tab button wraps its content with a 1 px margin. The default radio circle is replaced
	 * with pretty_big_default, so only the background icon set by initTab and onCheckedChanged
	 * shows.
	 */
	private void setTabBtn(RadioButton rb) {
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
		RadioGroup.LayoutParams.WRAP_CONTENT,
		RadioGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(1, 1, 1, 1);
		//替换左侧默认的圆圈
		rb.setButtonDrawable(R.drawable.pretty_big_default);
		rb.setPadding(0, 0,0, 0);
		rb.setLayoutParams(params);
	}
	
	
	/**
	 * Keeps at most three picture pages filled: the current page and its neighbours. A forward
	 * move fills newPage+1 (unless it is the last page) and clears oldPage-1 (unless oldPage is
	 * 0). For example, 1→2 fills page 3 and clears page 0, and a backward move does the mirror
	 * image. Only neighbours one page away are handled. Re-adding a stored view works because
	 * clearing its frame with removeAllViews detached it.
	 */
	private class SwipeImageLoader implements OnPageChangedListener {
		@Override
		public void onPageChanged(int oldPage, int newPage) {
			if(newPage > oldPage){
				if(newPage != prettyPicSwipeView.getPageCount()-1){
					if(categoryList.get(newPage+1).getIv()==null){
						initCategoryDrawble(categoryList.get(newPage+1));
					}
					((FrameLayout) prettyPicSwipeView.getChildContainer().getChildAt(newPage+1)).addView(categoryList.get(newPage+1).getIv());
				}
				if(oldPage!=0){
					((FrameLayout) prettyPicSwipeView.getChildContainer().getChildAt(oldPage-1)).removeAllViews();
				}
			}else{
				if(newPage!=0){
					if(categoryList.get(newPage-1).getIv()==null){
						initCategoryDrawble(categoryList.get(newPage-1));
					}
					((FrameLayout) prettyPicSwipeView.getChildContainer().getChildAt(newPage-1)).addView(categoryList.get(newPage-1).getIv());
				}
				if(oldPage!=prettyPicSwipeView.getPageCount()-1){
					((FrameLayout) prettyPicSwipeView.getChildContainer().getChildAt(oldPage+1)).removeAllViews();
				}
			}
		}
	}
	
	/**
	 * Same three-page window as the picture loader, but every page is inflated and its images
	 * requested again instead of reused. This needs layoutInflater from the wallpaper callback.
	 */
	private class SwipeWallpaperLoader implements OnPageChangedListener {
		@Override
		public void onPageChanged(int oldPage, int newPage) {
			if(newPage > oldPage){
				if(newPage != wallpaperSwipeView.getPageCount()-1){
					RelativeLayout r = (RelativeLayout) layoutInflater.inflate(R.layout.pretty_pic_level_2_view, null);
					initWallpaperImgs(r,newPage+1);
					((FrameLayout) wallpaperSwipeView.getChildContainer().getChildAt(newPage+1)).addView(r);
				}
				if(oldPage!=0){
					((FrameLayout) wallpaperSwipeView.getChildContainer().getChildAt(oldPage-1)).removeAllViews();
				}
			}else{
				if(newPage!=0){
					RelativeLayout r = (RelativeLayout) layoutInflater.inflate(R.layout.pretty_pic_level_2_view, null);
					initWallpaperImgs(r,newPage-1);
					((FrameLayout) wallpaperSwipeView.getChildContainer().getChildAt(newPage-1)).addView(r);
				}
				if(oldPage!=wallpaperSwipeView.getPageCount()-1){
					((FrameLayout) wallpaperSwipeView.getChildContainer().getChildAt(oldPage+1)).removeAllViews();
				}
			}
		}
	}
	
	/**
	 * Same three-page window over Constants.FULL_VIEW_LIST, reusing each bean's stored thumbnail
	 * view.
	 */
	private class SwipeFullViewLoader implements OnPageChangedListener {
		@Override
		public void onPageChanged(int oldPage, int newPage) {
			if(newPage > oldPage){
				if(newPage != fullviewSwipeView.getPageCount()-1){
					if(Constants.FULL_VIEW_LIST.get(newPage+1).getIv()==null){
						initFullViewDrawble(Constants.FULL_VIEW_LIST.get(newPage+1));
					}
					((FrameLayout) fullviewSwipeView.getChildContainer().getChildAt(newPage+1))
						.addView(Constants.FULL_VIEW_LIST.get(newPage+1).getIv());
				}
				if(oldPage!=0){
					((FrameLayout) fullviewSwipeView.getChildContainer().getChildAt(oldPage-1)).removeAllViews();
				}
			}else{
				if(newPage!=0){
					if(Constants.FULL_VIEW_LIST.get(newPage-1).getIv()==null){
						initFullViewDrawble(Constants.FULL_VIEW_LIST.get(newPage-1));
					}
					((FrameLayout) fullviewSwipeView.getChildContainer().getChildAt(newPage-1))
						.addView(Constants.FULL_VIEW_LIST.get(newPage-1).getIv());
				}
				if(oldPage!=fullviewSwipeView.getPageCount()-1){
					((FrameLayout) fullviewSwipeView.getChildContainer().getChildAt(oldPage+1)).removeAllViews();
				}
			}
		}
	}
	
	/**
	 * The SwipeView takes weight 2 of the layout, and the PageControl sits below it at its own
	 * height. The control is returned so the caller can attach it to the SwipeView.
	 */
	private PageControl setFullViewSwipeView() {
		LinearLayout.LayoutParams lpSv = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lpSv.weight = 2;
		fullviewSwipeView = new SwipeView(this);
		LinearLayout.LayoutParams lpPc = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		PageControl pageControl = new PageControl(this);		
		pageControl.setGravity(Gravity.CENTER_HORIZONTAL);
		fullViewLinearLayout.addView(fullviewSwipeView, lpSv);
		fullViewLinearLayout.addView(pageControl, lpPc);
		return pageControl;
	}
	
	/**
	 * The flipper fills the layout and holds only the single rotating ImageView.
	 */
	private void setfullViewFlipper() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		fullViewFlipper = new ViewFlipper(this);
		fullViewLinearLayout.addView(fullViewFlipper, lp);
	}
	
	
	
	// 全方位视图手势处理类
	private class FullViewFilpperGestureListner implements
	OnGestureListener {

		/**
		 * Returning true marks the press as handled, which begins each drag from the last frame
		 * shown.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			// 以上次滑动结束时的图片作为本次起点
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
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// e1 is the press that started the drag, so this is the total drag, not the last step,
			// divided by pixels per frame. For example, a 65 px drag to the left with
			// averageDistance 20 gives 3.
			distance = (int) (e1.getX() - e2.getX()) / averageDistance;
			
			Log.v("norvevik", "distance = " + distance);
			// Java's % keeps the sign, so the result can be negative. For example, currentImgId 1
			// and distance 3 give (1 - 3) % 36 = -2, which the next step turns into 34.
			tmpCurrentImgId = (currentImgId - distance) % imgCount;

			if (tmpCurrentImgId < 0) {
				tmpCurrentImgId = imgCount + tmpCurrentImgId;
				Log.v("XY", "tmpCurrentImgId  = " + tmpCurrentImgId);
			}
			((ImageView) fullViewFlipper.getCurrentView())
			.setImageBitmap(imgArray[tmpCurrentImgId]);
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}
}
