/*
 * Shows a paged gallery of product images for each category under a parent id passed in the
 * launching intent, with a bottom bar to switch categories. onCreate finds the views, then
 * initPrettyPic loads every category and its products, sizes the tiles and builds one SwipeView
 * and PageControl per category. initCategoryBottom then fills the bottom bar from the same
 * category list. A category's pages are built only the first time it is shown. SwipeImageLoader
 * keeps only the current page and its neighbours filled while the user swipes. Tapping a tile
 * opens PrettyPicLevel3Activity for that product.
 */
package cn.prinorex.ui.product;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prinorex.BaseActivity;
import cn.prinorex.R;
import cn.prinorex.common.util.FileLog;
import cn.prinorex.common.util.ImageDispose;
import cn.prinorex.dataaccess.bean.CategoryBean;
import cn.prinorex.dataaccess.bean.ProductBean;
import cn.prinorex.service.product.PrettyPicServiceimpl;
import cn.prinorex.util.Constants;
import cn.prinorex.util.FontUtil;
import cn.prinorex.util.ImageLoaderAddLoadingUtil;
import cn.norvevik.component.CategoryView;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.LoadingView;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * 二级美图页
 */
public class PrettyPicLevel2Activity extends BaseActivity {
	/**
	 * Parent id read from the "pid" intent extra, 0 when absent; used to query the category list.
	 */
	private int pid;
	/**头部布局*/
	private RelativeLayout topBarLayout;
	/**底部Category布局*/
	private LinearLayout bottomBarLayout;
	/**美图布局*/
	private LinearLayout swipeviewLayout;
	/**底部Category视图*/
	private CategoryView categoryView;
	/** 返回按键 */
	private ImageView backImageView;
	/**小图的默认宽度*/
	private int smallImgWidth;
	/**小图的默认高度*/
	private int smallImgHeight;
	/**大图的默认宽度*/
	private int bigImgWidth;
	/**大图的默认高度*/
	private int bigImgHeight;
	/**小图之间的横向间隙*/
	private int wGap = 20;
	/**小图之间的纵向间隙*/
	private int hGap = 20;
	/**
	 * One params object shared by every category's SwipeView; initPrettyPic sets its top margin to
	 * 15 and weight to 2 before any view is added with it.
	 */
	private LinearLayout.LayoutParams swipeviewLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Shared by every category's PageControl, added below the SwipeView.
	 */
	private LinearLayout.LayoutParams pagecontrolLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/** 加载动画 */
	private LoadingUI loadingUI;
	/**
	 * Centres the loading indicator inside contentRelativeLayout.
	 */
	private RelativeLayout.LayoutParams pbLP;
	/** 美图大布局*/
	private RelativeLayout contentRelativeLayout;

