/*
 * A vertical container holding a header label, the refreshable view made by the subclass, and a
 * footer label. Dragging past an edge grows the header or footer, and releasing once it reaches
 * loadingHeight starts a refresh. onInterceptTouchEvent decides, from the first move beyond the
 * touch slop, whether the gesture is a pull in an allowed direction; onTouchEvent then resizes the
 * label and decides on release. While refreshing is true, all touches are ignored until the caller
 * calls onRefreshComplete, which also collapses both labels.
 */
package cn.fenritor.android.libary.customview.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenritor.android.commonly.utils.ScreenUtils;

/**
 * 下拉刷新/上拉加载的容器：顶部提示、可刷新的控件 T、底部提示。
 * 控件到顶时下拉、到底时上拉，拉开超过提示高度后松手即开始刷新并回调 OnRefreshListener2，
 * 调用方加载完后调用 onRefreshComplete 收起提示。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** 拉动距离与手指移动距离之比的倒数 */
	private static final float FRICTION = 2.0f;

	public enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 只能上拉加载 */
		PULL_FROM_END,
		/** 两者都可以 */
		BOTH
	}

	private T refreshableView;
	private TextView header;
	private TextView footer;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private boolean beingDragged;
	private boolean pullingDown;
	private float initialY;
	private int touchSlop;
	private int loadingHeight;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Movement below this many pixels is not treated as a pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A label must be pulled to this 50dp height to start a refresh, and it is held at this
		// height while refreshing.
		loadingHeight = ScreenUtils.dip2px(context, 50);
		header = newLoadingView(context);
		// Header and footer start at height 0, so they stay hidden until a pull; the refreshable
		// view takes the remaining height through weight 1.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// This is called from the constructor before subclass fields are initialized, so
		// implementations must not rely on their own fields.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = newLoadingView(context);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView newLoadingView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#999999"));
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 控件已到顶，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 控件已到底，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** 显示下拉刷新状态并回调 onPullDownToRefresh(正在刷新时不重复) */
	public void setRefreshing() {
		// Ignored while a refresh is already running, so the listener isn't called twice.
		if (!refreshing) {
			startRefreshing(true);
		}
	}

	/** 刷新结束，收起提示 */
	public void onRefreshComplete() {
		// Clears the flag that blocks touches, and collapses both labels whichever one was open.
		refreshing = false;
		setLoadingHeight(header, 0);
		setLoadingHeight(footer, 0);
	}

	private boolean canPullDown() {
		// PULL_FROM_END forbids pulling down; the other modes allow it when the view reports it is
		// at its top.
		return mode != Mode.PULL_FROM_END && isReadyForPullStart();
	}

	private boolean canPullUp() {
		return mode != Mode.PULL_FROM_START && isReadyForPullEnd();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Nothing is intercepted while refreshing, so the child view gets all touches.
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - initialY;
			// The direction is chosen once per gesture. Downward moves need canPullDown and upward
			// ones canPullUp; a move in a direction that isn't allowed leaves beingDragged false,
			// so the child keeps the touch.
			if (!beingDragged && Math.abs(dy) > touchSlop) {
				if (dy > 0 && canPullDown()) {
					beingDragged = true;
					pullingDown = true;
				} else if (dy < 0 && canPullUp()) {
					beingDragged = true;
					pullingDown = false;
				}
			}
			break;
		default:
			// UP, CANCEL and any other action end the drag.
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			// The gesture is claimed only if a pull is possible, so later moves reach this method
			// when no child consumed the DOWN.
			return canPullDown() || canPullUp();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				// Not dragging yet, so the interception check is reused to start a drag once the
				// slop is crossed.
				return onInterceptTouchEvent(ev);
			}
			// The label height is half the finger travel, e.g. a 160px pull shows an 80px header.
			int distance = (int) ((ev.getY() - initialY) / FRICTION);
			if (pullingDown) {
				// Clamped at 0, so moving back past the start point doesn't give a negative
				// height.
				setLoadingHeight(header, Math.max(0, distance));
				header.setText(distance >= loadingHeight ? "松开刷新" : "下拉刷新");
			} else {
				setLoadingHeight(footer, Math.max(0, -distance));
				footer.setText(-distance >= loadingHeight ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				TextView pulled = pullingDown ? header : footer;
				// The release decision uses the label's current height, so a pull that passed the
				// threshold and then came back below it doesn't refresh.
				if (pulled.getLayoutParams().height >= loadingHeight) {
					startRefreshing(pullingDown);
				} else {
					onRefreshComplete();
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void startRefreshing(boolean down) {
		refreshing = true;
		if (down) {
			// The opposite label is collapsed so that only one label is shown.
			setLoadingHeight(footer, 0);
			setLoadingHeight(header, loadingHeight);
			header.setText("正在刷新...");
		} else {
			setLoadingHeight(header, 0);
			setLoadingHeight(footer, loadingHeight);
			footer.setText("正在加载...");
		}
		// refreshing stays true until onRefreshComplete, even when no listener is set.
		if (listener != null) {
			if (down) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	private void setLoadingHeight(View view, int height) {
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		// setLayoutParams is skipped when the height is unchanged, which avoids a layout request
		// on every move event.
		if (params.height != height) {
			params.height = height;
			view.setLayoutParams(params);
		}
	}

	public interface OnRefreshListener2<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
