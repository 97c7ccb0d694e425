/*
 * Shows a drawable through an image matrix that one finger pans and two fingers pinch-scale, and
 * passes a tap to the stored click listener. setMin fits the image inside width by height, centres
 * it and records that fit as the lowest scale a pinch may reach. Each gesture snapshots the matrix
 * into savedMatrix and rebuilds matrix from it on every move. center() then shifts the result so a
 * large image leaves no gap at an edge and a small one stays centred.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片视图：单击调用点击监听，缩放不小于 setMin 算出的适屏比例
 */
public class TouchView extends ImageView {

	private static final int NONE = 0;// 无操作
	private static final int DRAG = 1;// 拖动
	private static final int ZOOM = 2;// 缩放
	/**
	 * Gesture state read by ACTION_MOVE: DRAG after the first finger goes down, ZOOM once a second
	 * finger lands more than 10px away, NONE after any finger lifts.
	 */
	private int mode = NONE;

	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken when a drag or pinch begins; every move restarts from it, so dx, dy and scale
	 * are totals since that moment, not per-event steps.
	 */
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();// 按下点
	private PointF mid = new PointF();// 两指中点
	private float oldDist = 1f;// 两指初始距离
	/**
	 * Stays 1 until setMin sees a drawable with positive size.
	 */
	private float minScale = 1f;// 最小缩放比例
	private boolean isMoved;// 是否拖动或缩放过，否则算单击

	/**
	 * Fitting and edge clamping use the sizes given to the constructor, not the measured view
	 * size.
	 */
	private int width;// 显示区域宽
	private int height;// 显示区域高
	private View.OnClickListener onClickListener;

	public TouchView(Context context, int width, int height, View.OnClickListener onClickListener) {
		super(context);
		this.width = width;
		this.height = height;
		this.onClickListener = onClickListener;
	}

	public void setOnClickListening(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * 图片按比例缩放到显示区域内并居中，此比例即最小比例
	 */
	public void setMin() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio wins so the whole image fits: a 960×600 image in 480×800 gives
		// min(0.5, 1.33) = 0.5, and the offsets below come to (0, 250), which centres it.
		minScale = Math.min((float) width / d.getIntrinsicWidth(), (float) height / d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(minScale, minScale);
		matrix.postTranslate((width - d.getIntrinsicWidth() * minScale) / 2, (height - d.getIntrinsicHeight() * minScale) / 2);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// If setMin has not switched to MATRIX, the matrix on screen is adopted first so the
			// gesture starts from what is shown.
			if (getScaleType() != ScaleType.MATRIX) {
				matrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
			}
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			isMoved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10px are ignored so the pinch ratio never divides by a tiny
			// distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
				isMoved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				// Movement within touch slop still counts as a tap; once past it isMoved stays
				// true, so later small moves keep dragging.
				if (isMoved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					isMoved = true;
					matrix.set(savedMatrix);
					matrix.postTranslate(dx, dy);
					center();
				}
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					float[] values = new float[9];
					savedMatrix.getValues(values);
					// 不小于最小比例
					float scale = Math.max(newDist / oldDist, minScale / values[Matrix.MSCALE_X]);
					matrix.set(savedMatrix);
					matrix.postScale(scale, scale, mid.x, mid.y);
					center();
				}
			}
			break;
		// The remaining finger is not re-anchored, so it neither drags nor zooms until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			// Fires only if there was no drag past slop and no pinch since ACTION_DOWN.
			if (!isMoved && onClickListener != null) {
				onClickListener.onClick(this);
			}
			break;
		}
		setImageMatrix(matrix);
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * 图片小于显示区域时居中，大于时不留空边
	 */
	private void center() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		// In a 480-wide view, an image 300 wide with left 50 moves by 90 - 50 = 40; one 1000 wide
		// with left 30 moves by -30 to close the gap.
		if (rect.width() < width) {
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() < height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	/**
	 * 两指间距离
	 */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so callers make sure at least two are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
