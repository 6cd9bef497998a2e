/*
 * Drag handling is split between onInterceptTouchEvent, which takes over a gesture once it moves
 * sideways past the touch slop, and onTouchEvent, which moves the front view's translationX
 * between 0 and minus the reveal distance. On release the row settles open if the front view moved
 * past half that distance and closed otherwise, and the listener hears onOpened or onClosed. open
 * and close called from code do not notify. opened outlives layout passes, so onLayout can place
 * the front view again.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the back view (action icons at its end) and whose last child is
 * the front view. Dragging the front view to the left reveals the back view's actions.
 */
public class FNSwipeLayout extends FrameLayout {
	/**
	 * The platform's minimum finger movement, in pixels, before a move counts as a drag.
	 */
	private final int touchSlop;
	private SwipeListener swipeListener;
	/**
	 * The last settled state; onLayout reads it.
	 */
	private boolean opened;
	private boolean lockDrag;
	private boolean dragging;
	private float downX;
	private float downY;
	/**
	 * The front view's offset at touch-down, so dragging an open row continues from where it is.
	 */
	private float startTranslation;

	public FNSwipeLayout(Context context) { this(context, null); }

	public FNSwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void open(boolean animate) { settle(true, animate, false); }

	public void close(boolean animate) { settle(false, animate, false); }

	/** When locked, touches only reach the children and the row cannot be dragged. */
	public void setLockDrag(boolean lockDrag) {
		this.lockDrag = lockDrag;
		dragging = false;
	}

	public void setSwipeListener(SwipeListener swipeListener) { this.swipeListener = swipeListener; }

	/**
	 * The last child draws on top in a FrameLayout; with fewer than two children there is nothing
	 * to swipe.
	 */
	private View frontView() { return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1); }

	/**
	 * The sum of the back view's children widths, such as two 48 px icons giving 96; a back view
	 * that is not a group gives its own width. Before layout every width is 0.
	 */
	private int revealDistance() {
		View back = getChildCount() < 2 ? null : getChildAt(0);
		if (!(back instanceof ViewGroup)) return back == null ? 0 : back.getWidth();
		ViewGroup g = (ViewGroup) back;
		int w = 0;
		for (int i = 0; i < g.getChildCount(); i++) w += g.getChildAt(i).getWidth();
		return w;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (lockDrag || frontView() == null) return false;
		// The down position is also recorded here, because a child that consumes ACTION_DOWN keeps
		// it from reaching onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) startDrag(ev); // clears dragging
		// Moves are intercepted once they become a drag; other actions return the current drag
		// state.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE ? checkDragStart(ev) : dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lockDrag || frontView() == null) return super.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startDrag(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (checkDragStart(ev)) dragTo(ev.getX());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragTo(ev.getX());
					// With a distance of 96, a front view at -60 opens (60 > 48) and one at -40
					// closes; when the distance is 0 the row always closes. It snaps without
					// animation.
					int d = revealDistance();
					settle(d > 0 && -frontView().getTranslationX() > d / 2f, false, true);
				}
				break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private void startDrag(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		startTranslation = frontView().getTranslationX();
		dragging = false;
	}

	private boolean checkDragStart(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// With a slop of 8, dx 20 and dy 5 start a drag, but dx 20 and dy 25 do not, which leaves
		// the vertical scroll to the parent.
		if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			dragging = true;
			// Stops a running settle animation so that it does not fight the finger.
			frontView().animate().cancel();
			// Keeps a scrolling parent such as a list from taking the gesture mid-drag.
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	private void dragTo(float x) {
		int d = revealDistance();
		// The offset is clamped to the range -d to 0: with d 96, a movement of -150 gives -96 and
		// +30 gives 0. The slide offset then runs from 0 when closed to 1 when fully open.
		float t = Math.max(-d, Math.min(0, startTranslation + x - downX));
		frontView().setTranslationX(t);
		if (swipeListener != null && d > 0) swipeListener.onSlide(this, Math.abs(t) / d);
	}

	private void settle(boolean open, boolean animate, boolean notify) {
		// opened and dragging change even when there is no front view, so a later onLayout still
		// honors the request.
		opened = open;
		dragging = false;
		View front = frontView();
		if (front == null) return;
		float target = open ? -revealDistance() : 0;
		front.animate().cancel();
		// The 150 ms animation runs only for a view that is attached and laid out; otherwise the
		// offset is set at once.
		if (animate && isAttachedToWindow() && isLaidOut()) front.animate().translationX(target).setDuration(150).start();
		else front.setTranslationX(target);
		if (notify && swipeListener != null) {
			if (open) swipeListener.onOpened(this);
			else swipeListener.onClosed(this);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// open() may run before the back view has a width; place the front view once it has one.
		if (changed && !dragging && frontView() != null) frontView().setTranslationX(opened ? -revealDistance() : 0);
	}

	public interface SwipeListener {
		void onOpened(FNSwipeLayout layout);
		void onClosed(FNSwipeLayout layout);
		void onSlide(FNSwipeLayout layout, float slideOffset);
	}
}
