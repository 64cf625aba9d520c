package com.velvirix.face.swap.juggler;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Pages through its content one page width at a time and calls the end action when it settles
 * on the last page.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public interface OnEndAction {
		void onLastPage();
	}

	private final int pages;
	private final int pageWidth;
	private OnEndAction endAction;

	public CustomHorizontalScrollView(Context context, int pages, int pageWidth) {
		super(context);
		this.pages = pages;
		this.pageWidth = pageWidth;
	}

	public void setEndAction(OnEndAction endAction) {
		this.endAction = endAction;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Settle on the nearest page instead of wherever the fling would stop.
			int page = Math.round(getScrollX() / (float) pageWidth);
			// Clamped so a fling past either end still settles on the first or last page. Example:
			// pageWidth 720 and scrollX 1000 give round(1.39) = page 1, which scrolls to 720.
			page = Math.max(0, Math.min(pages - 1, page));
			smoothScrollTo(page * pageWidth, 0);
			// Checked against the target page, not the current scroll, so the end action fires as
			// the settle starts.
			if (page == pages - 1 && endAction != null) {
				endAction.onLastPage();
			}
			// The lift is always consumed here, whatever the parent returned.
			return true;
		}
		return handled;
	}
}
