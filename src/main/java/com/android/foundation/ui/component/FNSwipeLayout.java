package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the back view (action icons at its end) and whose last child is
 * the front view. Dragging the front view to the left reveals the back view's actions.
 */
public class FNSwipeLayout extends FrameLayout {
	private static final long ANIMATION_MS = 150;

	private final int touchSlop;
	private SwipeListener swipeListener;
	private boolean opened, lockDrag, dragging;
	private float downX, downY, startTranslation;

	public FNSwipeLayout(Context context) { this(context, null); }

	public FNSwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void open(boolean animate) { settle(true, animate, false); }

	public void close(boolean animate) { settle(false, animate, false); }

	/**
	 * When locked, touches only reach the children and the row cannot be dragged.
	 */
	public void setLockDrag(boolean lockDrag) {
		this.lockDrag = lockDrag;
		dragging = false;
	}

	public void setSwipeListener(SwipeListener swipeListener) { this.swipeListener = swipeListener; }

	private View frontView() { return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1); }

	/**
	 * How far the front view moves when open: the summed widths of the back view's children.
	 */
	private int revealDistance() {
		View back = getChildCount() < 2 ? null : getChildAt(0);
		if (!(back instanceof ViewGroup))
			return back == null ? 0 : back.getWidth();
		ViewGroup group = (ViewGroup) back;
		int width = 0;
		for (int i = 0; i < group.getChildCount(); i++)
			width += group.getChildAt(i).getWidth();
		return width;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (lockDrag || frontView() == null)
			return false;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startDrag(ev);
				return false;
			case MotionEvent.ACTION_MOVE:
				return checkDragStart(ev);
			default:
				return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lockDrag || frontView() == null)
			return super.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startDrag(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (checkDragStart(ev))
					dragTo(ev.getX());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragTo(ev.getX());
					dragging = false;
					int distance = revealDistance();
					settle(distance > 0 && -frontView().getTranslationX() > distance / 2f, false, true);
				}
		}
		return true;
	}

	private void startDrag(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		startTranslation = frontView().getTranslationX();
		dragging = false;
	}

	/**
	 * Starts the drag once the touch moved sideways past the slop, and keeps the parent from intercepting.
	 */
	private boolean checkDragStart(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			dragging = true;
			frontView().animate().cancel();
			ViewParent parent = getParent();
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	private void dragTo(float x) {
		int distance = revealDistance();
		float translation = Math.max(-distance, Math.min(0, startTranslation + x - downX));
		frontView().setTranslationX(translation);
		if (swipeListener != null && distance > 0)
			swipeListener.onSlide(this, Math.abs(translation) / distance);
	}

	private void settle(boolean open, boolean animate, boolean notify) {
		opened = open;
		dragging = false;
		View front = frontView();
		if (front == null)
			return;
		float target = open ? -revealDistance() : 0;
		front.animate().cancel();
		if (animate && isAttachedToWindow() && isLaidOut())
			front.animate().translationX(target).setDuration(ANIMATION_MS).start();
		else
			front.setTranslationX(target);
		if (notify && swipeListener != null) {
			if (open)
				swipeListener.onOpened(this);
			else
				swipeListener.onClosed(this);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// open() may run before the back view has a width; place the front view once it has one.
		View front = frontView();
		if (front != null && !dragging && changed)
			front.setTranslationX(opened ? -revealDistance() : 0);
	}

	public interface SwipeListener {
		void onOpened(FNSwipeLayout layout);

		void onClosed(FNSwipeLayout layout);

		void onSlide(FNSwipeLayout layout, float slideOffset);
	}
}
