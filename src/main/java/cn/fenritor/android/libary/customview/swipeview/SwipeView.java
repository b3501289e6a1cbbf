/*
 * A row that lays its first child across the full width and its second child just past the right
 * edge, then slides both by scrolling horizontally, so scrolling by the second child's width
 * reveals that child. onInterceptTouchEvent claims a gesture once the horizontal move exceeds both
 * the touch slop and the vertical move. onTouchEvent then follows the finger within 0 to that
 * width, and on release calls open or close depending on whether half the width was passed. The
 * listener is told when a row opens, closes or starts being swiped.
 */
package cn.fenritor.android.libary.customview.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左滑显示删除按钮的行：第一个子控件是内容，第二个子控件(删除按钮)排在内容右边，
 * 左滑超过删除按钮一半宽度松手即打开，否则关闭。
 */
public class SwipeView extends FrameLayout {
	private OnSwipeStatusChangeListener listener;
	private boolean scrollAble = true;
	private boolean opened;
	private boolean dragging;
	private float downX;
	private float downY;
	private int startScrollX;
	private int touchSlop;

	public SwipeView(Context context) {
		this(context, null);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		if (getChildCount() > 0) {
			View content = getChildAt(0);
			content.layout(0, 0, width, content.getMeasuredHeight());
		}
		if (getChildCount() > 1) {
			View delete = getChildAt(1);
			// Placed from x = width, so it sits outside the visible area until the view is
			// scrolled; its height spans the whole row.
			delete.layout(width, 0, width + delete.getMeasuredWidth(), bottom - top);
		}
	}

	private int getDeleteWidth() {
		return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
	}

	public void setOnSwipeStatusChangeListener(OnSwipeStatusChangeListener listener) {
		this.listener = listener;
	}

	/** 是否允许滑动；每次绑定都从关闭开始 */
	public void setScrollAble(boolean scrollAble) {
		this.scrollAble = scrollAble;
		// Setting the flag also snaps the row shut, and onClose fires only if the row was open or
		// scrolled.
		close();
	}

	/** 打开：露出删除按钮 */
	public void open() {
		scrollTo(getDeleteWidth(), 0);
		opened = true;
		if (listener != null) {
			listener.onOpen(this);
		}
	}

	/** 关闭：只显示内容 */
	public void close() {
		// The scroll offset is checked as well as the flag, so a row left half-dragged still
		// reports onClose.
		boolean wasOpen = opened || getScrollX() != 0;
		scrollTo(0, 0);
		opened = false;
		if (wasOpen && listener != null) {
			listener.onClose(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollAble) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startScrollX = getScrollX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				// Once the swipe has begun, this stops the parent, such as a list, from taking the
				// gesture for vertical scrolling.
				getParent().requestDisallowInterceptTouchEvent(true);
				if (listener != null) {
					listener.onSwiping(this);
				}
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollAble) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Runs the interception logic to record the down position, and returns true so later
			// moves come here when no child took the touch.
			onInterceptTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Before a drag starts, moves are consumed without scrolling until the interception
			// check turns dragging on.
			if (!dragging && !onInterceptTouchEvent(ev)) {
				return true;
			}
			// The offset follows the finger from where the drag began, e.g. a start of 0 and a
			// 60px move to the left give 60, clamped to 0 through the delete width.
			int x = (int) (startScrollX - (ev.getX() - downX));
			scrollTo(Math.max(0, Math.min(getDeleteWidth(), x)), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Opens when scrolled past half the delete width, e.g. a 200px button opens beyond
				// 100px.
				if (getScrollX() > getDeleteWidth() / 2) {
					open();
				} else {
					close();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnSwipeStatusChangeListener {
		void onOpen(SwipeView openedSwipeView);

		void onClose(SwipeView closedSwipeView);

		void onSwiping(SwipeView swipingSwipeView);
	}
}
