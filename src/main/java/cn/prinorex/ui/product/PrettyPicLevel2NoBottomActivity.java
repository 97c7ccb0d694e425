/*
 * Shows a paged gallery of product images and opens a detail screen when one is tapped. onCreate
 * reads the launch extras and calls initPrettyPic. initPrettyPic loads product lists through
 * PrettyPicServiceimpl, sizes the image cells with calculateImageSize and passes control to
 * initSwipeView, which builds the SwipeView pages. The first page holds one large image and up to
 * five small ones, and each later page holds up to nine small ones in a 3x3 grid. On each swipe,
 * SwipeImageLoader fills the page ahead and empties the page two steps behind, so only nearby
 * pages hold image views.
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
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.LoadingView;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;
import uk.co.jasonfry.android.tools.ui.SwipeView.OnPageChangedListener;

/**
 * 美图
 * 
 */
public class PrettyPicLevel2NoBottomActivity extends BaseActivity{
	/**
	 * Holds one empty FrameLayout per page; page content is added to and removed from those frames
	 * as the user swipes.
	 */
	private SwipeView mSwipeView;
	private LinearLayout swipeviewLayout;	
	private ImageView backImageView;
	private TextView titleTextView;
	private TextView descTextView;
	private PageControl mPageControl;
	private RelativeLayout topBarLayout;
	private LoadingUI loadingUI;
	private RelativeLayout.LayoutParams	pbLP;
	
	private LayoutInflater layoutInflater;
	
	/**
	 * Given weight 2 and a top margin of 15 in initPrettyPic, before the swipe view is added with
	 * it.
	 */
	private LinearLayout.LayoutParams swipeviewLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams pagecontrolLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	
	private String title;
	/**
	 * Cell sizes in pixels, set by calculateImageSize before any page is built; initPrettyPicImgs
	 * uses them for both the bitmaps and the layout params.
	 */
	private int bigImgHeight,bigImgWidth;
	private int smallImgHeight,smallImgWidth;
	private int pid;
	private int productId;
	/**
	 * These start values are replaced in calculateImageSize by a quarter of the small cell's width
	 * and height.
	 */
	private int wGap=20;
	private int hGap=20;
	private int type=0;//0：按单个产品加载图片，其他：按分类加载图片
	/**
	 * View ids for grid positions 0 to 8, used as anchors by RelativeLayout rules. They repeat on
	 * every page, which works because each page is its own RelativeLayout and rules resolve only
	 * among its children.
	 */
	private int[] imageId={1,2,3,4,5,6,7,8,9};
	
