package cn.alrovan.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges targetView's touch area in its parent's coordinates. Installing the delegate replaces
 * any delegate the parent already had.
 */
class TouchAreaExpander implements Runnable {

	private final View anchorView;
	private final View targetView;
	private final int extraTop;
	private final int extraBottom;
	private final int extraLeft;
	private final int extraRight;

	TouchAreaExpander(View anchorView, View targetView, int extraTop, int extraBottom,
			int extraLeft, int extraRight) {
		this.anchorView = anchorView;
		this.targetView = targetView;
		this.extraTop = extraTop;
		this.extraBottom = extraBottom;
		this.extraLeft = extraLeft;
		this.extraRight = extraRight;
	}

	@Override
	public void run() {
		int width = 0;
		
		if (anchorView != null) {
			width = anchorView.getWidth();
		}
		Rect rect = new Rect();
		// Enabled first so the delegated touches are not ignored.
		targetView.setEnabled(true);
		targetView.getHitRect(rect);
		rect.top -= extraTop;
		rect.bottom += extraBottom;
		rect.left -= extraLeft;
		// The anchor's width extends the area further left. Example: left 100, extraLeft 10,
		// anchor width 40 gives 50.
		rect.left -= width;
		rect.right += extraRight;
		TouchDelegate touchDelegate = new TouchDelegate(rect, targetView);
		if (View.class.isInstance(targetView.getParent())) {
			((View) targetView.getParent()).setTouchDelegate(touchDelegate);
		}
	}

}
