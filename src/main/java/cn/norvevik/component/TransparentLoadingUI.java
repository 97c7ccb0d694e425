/*
 * Builds a LoadingUI the same way, then sets its background to transparent after the superclass
 * constructor has run.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Color;

/**
 * 透明背景的加载视图：与 LoadingUI 相同，只是不带背景图，铺满时挡住下面的视图
 */
public class TransparentLoadingUI extends LoadingUI {

	public TransparentLoadingUI(Context context, String notice) {
		super(context, notice);
		this.setBackgroundColor(Color.TRANSPARENT);
	}
}
