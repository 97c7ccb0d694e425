/*
 * Creates or edits one community link. onCreate copies the passed bean into the fields. The icon
 * area hands tempFile to OperateUtil.choosePicture, and onActivityResult keeps the resulting
 * image's path in picPath. save validates the name and the URL, calls CommunityServiceimpl's add
 * or update depending on whether a bean arrived, and finishes.
 */
package cn.prinorex.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.CommunityBean;
import cn.prinorex.service.community.CommunityServiceimpl;
import cn.prinorex.util.Constants;
import cn.prinorex.util.OperateUtil;

import java.io.File;

/**
 * 新增/编辑我的社群链接<br>
 * 带 extra "CommunityBean" 时为编辑,否则为新增;保存后返回 RESULT_OK
 */
public class EditCommunityActivity extends Activity {

	private EditText nameEditText;
	private EditText urlEditText;
	private EditText descEditText;
	private ImageView iconImageView;

	private CommunityServiceimpl communityServiceimpl;
	/** 编辑的链接,新增时为null */
	private CommunityBean communityBean;
	/** 图标保存路径 */
	private String picPath;
	/** 拍照的临时文件 */
	private File tempFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.edit_community);

		communityServiceimpl = new CommunityServiceimpl(this);
		// One fixed temp file is reused for every pick, so each new photo overwrites the last.
		tempFile = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP + "icon.jpg");

		nameEditText = (EditText) findViewById(R.id.edit_community_name_edittext);
		urlEditText = (EditText) findViewById(R.id.edit_community_url_edittext);
		descEditText = (EditText) findViewById(R.id.edit_community_desc_edittext);
		iconImageView = (ImageView) findViewById(R.id.icon_imageview);

		findViewById(R.id.community_top_cancel_Button).setOnClickListener(onClickListener);
		findViewById(R.id.community_top_save_Button).setOnClickListener(onClickListener);
		findViewById(R.id.community_icon_linearlayout).setOnClickListener(onClickListener);

		communityBean = getIntent().getParcelableExtra("CommunityBean");
		if (communityBean != null) {// edit
			nameEditText.setText(communityBean.getName());
			urlEditText.setText(communityBean.getUrl());
			descEditText.setText(communityBean.getDesc());
			picPath = communityBean.getPicPath();
			// If the stored icon file is missing, the default image stays, but picPath is kept and
			// saved back unchanged.
			if (picPath != null && new File(picPath).exists()) {
				iconImageView.setImageBitmap(BitmapFactory.decodeFile(picPath));
			}
		}
	}

	/**
	 * click listener
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.community_top_cancel_Button: {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			case R.id.community_top_save_Button: {
				save();
				break;
			}
			case R.id.community_icon_linearlayout: {
				OperateUtil.choosePicture(EditCommunityActivity.this, tempFile);
				break;
			}
			}
		}
	};

	/**
	 * check and save
	 */
	private void save() {
		String name = nameEditText.getText().toString().trim();
		String url = urlEditText.getText().toString().trim();
		// The text was trimmed first, so a name of only spaces counts as empty.
		if (name.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.empty_name), Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty URL fails this pattern too, so a URL is in effect required; example.org passes.
		if (!Patterns.WEB_URL.matcher(url).matches()) {
			Toast.makeText(this, getResources().getString(R.string.wrong_website), Toast.LENGTH_SHORT).show();
			return;
		}
		// BrowserActivity loads the url as it is, so a bare host gets its scheme here.
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		// Editing updates the bean that came in the intent, so any fields not set below keep their
		// loaded values.
		CommunityBean bean = communityBean == null ? new CommunityBean() : communityBean;
		bean.setName(name);
		bean.setUrl(url);
		bean.setDesc(descEditText.getText().toString().trim());
		// picPath is null for a new link whose icon was never chosen.
		bean.setPicPath(picPath);
		if (communityBean == null) {
			communityServiceimpl.addMyCommunity(bean);
		} else {
			communityServiceimpl.updateMyCommunity(bean);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// 裁剪结果存入社群图片目录
		String path = OperateUtil.pictureResult(this, requestCode, data, tempFile, Constants.PATH_COMMUNITY, iconImageView);
		// When pictureResult returns null, the previous icon path stays in use.
		if (path != null) {
			picPath = path;
		}
	}
}
