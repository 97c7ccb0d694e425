/*
 * Shows a centred spinner above white notice text on a background drawable. It consumes every
 * touch that reaches it, so views beneath do not react while it is visible. Only the two-argument
 * constructor builds these children.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenmefen.R;

public class LoadingUI extends LinearLayout {
     /**
      * This default text is replaced by notice in the two-argument constructor.
      */
     private  String noticeStr = "加载中...";
     TextView noticeTV;
     public LoadingUI(Context context) {
          super(context);
     }

     public LoadingUI(Context context,String notice) {
          super(context);
          this.setOrientation(LinearLayout.VERTICAL);
          this.setGravity(Gravity.CENTER);
          this.setBackgroundResource(R.drawable.loading);
          this.noticeStr = notice;
          ProgressBar pb = new ProgressBar(context);
          // One wrap-content params object is shared by the spinner, this layout and the text.
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
              LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT);
          pb.setLayoutParams(lp);
          pb.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progerssbar_bg));
          this.setLayoutParams(lp);

          addView(pb);

          noticeTV = new TextView(context);
          noticeTV.setText(noticeStr);
          noticeTV.setTextColor(Color.WHITE);
          noticeTV.setTextSize(14);

          noticeTV.setLayoutParams(lp);
          addView(noticeTV);
     }

     /**
      * Returning true claims the touch, so the later move and up events of the gesture also come
      * here.
      */
     public boolean onTouchEvent(MotionEvent event){
          Log.v("onTouchEvent","onTouchEvent");
          return true;
     }
     
     /**
      * Needs the two-argument constructor; after the one-argument one, noticeTV is null.
      */
     public void setTextCloor(int color){
    	 noticeTV.setTextColor(color);
     }
}
