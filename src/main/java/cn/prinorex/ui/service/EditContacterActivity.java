/*
 * Creates or edits one contact for the service section: name, email, area code, phone, address,
 * head picture and a map coordinate. onCreate fills the fields from the passed bean. The head area
 * goes through OperateUtil.choosePicture and onActivityResult, and the map button stores the
 * current location as the coordinate. save checks the fields in a fixed order, then adds or
 * updates the contact through ServiceServiceimpl and finishes with RESULT_OK.
 */
package cn.prinorex.ui.service;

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
import cn.prinorex.dataaccess.bean.MyServiceBean;
import cn.prinorex.service.service.ServiceServiceimpl;
import cn.prinorex.util.Constants;
import cn.prinorex.util.LocationUtil;
import cn.prinorex.util.OperateUtil;

import java.io.File;

/**
 * 新增/编辑我的联系人<br>
 * 带 extra "MyServiceBean" 时为编辑,否则为新增;保存后返回 RESULT_OK
 */
public class EditContacterActivity extends Activity {

	private EditText nameEditText;
	private EditText emailEditText;
	private EditText areaCodeEditText;
	private EditText telEditText;
	private EditText addressEditText;
	private ImageView headImageView;

	private ServiceServiceimpl serviceServiceimpl;
	/** 编辑的联系人,新增时为null */
	private MyServiceBean myServiceBean;
	/** 头像保存路径 */
	private String picPath;
	/** 坐标 "经度,纬度" */
	private String coordinate;
	/** 拍照的临时文件 */
	private File tempFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定竖屏
		setContentView(R.layout.edit_contacter);

		serviceServiceimpl = new ServiceServiceimpl(this);
		// A fixed temp file reused for every pick, separate from the community screen's icon.jpg.
		tempFile = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP + "head.jpg");

		nameEditText = (EditText) findViewById(R.id.edit_contacter_name_edittext);
		emailEditText = (EditText) findViewById(R.id.edit_contacter_email_edittext);
		areaCodeEditText = (EditText) findViewById(R.id.edit_contacter_area_code_edittext);
		telEditText = (EditText) findViewById(R.id.edit_contacter_tel_edittext);
		addressEditText = (EditText) findViewById(R.id.edit_contacter_address_edittext);
		headImageView = (ImageView) findViewById(R.id.head_portrait_imageview);

		findViewById(R.id.contacter_top_cancel_Button).setOnClickListener(onClickListener);
		findViewById(R.id.contacter_top_save_Button).setOnClickListener(onClickListener);
		findViewById(R.id.head_portrait_linearlayout).setOnClickListener(onClickListener);
		findViewById(R.id.edit_go_map_button).setOnClickListener(onClickListener);

		myServiceBean = getIntent().getParcelableExtra("MyServiceBean");
		if (myServiceBean != null) {// 编辑时显示原信息
			nameEditText.setText(myServiceBean.getCsName());
			emailEditText.setText(myServiceBean.getCsMail());
			areaCodeEditText.setText(myServiceBean.getCsAreaCode());
			telEditText.setText(myServiceBean.getCsPhone());
			addressEditText.setText(myServiceBean.getCsAddress());
			// The coordinate is kept from the bean and is replaced only if the map button later
			// yields a full pair.
			coordinate = myServiceBean.getCsCoordinate();
			picPath = myServiceBean.getCsPic();
			// A missing file leaves the default image, yet picPath is still saved back unchanged.
			if (picPath != null && new File(picPath).exists()) {
				headImageView.setImageBitmap(BitmapFactory.decodeFile(picPath));
			}
		}
	}

	/** 按钮点击事件 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.contacter_top_cancel_Button:// 取消
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.contacter_top_save_Button:// 保存
				save();
				break;
			case R.id.head_portrait_linearlayout:// 选择头像
				OperateUtil.choosePicture(EditContacterActivity.this, tempFile);
				break;
			case R.id.edit_go_map_button:// 标注当前位置
				// LocationUtil gives {longitude, latitude}; AppBaiduMapActivity splits "lng,lat"
				// on ",".
				String[] geo = LocationUtil.getLocationInfo(EditContacterActivity.this, true);
				// Only a two-element result with both parts present is stored; for example,
				// {"10.5","20.25"} becomes "10.5,20.25". Otherwise the earlier coordinate stays.
				if (geo != null && geo.length == 2 && geo[0] != null && geo[1] != null) {
					coordinate = geo[0] + "," + geo[1];
					Toast.makeText(EditContacterActivity.this, coordinate, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/** 校验并保存联系人 */
	private void save() {
		String name = nameEditText.getText().toString().trim();
		String email = emailEditText.getText().toString().trim();
		String areaCode = areaCodeEditText.getText().toString().trim();
		String tel = telEditText.getText().toString().trim();
		// 名称必填,其余项填写时须格式正确
		int error = 0;
		// The checks run in order and only the first failure is shown, so an empty name together
		// with a bad email reports only empty_name.
		if (name.equals("")) {
			error = R.string.empty_name;
		} else if (!email.equals("") && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			error = R.string.wrong_email;
		} else if (!areaCode.equals("") && !Patterns.PHONE.matcher(areaCode).matches()) {
			// The area code and the phone number both use Patterns.PHONE but report different
			// messages.
			error = R.string.wrong_phone;
		} else if (!tel.equals("") && !Patterns.PHONE.matcher(tel).matches()) {
			error = R.string.wrong_tel;
		}
		// 0 means no error, since Android resource IDs are never 0; any other value is the message
		// for the first failing check.
		if (error != 0) {
			Toast.makeText(this, getResources().getString(error), Toast.LENGTH_SHORT).show();
			return;
		}

		// Editing writes into the bean from the intent, so fields not set below keep their loaded
		// values.
		MyServiceBean bean = myServiceBean == null ? new MyServiceBean() : myServiceBean;
		bean.setCsName(name);
		bean.setCsMail(email);
		bean.setCsAreaCode(areaCode);
		bean.setCsPhone(tel);
		bean.setCsAddress(addressEditText.getText().toString().trim());
		// coordinate and picPath may be null for a new contact if the map button and the picture
		// picker were never used.
		bean.setCsCoordinate(coordinate);
		bean.setCsPic(picPath);
		if (myServiceBean == null) {
			serviceServiceimpl.addMyService(bean);
		} else {
			serviceServiceimpl.updateMyService(bean);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// 裁剪结果存入客服图片目录
		String path = OperateUtil.pictureResult(this, requestCode, data, tempFile, Constants.PATH_SERVICE, headImageView);
		// A null path leaves the earlier head picture in place.
		if (path != null) {
			picPath = path;
		}
	}
}