	/**
	 * Set only on the layout for page 0; initPrettyPicImgs checks it to choose the large-image
	 * layout over the 3x3 grid.
	 */
	private String indexTag="index";
	private RelativeLayout contentRelativeLayout ;
	
	
	/**
	 * One inner list per category, or a single list when type is 0. Each list starts with the
	 * level-two product when the service returns one, and only index 0 is ever shown.
	 */
	private List<List<ProductBean>> productLists;
	private List<CategoryBean> categorys;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.pretty_pic_level_2_no_bottom);
			Intent intent=getIntent();
			// Missing extras fall back to 0. Title stays null unless supplied, and for a nonzero
			// type it is replaced by the first category's name.
			pid=intent.getIntExtra("pid", 0);
			type = intent.getIntExtra("type", 0);
			productId = intent.getIntExtra("productId", 0);
			title=intent.getStringExtra("title");
			topBarLayout = (RelativeLayout)findViewById(R.id.app_top_bar);
			swipeviewLayout=(LinearLayout)findViewById(R.id.swipeview_layout);
			backImageView=(ImageView)findViewById(R.id.top_return_Button);
			backImageView.setOnClickListener(onClickListener);
			titleTextView=(TextView)findViewById(R.id.app_top_TextView);
			descTextView=(TextView)findViewById(R.id.desc_textView);
			descTextView.setText("");
			// Must run after the views above are found: calculateImageSize reads topBarLayout and
			// descTextView, and initSwipeView writes to titleTextView and descTextView.
			initPrettyPic();
		} catch (Exception e) {
			Log.e("PrettyPicLog", e.getMessage());
			FileLog.log("PrettyPicLevel2.onCreate  "+e.getMessage());
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initPrettyPic(){
		try {
			contentRelativeLayout =(RelativeLayout)findViewById(R.id.prtty_pic_level_2_content_relativelayout);
			loadingUI =new LoadingUI(this,getResources().getString(R.string.loading_tip));
			pbLP =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentRelativeLayout.addView(loadingUI, pbLP);
			productLists=new ArrayList<List<ProductBean>>();
			PrettyPicServiceimpl prettyPicServiceimpl=new PrettyPicServiceimpl(this);
			if(type == 0){
				List<ProductBean> productList = new ArrayList<ProductBean>();
				// The level-two product goes first, so it becomes the large image on the first
				// page.
				ProductBean productBean = prettyPicServiceimpl.getLevelTwoProductBean(productId);
				if(productBean != null)
					productList.add(productBean);
				
				productList.addAll(prettyPicServiceimpl.getProductList(pid,productId));
				productLists.add(productList);
			}else{
				categorys=prettyPicServiceimpl.getCategoryList(pid);
				// Throws if the category list is empty, which the surrounding catch only logs. The
				// title is the first category's name, whose products are the ones paged.
				title = categorys.get(0).getName();
				for(int i=0;i<categorys.size();i++){
					List<ProductBean> productList = new ArrayList<ProductBean>();
					ProductBean productBean = prettyPicServiceimpl.getLevelTwoProductBean(categorys.get(i).getProductId());
					if(productBean != null)
						productList.add(productBean);
					
					productList.addAll(prettyPicServiceimpl.getProductList(categorys.get(i).getId(),categorys.get(i).getProductId()));
					
					productLists.add(productList);
				}
			}
			// Sizes must be known before initSwipeView builds the first two pages.
			calculateImageSize();
			mSwipeView = new SwipeView(this);
			mPageControl=new PageControl(this);
			mPageControl.setGravity(Gravity.CENTER_HORIZONTAL);
			swipeviewLayoutParams.topMargin=15;
			swipeviewLayoutParams.weight=2;
			initSwipeView();
		} catch (Exception e) {
			FileLog.log("PrettyPicLevel2Activity.initPrettyPic  "+e.getMessage());		
		}
		// Sits outside the try, so the loading indicator is removed even when loading throws.
		contentRelativeLayout.removeView(loadingUI);
	}
	
	private void initSwipeView(){
		try {
			titleTextView.setText(title);
			// Nothing is built when there is no first list or it is empty, leaving the swipe area
			// unchanged.
			if(productLists!=null&&productLists.size()>0&&productLists.get(0)!=null&&productLists.get(0).size()>0){
				String desc =productLists.get(0).get(0).getName();
				// Names of 10 or more characters are cut to 8 plus an ellipsis; for example, a
				// 12-character name becomes its first 8 characters and "...", while a 9-character
				// name is kept whole.
				if(desc.length()>=10)
					desc = desc.substring(0,8) +"...";
				descTextView.setText(desc);
				// The page control is attached only at the end of this block, so a null control
				// marks the first build; later calls skip page creation and only re-add the views.
				if(mSwipeView.getPageControl() == null){
					// Every page gets an empty frame up front so the page count and indices are
					// fixed; only pages 0 and 1 are filled now, and the rest are filled on swipe.
					final int page = calculateSwipeViewCount(productLists.get(0));
					for(int i=0;i<page;i++){
						@SuppressWarnings("deprecation")
						FrameLayout fl=new FrameLayout(this);
						mSwipeView.addView(fl);
					}
					layoutInflater= (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					//addView 第一个View（只有首页带index标记）
					RelativeLayout firstPage=(RelativeLayout)layoutInflater.inflate(R.layout.pretty_pic_level_2_view, null);
					firstPage.setTag(indexTag);
					initPrettyPicImgs(firstPage,0);
					((FrameLayout)mSwipeView.getChildContainer().getChildAt(0)).addView(firstPage);
					//addView 第二个View
					if(page>1){
						RelativeLayout secondPage=(RelativeLayout)layoutInflater.inflate(R.layout.pretty_pic_level_2_view, null);
						initPrettyPicImgs(secondPage,1);
						((FrameLayout)mSwipeView.getChildContainer().getChildAt(1)).addView(secondPage);
					}
					// The listener inflates pages with layoutInflater, which is assigned above.
					SwipeImageLoader mSwipeImageLoader=new SwipeImageLoader(mSwipeView);
					mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
					mSwipeView.setPageControl(mPageControl);
				}
			
				// Clearing first lets the swipe view and page control be added again on a repeat
				// call; adding a view that still has a parent would throw.
				swipeviewLayout.removeAllViews();
				swipeviewLayout.addView(mSwipeView,swipeviewLayoutParams);
				swipeviewLayout.addView(mPageControl, pagecontrolLayoutParams);
			}
		} catch (Exception e) {
			FileLog.log("initSwipeView  "+e.getMessage());
		}	
	}
	
	/**
	 * Assumes each page change moves by one page, and keeps at most three pages populated: the
	 * current page and its two neighbours.
	 */
	private class SwipeImageLoader implements OnPageChangedListener{
		private SwipeView swipeView;
		public SwipeImageLoader(SwipeView swipeView){
			this.swipeView=swipeView;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void onPageChanged(int oldPage, int newPage) {
			// Moving forward, for example from page 1 to page 2 of four pages, fills page 3 and
			// empties page 0. Nothing is filled when the last page is reached, and there is
			// nothing to clear when leaving page 0.
			if(newPage>oldPage){
				if(newPage!=swipeView.getPageCount()-1){
					RelativeLayout r=(RelativeLayout)layoutInflater.inflate(R.layout.pretty_pic_level_2_view, null);
					initPrettyPicImgs(r,newPage+1);
					((FrameLayout)swipeView.getChildContainer().getChildAt(newPage+1)).addView(r);
				}
				if(oldPage!=0){
					((FrameLayout)swipeView.getChildContainer().getChildAt(oldPage-1)).removeAllViews();
				}
				
			}else{
				// Moving back, for example from page 2 to page 1, refills page 0 and tags it so it
				// gets the large-image layout; page 3 is emptied unless the old page was the last
				// one.
				if(newPage != 0){
					RelativeLayout r=(RelativeLayout)layoutInflater.inflate(R.layout.pretty_pic_level_2_view, null);
					if(newPage==1)
						r.setTag(indexTag);
					initPrettyPicImgs(r,newPage-1);
					((FrameLayout)swipeView.getChildContainer().getChildAt(newPage-1)).addView(r);
				}
				if(oldPage != swipeView.getPageCount()-1)
					((FrameLayout)swipeView.getChildContainer().getChildAt(oldPage+1)).removeAllViews();
			}
		}
	}
	
	private void calculateImageSize(){
		// Example with a 480-pixel-wide screen: small width 120, wGap 30, big width 2*120+30 =
		// 270, so two small cells and one gap line up with one big cell.
		smallImgWidth=Constants.SCREEN_WIDTH/4;
		wGap=smallImgWidth/4;
		// Height left after the top bar's background height and three lines of desc text, split
		// into four rows; the top bar must have a background drawable.
		smallImgHeight=(Constants.SCREEN_HEIGHT-topBarLayout.getBackground().getIntrinsicHeight()-FontUtil.getFontHeight(descTextView.getTextSize())*3)/4;
		hGap=smallImgHeight/4;
		bigImgWidth=smallImgWidth*2+wGap;
		bigImgHeight=smallImgHeight*2+hGap;
	}
	
	/**
	 * 显示图片
	 * @param rl 带index标记时按首页布局，否则按正常页面布局
	 * @param page 页数
	 */
	@SuppressWarnings("deprecation")
	private void initPrettyPicImgs(RelativeLayout rl,int page){
		try {
			RelativeLayout.LayoutParams lpBig,lpSmall;
			LoadingView iv;
			// Bitmaps scaled to the big and small cell sizes and passed to each LoadingImageView.
			Bitmap bigBitmap = ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.pretty_pic_product_small));
			bigBitmap=ImageDispose.zoomBitmap(bigBitmap,bigImgWidth,bigImgHeight);
			
			Bitmap smallBitmap = ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.pretty_pic_selected_icon));
			smallBitmap=ImageDispose.zoomBitmap(smallBitmap,smallImgWidth,smallImgHeight);
		
			if(rl.getTag()!=null&&rl.getTag().equals(indexTag)){//第一个view
				 lpBig=new RelativeLayout.LayoutParams(bigImgWidth,bigImgHeight);
				iv=new LoadingImageView(this, bigBitmap);
				// The product is stored on child 0's tag; imageViewSetImage reads it to load the
				// picture, and the click listener reads it to open the detail screen.
				iv.getChildAt(0).setTag(productLists.get(0).get(0));
				iv.setId(imageId[0]);
				iv=imageViewSetImage(iv);
				rl.addView(iv,lpBig);
				int size;
				// The first page shows at most six products: the large one plus five small ones.
				if(productLists.get(0).size() > 6){
					size = 6;
				}else{
					size = productLists.get(0).size();
				}
				for(int i=1;i<size;i++){
					lpSmall=new RelativeLayout.LayoutParams(smallImgWidth,smallImgHeight);
					iv=new LoadingImageView(this, smallBitmap);
					iv.getChildAt(0).setTag(productLists.get(0).get(i));
					iv.setId(imageId[i]);
					iv=imageViewSetImage(iv);
					// Small cells 1 and 2 sit to the right of the large image, at its top and its
					// bottom; cells 3 to 5 form a row below it.
					switch(i){
						case 1:
							lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
							lpSmall.setMargins(wGap, 0,0, 0);
							break;
						case 2:
							lpSmall.addRule(RelativeLayout.RIGHT_OF,imageId[0]);
							lpSmall.addRule(RelativeLayout.ALIGN_BOTTOM, imageId[0]);
							lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[1]);
							break;
						case 3:
							lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
							lpSmall.addRule(RelativeLayout.RIGHT_OF,imageId[0]);
							lpSmall.addRule(RelativeLayout.ALIGN_LEFT,imageId[0]);
							lpSmall.setMargins(0,hGap,0,0);
							break;
						case 4:
							lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
							lpSmall.addRule(RelativeLayout.ALIGN_RIGHT, imageId[0]);
							lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
							break;
						case 5:
							lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
							lpSmall.addRule(RelativeLayout.RIGHT_OF,imageId[4]);
							lpSmall.addRule(RelativeLayout.ALIGN_LEFT,imageId[2]);
							lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
							break;
						default:
							break;
					}
					rl.addView(iv, lpSmall);
				}
			}else{//正常view
				int size;
				// Index of this page's first product: six on the first page plus nine on each page
				// in between. Example with 20 products: page 1 starts at index 6 and shows 9, and
				// page 2 starts at index 15 and shows 5.
				if((productLists.get(0).size()-((page-1)*9+6))>9){
					size = 9;
				}else{
					size = productLists.get(0).size()-((page-1)*9+6);
				}
				for(int i=0;i<size;i++){
					lpSmall=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					iv=new LoadingImageView(this, smallBitmap);
					iv.getChildAt(0).setTag(productLists.get(0).get(((page-1)*9+6)+i));
					iv.setId(imageId[i]);
					iv=imageViewSetImage(iv);
					// Positions 0-2, 3-5 and 6-8 form three rows; each row after the first is
					// anchored to the cells above it.
					switch(i){
						case 0:
							lpSmall.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							break;
						case 1:
							lpSmall.addRule(RelativeLayout.RIGHT_OF,imageId[0]);
							lpSmall.setMargins(wGap, 0, 0, 0);
							break;
						case 2:
							lpSmall.addRule(RelativeLayout.RIGHT_OF,imageId[1]);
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
							break;
						}
						rl.addView(iv, lpSmall);
					}
				}
		} catch (Exception e) {
			FileLog.log("initPrettyPicImgs "+e.getMessage());
		}
	}
	
	private OnClickListener onClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The back button and every product image share this listener, so any other view that
			// reaches it must carry a ProductBean tag.
			if(v.getId()==R.id.top_return_Button){
				PrettyPicLevel2NoBottomActivity.this.finish();
			}else{
				ProductBean productBean=(ProductBean)v.getTag();
				Intent intent=new Intent(PrettyPicLevel2NoBottomActivity.this,PrettyPicLevel3Activity.class);
				intent.putExtra("productName", productBean.getName());
				intent.putExtra("productId", productBean.getId());
				intent.putExtra("url", productBean.getUrl());
				PrettyPicLevel2NoBottomActivity.this.startActivity(intent);
			}
		}
	};
	
	/**
	 * 返回swipeview中同一类别图片总共分布的页面数：首页显示6张图，其余每页显示9张图
	 * 所以，如果多于6张图片，swipeview需要显示不只一页
	 */
	private int calculateSwipeViewCount(List<ProductBean> productBeans){
		// Examples: 6 products give 1 page, 15 give 2 (6 + 9), 16 give 3, and a null or empty list
		// gives 0.
		if(productBeans==null||productBeans.size()==0)
			return 0;
		int size;
		int page;
		size=productBeans.size();
		if(productBeans.size()<=6)
			page=1;
		else{
			if((size-6)%9==0)
				page=(size-6)/9+1;
			else
				page=(size-6)/9+2;
		}
		return page;
	}
	
	/**
	 * 给LoadingView 设置图片和点击事件
	 * @param liv
	 */
	private LoadingView imageViewSetImage(LoadingView liv){
		LoadingView loadingView=liv;
		try {
			ProductBean productBean=(ProductBean)liv.getChildAt(0).getTag();
			// The loader may return a view other than liv; if that view is already attached, it is
			// detached from its RelativeLayout parent so the caller can add it to the new page.
			loadingView=ImageLoaderAddLoadingUtil.instance.setImageDrawable(productBean.getPicPath(), productBean.getPic(), liv);
			if(loadingView!=liv&&loadingView.getParent()!=null){
				((RelativeLayout)loadingView.getParent()).removeView(loadingView);
			}
			// If anything above throws, liv is returned as it came in, possibly without a click
			// listener.
			loadingView.getChildAt(0).setOnClickListener(onClickListener);
		} catch (Exception e) {
			Log.e("PrettyPicLog", e.getMessage());
		}
		return loadingView;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registers dataReceiver for broadcasts whose action is this class's fully qualified name,
		// on every start.
		IntentFilter filter=new IntentFilter();
		filter.addAction(PrettyPicLevel2NoBottomActivity.class.getName());
		registerReceiver(dataReceiver, filter);
	}
}