	private TextView titleTextView;
	private TextView descTextView;
	/** swipeview数组 */
	private SwipeView[] mSwipeViews;
	/** pagecontrol数组 */
	private PageControl[] mPageControls;
	/** 商品列表 */
	private List<List<ProductBean>> productLists;
	/** 商品类别 */
	private List<CategoryBean> categorys;
	/** 商品类别名称数组 */
	private String[] categoryItem;
	/** 当前美图类别索引 */
	private int categoryIndex = 0;
	/** 首页视图的标记 */
	private String indexTag = "index";
	/**布局加载器*/
	private LayoutInflater layoutInflater;
	/**Imageview的ID数组*/
	private int[] imageId = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	/**
	 * Order matters: the title and description views must be looked up before initPrettyPic, which
	 * measures descTextView and sets the title, and initCategoryBottom needs the categorys list
	 * that initPrettyPic fills.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.pretty_pic_level_2);
			pid =getIntent().getIntExtra("pid", 0);
			topBarLayout=(RelativeLayout)findViewById(R.id.app_top_bar);
			bottomBarLayout=(LinearLayout)findViewById(R.id.pretty_pic_level_2_bottom_linearlayout);
			swipeviewLayout=(LinearLayout)findViewById(R.id.swipeview_layout);	
			backImageView = (ImageView) findViewById(R.id.top_return_Button);
			backImageView.setOnClickListener(onClickListener);
			titleTextView = (TextView) findViewById(R.id.app_top_TextView);
			descTextView=(TextView)findViewById(R.id.desc_textView);
			descTextView.setText("");
			/**初始化美图*/
			initPrettyPic();
			/**初始化底部*/
			initCategoryBottom();
			
		} catch (Exception e) {
			 // Any exception from setup ends up here, leaving the screen partly built.
			 Log.e("norvevik", e.getMessage());
			FileLog.log("PrettyPicLevel2.onCreate  " + e.getMessage());
		}
	}
    /**
     * 初始化 美图
     */
	private void initPrettyPic() {
		try {
			/**美图内容布局*/
			contentRelativeLayout = (RelativeLayout) findViewById(R.id.prtty_pic_level_2_content_relativelayout);
			/**Loading*/
			loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
			pbLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentRelativeLayout.addView(loadingUI, pbLP);
			/**访问数据库*/
			productLists = new ArrayList<List<ProductBean>>();
			// Each category gets its own product list; productLists and categorys share indexes,
			// as do mSwipeViews and mPageControls.
			PrettyPicServiceimpl prettyPicServiceimpl=new PrettyPicServiceimpl(this);
			categorys=prettyPicServiceimpl.getCategoryList(pid);
			/**查询每个类别的商品*/
			for(int i=0;i<categorys.size();i++){
				List<ProductBean> productList=new ArrayList<ProductBean>();
				// The category's level-two product, when present, is put first so it becomes the
				// large tile on page 0 and supplies the description text.
				ProductBean productBean=prettyPicServiceimpl.getLevelTwoProductBean(categorys.get(i).getProductId());
				if(productBean!=null){
					productList.add(productBean);
				}
				productList.addAll(prettyPicServiceimpl.getProductList(categorys.get(i).getId(), categorys.get(i).getProductId()));
			    productLists.add(productList);		    
			}
			/**计算该二级美图页面的图片大小*/
			calculateImageSize();
			/**MAXSIZE类别*/
			mSwipeViews = new SwipeView[categorys.size()];
			/**MAXSIZE类别*/
			mPageControls = new PageControl[categorys.size()];
			/**设置美图的WEIGHT为2*/
			swipeviewLayoutParams.topMargin=15;
			// Weight 2 lets the gallery take the spare height of its parent LinearLayout.
			swipeviewLayoutParams.weight = 2;
			/**初始化数据*/
			for (int i = 0; i < categorys.size(); i++) {
				/**初始化类别的SWIPEVIEW */
				mSwipeViews[i] = new SwipeView(this);
				// Only empty views are created here; their pages are filled lazily by
				// initSwipeView.
				mPageControls[i] = new PageControl(this);
				mPageControls[i].setGravity(Gravity.CENTER_HORIZONTAL);
			}
			/**需要显示的视图*/
			initSwipeView(0);
			// Loading runs synchronously on this thread, so the indicator is removed as soon as
			// the first category is built.
			contentRelativeLayout.removeView(loadingUI);
		} catch (Exception e) {
			FileLog.log("PrettyPicLevel2Activity.initPrettyPic  " + e.getMessage());
		}
	}
	/**
	 * 显示当前类别的视图
	 * @param lastIndex
	 */
	private void initSwipeView(int lastIndex) {
		try {
			// Shows the category at categoryIndex, which the caller has already updated.
			titleTextView.setText(categorys.get(categoryIndex).getName());
			// With an empty product list only the bare SwipeView is shown, with no page indicator
			// and a blank description.
			if(categorys.get(categoryIndex)!=null&&productLists.get(categoryIndex)!=null&&productLists.get(categoryIndex).size()>0){
				String desc =productLists.get(categoryIndex).get(0).getName();
				// Names of 10 or more characters are cut to their first 8 plus "..."; a
				// 12-character name shows as 8 characters and an ellipsis.
				if(desc.length()>=10){
					desc=desc.substring(0, 8)+"...";
				}
				descTextView.setText(desc);
				/** 首次显示时创建页面*/
				if(mSwipeViews[categoryIndex].getPageControl()==null){
					int page=calculateSwipeViewCount(productLists.get(categoryIndex));
					for (int i = 0; i < page; i++) {
						// One empty FrameLayout per page; content is added only to the pages next
						// to the visible one.
						mSwipeViews[categoryIndex].addView(new FrameLayout(this));
					}
					/**第一个子项*/
					layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					RelativeLayout firstPage = (RelativeLayout) layoutInflater
							.inflate(R.layout.pretty_pic_level_2_view, null);
					// The tag tells initPrettyPicImgs to use the page-0 layout with one large
					// tile.
					firstPage.setTag(indexTag);
					initPrettyPicImgs(firstPage,0);
					((FrameLayout) mSwipeViews[categoryIndex].getChildContainer().getChildAt(0))
							.addView(firstPage);
					/** 第二个子项 */
					if(page>1){
					RelativeLayout secondPage = (RelativeLayout) layoutInflater
							.inflate(R.layout.pretty_pic_level_2_view, null);
					initPrettyPicImgs(secondPage,1);
					((FrameLayout) mSwipeViews[categoryIndex].getChildContainer().getChildAt(1))
							.addView(secondPage);
					}
					/** 事件 */
					SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader(
							mSwipeViews[categoryIndex]);
					// Swipes fill neighbouring pages and clear farther ones.
					mSwipeViews[categoryIndex]
							.setOnPageChangedListener(mSwipeImageLoader);
					/** pagecontrollView */
					mSwipeViews[categoryIndex].setPageControl(mPageControls[categoryIndex]);
				}
				// Only the selected category's views are attached; the others stay in the arrays.
				swipeviewLayout.removeAllViews();
				swipeviewLayout.addView(mSwipeViews[categoryIndex], swipeviewLayoutParams);
				swipeviewLayout.addView(mPageControls[categoryIndex], pagecontrolLayoutParams);
				
			}else{
				/**没有资源*/
				swipeviewLayout.removeAllViews();
				descTextView.setText("");
				swipeviewLayout.addView(mSwipeViews[categoryIndex], swipeviewLayoutParams);
			}
		} catch (Exception e) {
			FileLog.log("initSwipeView  "+e.getMessage());
		}
	}
	
	/**计算该二级美图页面的图片大小*/
	private void calculateImageSize() {
		smallImgWidth=Constants.SCREEN_WIDTH/4;
		wGap=smallImgWidth/4;
		// Height left after the top and bottom bar backgrounds and three text lines, split into
		// four rows; needs the bars' backgrounds, so it runs after the view lookups.
		smallImgHeight=(Constants.SCREEN_HEIGHT-topBarLayout.getBackground().getIntrinsicHeight()-
				bottomBarLayout.getBackground().getIntrinsicHeight()-
				FontUtil.getFontHeight(descTextView.getTextSize())*3)/4;
		hGap=smallImgHeight/4;
		// The large tile spans two small tiles plus one gap; with a width of 480, small is 120,
		// the gap 30 and large 270.
		bigImgWidth=(smallImgWidth*2+wGap);
		bigImgHeight=(smallImgHeight*2+hGap);
	}
	/**计算SWIPEVIEW的页面数量*/
	private int calculateSwipeViewCount(List<ProductBean> productBeans) {
		// Page 0 holds 6 products and each later page holds 9; 16 products gives (16-6)/9 = 1 with
		// a remainder, so 1+2 = 3 pages (6, 9, 1).
		int result=0;
		if(productBeans!=null&&productBeans.size()!=0){
			int size=productBeans.size();
			if(productBeans.size()<=6)
				result=1;
			else {
				if((size-6)%9==0)
					result=((size-6)/9)+1;
				else 
					result=((size-6)/9)+2;
			}
		}
		return result;
	}
    /**
     * 设置页面中的图片
     * @param layout
     * @param page
     */
	private void initPrettyPicImgs(RelativeLayout layout,int page) {
		try {
			// Placeholder bitmaps scaled to tile size, shown until the real image loads.
			Bitmap bigBitmap=ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.pretty_pic_product_small));
		    /**大图*/
			bigBitmap = ImageDispose.zoomBitmap(bigBitmap, bigImgWidth, bigImgHeight);
			Bitmap smallBitmap=ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.pretty_pic_selected_icon));
			/**小图*/
			smallBitmap = ImageDispose.zoomBitmap(smallBitmap, smallImgWidth, smallImgHeight);
			/**如果等于默认的INDEX*/
			if(layout.getTag()!=null&&layout.getTag().equals(indexTag)){
				/**设置头部的大图*/
			    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bigImgWidth, bigImgHeight);
			    LoadingView iv=new LoadingImageView(this,bigBitmap);
				// The inner child carries its ProductBean, which imageViewSetImage and the click
				// listener read back.
				iv.getChildAt(0).setTag(productLists.get(categoryIndex).get(0));
			    // Ids 1 to 9 only need to be unique within one page layout, since the
			    // RelativeLayout rules below anchor tiles to one another by id.
			    iv.setId(imageId[0]);
			    iv = imageViewSetImage(iv);
			    layout.addView(iv, lp);
			  
			    /**设置其余的小图*/
			    int size=0;
			    // Page 0 shows product 0 large plus products 1 to 5 around it.
			    if(productLists.get(categoryIndex).size()>6)
			    	size=6;
			    else
			    	size=productLists.get(categoryIndex).size();
			    for(int i=1;i<size;i++){
			    	RelativeLayout.LayoutParams lpSmall=new RelativeLayout.LayoutParams(smallImgWidth, smallImgHeight);
					LoadingView smallView=new LoadingImageView(this,smallBitmap);
					smallView.getChildAt(0).setTag(productLists.get(categoryIndex).get(i));
					smallView.setId(imageId[i]);
				    smallView = imageViewSetImage(smallView);
			    	switch (i) {
					case 1:
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					case 2:
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_BOTTOM, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[1]);
						break;
					case 3:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[0]);
						lpSmall.setMargins(0, hGap, 0, 0);
						break;
					case 4:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_RIGHT, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
						break;
					case 5:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[4]);
						lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[2]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
						break;
					default:
						break;
					} 
			    	layout.addView(smallView,lpSmall);
			    }
			}else{
		    	/**首页之后每页最多9张小图*/
			    int size=0;
			    // Page p (p ≥ 1) starts at product 6 + (p-1)*9; with 16 products page 2 starts at
			    // 15, so it shows 1 tile.
			    if((productLists.get(categoryIndex).size()-(((page-1)*9)+6))>9)
			    	size=9;
			    else
			    	size=productLists.get(categoryIndex).size()-(((page-1)*9)+6);
			    for(int i=0;i<size;i++){
			    	RelativeLayout.LayoutParams lpSmall=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    	LoadingView smallView = new LoadingImageView(this, smallBitmap);
					smallView.getChildAt(0).setTag(productLists.get(categoryIndex).get((((page-1)*9)+6)+i));
					smallView.setId(imageId[i]);
					smallView = imageViewSetImage(smallView);
			    	// Lays tiles in a 3 by 3 grid: 0 to 2 on the first row, 3 to 5 below, 6 to 8
			    	// last, separated by wGap and hGap.
			    	switch (i) {
					case 0:
						lpSmall.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						break;
					case 1:
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					case 2:
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[1]);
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
						lpSmall.setMargins(wGap,0, 0, 0);
						break;
					case 5:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[2]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[4]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					case 6:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[3]);
						lpSmall.setMargins(0, hGap, 0, 0);
						break;
					case 7:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[4]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[6]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[6]);
						lpSmall.setMargins(wGap,0, 0, 0);
						break;
					case 8:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[5]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[7]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[6]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					default:
						break;
					} 
			    	layout.addView(smallView,lpSmall);
			    }
			}
		} catch (Exception e) {
			FileLog.log("initPrettyPicImgs "+e.getMessage());
		}
	}
	/**
	 * 设置异步图片
	 * @param liv
	 * @return
	 */
	private LoadingView imageViewSetImage(LoadingView liv) {
		LoadingView livBack=liv;
		try {
			// Reads the product stored on the inner child by the caller.
			ProductBean productBean=(ProductBean)livBack.getChildAt(0).getTag();
			livBack=ImageLoaderAddLoadingUtil.instance.setImageDrawable(productBean.getPicPath(), 
					productBean.getPic(),
					liv);
			// When the loader hands back a different view that already has a parent, it is
			// detached so the caller can add it to the new page.
			if(livBack!=liv){
				if(livBack.getParent()!=null){
					((RelativeLayout)livBack.getParent()).removeView(livBack);
				}
			}
			// The click listener goes on the inner child, whose tag is the ProductBean.
			livBack.getChildAt(0).setOnClickListener(onClickListener);
		} catch (Exception e) {
			 Log.e("norvevik", e.getMessage());
		}
		// On an exception the view held at that moment is returned, so the caller still gets a
		// view to add.
		return livBack;
	}
	
	/**
	 * 初始化底部，类别
	 */
	private void initCategoryBottom() {
		/**初始化底部数据*/
		categoryItem = new String[categorys.size()];
		for (int i = 0; i < categorys.size(); i++)
			categoryItem[i] = categorys.get(i).getName();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity=Gravity.CENTER;
		categoryView = new CategoryView(this, categoryItem,
				onCategoryItemClickListener);
		categoryView.setBackgroundResource(R.drawable.catetory_bottom);
		// Bar items follow categorys order, so an item index equals the category index used by the
		// swipe arrays.
		bottomBarLayout.addView(categoryView, layoutParams);
	}

	/**返回事件 与 图片事件*/
	private OnClickListener onClickListener = new OnClickListener() {

		public void onClick(View v) {
			// Any other clicked view is expected to be a tile child tagged with a ProductBean.
			if (v.getId() == R.id.top_return_Button) {
				PrettyPicLevel2Activity.this.finish();
			} else {
				ProductBean productBean = (ProductBean) v.getTag();
				Intent intent = new Intent(
						PrettyPicLevel2Activity.this, PrettyPicLevel3Activity.class);
				// The product's name, id and url travel to the detail screen as intent extras.
				intent.putExtra("productName", productBean.getName());
				intent.putExtra("productId", productBean.getId());
				intent.putExtra("url", productBean.getUrl());
				startActivity(intent);
			}
		}
	};

	/** 底部的筛选事件 */
	private CategoryView.OnCategoryItemClickListener onCategoryItemClickListener = new CategoryView.OnCategoryItemClickListener() {

		public void onItemClick(int index) {
			// Tapping the category already shown does nothing.
			if(categoryIndex!=index){
				int lastIndex=categoryIndex;
				categoryIndex = index;
				initSwipeView(lastIndex);
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PrettyPicLevel2Activity.class.getName());
		// Registers dataReceiver for broadcasts whose action is this class's full name.
		registerReceiver(dataReceiver, filter);
	}

	/** 翻页时加载相邻页面并释放较远的页面 */
	private class SwipeImageLoader implements uk.co.jasonfry.android.tools.ui.SwipeView.OnPageChangedListener {
		/**
		 * Each loader is bound to one category's SwipeView; initPrettyPicImgs reads categoryIndex,
		 * which matches because only the visible category's SwipeView can be swiped.
		 */
		private SwipeView swipeView;

		public SwipeImageLoader(SwipeView swipeView) {
			this.swipeView = swipeView;
		}

		public void onPageChanged(int oldPage, int newPage) {
			// At most three pages hold content at a time: the current one and one on each side.
			if (newPage > oldPage) {
				/** 往后翻 */
				if (newPage != swipeView.getPageCount() - 1) {
					RelativeLayout r = (RelativeLayout) layoutInflater.inflate(
							R.layout.pretty_pic_level_2_view, null);
					initPrettyPicImgs(r, newPage+1);
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							newPage + 1)).addView(r);
				}
				// Going forward, the page two steps behind is emptied to free its tiles; page 0
				// has no page behind it.
				if (oldPage != 0) {
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							oldPage - 1)).removeAllViews();
				}
			} else {
				/** 往前翻 */
				if (newPage != 0) {
					RelativeLayout r = (RelativeLayout) layoutInflater.inflate(
							R.layout.pretty_pic_level_2_view, null);
					// Page 0 needs the index tag so it is rebuilt with the large-tile layout.
					if (newPage == 1) {
						// This view will be the first page
						r.setTag(indexTag);
					}
					initPrettyPicImgs(r, newPage-1);
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							newPage - 1)).addView(r);
				}
				// Going back, the page two steps ahead is emptied unless the old page was the
				// last.
				if (oldPage != swipeView.getPageCount() - 1) {
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							oldPage + 1)).removeAllViews();
				}
			}
		}
	}
}
