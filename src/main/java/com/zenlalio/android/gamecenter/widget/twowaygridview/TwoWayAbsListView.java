package com.zenlalio.android.gamecenter.widget.twowaygridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Base of the two-way grid: an AdapterView whose children scroll vertically or horizontally by
 * touch, fling on, and click the item tapped. Subclasses lay the children out.
 */
public abstract class TwoWayAbsListView extends AdapterView<ListAdapter> {

    static final int TOUCH_MODE_REST = -1;
    static final int TOUCH_MODE_DOWN = 0;
    static final int TOUCH_MODE_SCROLL = 3;
    static final int TOUCH_MODE_FLING = 4;

    static final int SCROLL_STATE_IDLE = 0;
    static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    static final int SCROLL_STATE_FLING = 2;

    VelocityTracker velocityTracker;
    int maximumVelocity;
    int minimumVelocity;
    int touchMode = TOUCH_MODE_REST;
    /** Set while the adapter's data changed and the children are not laid out again. */
    boolean suppressClick;
    boolean drawingCacheActive;

    private final int touchSlop;
    private final boolean scrollVertically;
    private final TouchHandler touchHandler;
    private ListAdapter adapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            suppressClick = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            suppressClick = true;
            requestLayout();
        }
    };

    protected TwoWayAbsListView(Context context, AttributeSet attrs, boolean scrollVertically) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        this.scrollVertically = scrollVertically;
        touchHandler = scrollVertically ? new VerticalTouchHandler() : new HorizontalTouchHandler();
    }

    /** Places the children for the adapter's current data. */
    protected abstract void layoutChildren();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        suppressClick = false;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        suppressClick = true;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled() && touchHandler.onTouchEvent(ev);
    }

    /** Moves the children by delta pixels along the scrolling axis. */
    void trackMotionScroll(int delta) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (scrollVertically) {
                getChildAt(i).offsetTopAndBottom(delta);
            } else {
                getChildAt(i).offsetLeftAndRight(delta);
            }
        }
        invalidate();
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    /** Clicks the item of its child. */
    class PerformClick implements Runnable {
        View child;

        @Override
        public void run() {
            int position = getPositionForView(child);
            if (position != INVALID_POSITION) {
                performItemClick(child, position, adapter.getItemId(position));
            }
        }
    }

    /** Turns touches into taps, scrolls and flings along one axis. */
    abstract class TouchHandler {
        final TwoWayAbsListView parentList = TwoWayAbsListView.this;
        private int scrollState = SCROLL_STATE_IDLE;
        private int motionDown;
        private int lastMotion;
        private View motionChild;
        FlingRunnable flingRunnable;

        abstract int motionOf(MotionEvent ev);

        abstract float velocityOf(VelocityTracker tracker);

        abstract FlingRunnable newFlingRunnable();

        abstract Runnable newPressRunnable(View child, PerformClick performClick);

        boolean onTouchEvent(MotionEvent ev) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            int motion = motionOf(ev);
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchMode == TOUCH_MODE_FLING) {
                    // a touch on a flinging list: the fling goes on only while the finger keeps up
                    flingRunnable.flywheelTouch();
                } else {
                    touchMode = TOUCH_MODE_DOWN;
                    motionChild = childAt((int) ev.getX(), (int) ev.getY());
                }
                motionDown = motion;
                lastMotion = motion;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MODE_DOWN && Math.abs(motion - motionDown) > touchSlop) {
                    touchMode = TOUCH_MODE_SCROLL;
                    startScrollingCache();
                    reportScrollState(SCROLL_STATE_TOUCH_SCROLL);
                }
                if (touchMode == TOUCH_MODE_SCROLL) {
                    trackMotionScroll(motion - lastMotion);
                }
                lastMotion = motion;
                break;
            case MotionEvent.ACTION_UP:
                if (touchMode == TOUCH_MODE_DOWN) {
                    tap();
                } else if (touchMode == TOUCH_MODE_SCROLL) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityOf(velocityTracker);
                    if (Math.abs(velocity) > minimumVelocity && getChildCount() > 0) {
                        if (flingRunnable == null) {
                            flingRunnable = newFlingRunnable();
                        }
                        flingRunnable.start(-velocity);
                    } else {
                        touchMode = TOUCH_MODE_REST;
                        reportScrollState(SCROLL_STATE_IDLE);
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchMode != TOUCH_MODE_FLING) {
                    touchMode = TOUCH_MODE_REST;
                    setPressed(false);
                    reportScrollState(SCROLL_STATE_IDLE);
                }
                recycleVelocityTracker();
                break;
            default:
                break;
            }
            return true;
        }

        private void tap() {
            if (motionChild == null) {
                touchMode = TOUCH_MODE_REST;
                return;
            }
            PerformClick performClick = new PerformClick();
            performClick.child = motionChild;
            motionChild.setPressed(true);
            setPressed(true);
            postDelayed(newPressRunnable(motionChild, performClick), ViewConfiguration.getPressedStateDuration());
        }

        private View childAt(int x, int y) {
            Rect frame = new Rect();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                child.getHitRect(frame);
                if (child.getVisibility() == VISIBLE && frame.contains(x, y)) {
                    return child;
                }
            }
            return null;
        }

        private void recycleVelocityTracker() {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }

        private void startScrollingCache() {
            if (!drawingCacheActive) {
                setChildrenDrawnWithCacheEnabled(true);
                setChildrenDrawingCacheEnabled(true);
                drawingCacheActive = true;
            }
        }

        /** Keeps the new scroll state; once idle, the children's scrolling cache is let go. */
        void reportScrollState(int state) {
            if (state != scrollState) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    post(new TouchDrawingCacheReset(this));
                }
            }
        }

        /** Carries the list on after the finger leaves it, slowing down. */
        abstract class FlingRunnable implements Runnable {
            private final Scroller scroller = new Scroller(getContext());
            private int lastFling;

            void start(int velocity) {
                // the fling runs on the scroller's y axis, whichever way the list scrolls
                int initial = velocity < 0 ? Integer.MAX_VALUE : 0;
                lastFling = initial;
                scroller.fling(0, initial, 0, velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                touchMode = TOUCH_MODE_FLING;
                reportScrollState(SCROLL_STATE_FLING);
                post(this);
            }

            abstract void flywheelTouch();

            boolean isScrollingInDirection(float across, float along) {
                return !scroller.isFinished()
                        && Math.signum(along) == Math.signum(scroller.getFinalY() - scroller.getStartY());
            }

            void endFling() {
                touchMode = TOUCH_MODE_REST;
                removeCallbacks(this);
                scroller.forceFinished(true);
                reportScrollState(SCROLL_STATE_IDLE);
            }

            @Override
            public void run() {
                if (touchMode != TOUCH_MODE_FLING) {
                    return;
                }
                boolean more = scroller.computeScrollOffset();
                int current = scroller.getCurrY();
                trackMotionScroll(lastFling - current);
                lastFling = current;
                if (more) {
                    post(this);
                } else {
                    endFling();
                }
            }
        }
    }

    class VerticalTouchHandler extends TouchHandler {

        @Override
        int motionOf(MotionEvent ev) {
            return (int) ev.getY();
        }

        @Override
        float velocityOf(VelocityTracker tracker) {
            return tracker.getYVelocity();
        }

        @Override
        FlingRunnable newFlingRunnable() {
            return new VerticalFlingRunnable();
        }

        @Override
        Runnable newPressRunnable(View child, PerformClick performClick) {
            return new VerticalPressRunnable(this, child, performClick);
        }

        class VerticalFlingRunnable extends FlingRunnable {
            final VerticalTouchHandler touchHandler = VerticalTouchHandler.this;

            @Override
            void flywheelTouch() {
                postDelayed(new VerticalFlingStep(this), 40L);
            }
        }
    }

    class HorizontalTouchHandler extends TouchHandler {

        @Override
        int motionOf(MotionEvent ev) {
            return (int) ev.getX();
        }

        @Override
        float velocityOf(VelocityTracker tracker) {
            return tracker.getXVelocity();
        }

        @Override
        FlingRunnable newFlingRunnable() {
            return new HorizontalFlingRunnable();
        }

        @Override
        Runnable newPressRunnable(View child, PerformClick performClick) {
            return new HorizontalPressRunnable(this, child, performClick);
        }

        class HorizontalFlingRunnable extends FlingRunnable {
            final HorizontalTouchHandler touchHandler = HorizontalTouchHandler.this;

            @Override
            void flywheelTouch() {
                postDelayed(new HorizontalFlingStep(this), 40L);
            }
        }
    }
}
