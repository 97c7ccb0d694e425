/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.ItemizedOverlay): the items a subclass creates, each
 * drawn with the marker at its point; a tap on a marker goes to onTap(index).
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay extends Overlay {

	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its bottom middle stands on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	protected boolean onTap(int index) {
		return false;
	}

	/** The middle of the items' points. */
	public GeoPoint getCenter() {
		if (items.isEmpty()) {
			return null;
		}
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE;
		for (OverlayItem item : items) {
			minLat = Math.min(minLat, item.getPoint().getLatitudeE6());
			maxLat = Math.max(maxLat, item.getPoint().getLatitudeE6());
			minLng = Math.min(minLng, item.getPoint().getLongitudeE6());
			maxLng = Math.max(maxLng, item.getPoint().getLongitudeE6());
		}
		return new GeoPoint((int) (((long) minLat + maxLat) / 2), (int) (((long) minLng + maxLng) / 2));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		for (OverlayItem item : items) {
			Point p = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(p.x, p.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	boolean tap(float x, float y, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			Point p = mapView.toPixels(items.get(i).getPoint());
			if (defaultMarker.getBounds().contains((int) x - p.x, (int) y - p.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
