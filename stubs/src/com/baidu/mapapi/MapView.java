/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MapView), a renderer of Baidu's map tiles. Here a
 * plain view that inflates from XML, keeps its overlays, centre and zoom, draws a blank ground with
 * its overlays on it (a flat projection: 256 << zoom pixels for 360 degrees), and hands a tap to the
 * overlays, the top one first.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean builtInZoomControls;
	private boolean drawOverlayWhenZooming;
	GeoPoint center;
	int zoom = 12;
	private float downX;
	private float downY;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * In this stub the flag is only stored and no zoom controls appear; the SDK's map shows them.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public void setDrawOverlayWhenZooming(boolean on) {
		drawOverlayWhenZooming = on;
	}

	/** The pixel of a point on this view; the centre is the middle of the view. */
	Point toPixels(GeoPoint p) {
		GeoPoint c = center != null ? center : p;
		double perE6 = (256L << zoom) / 360.0 / 1E6;
		return new Point((int) (getWidth() / 2 + (p.getLongitudeE6() - c.getLongitudeE6()) * perE6),
				(int) (getHeight() / 2 - (p.getLatitudeE6() - c.getLatitudeE6()) * perE6));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEFEBE2);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).tap(event.getX(), event.getY(), this)) {
						break;
					}
				}
			}
		}
		return true;
	}
}
