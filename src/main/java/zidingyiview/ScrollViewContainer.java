/*
 * Stacks the first two children as full-size pages, one below the other, and moves both together
 * through one shared translationY kept in mMoveLen: 0 shows the first page and −height shows the
 * second. onInterceptTouchEvent claims a vertical drag only when the visible page can scroll no
 * further in that direction. onTouchEvent then makes the offset follow the finger within [−height,
 * 0] and reports hint states through reportHint. On release, animateTo snaps to the page that the
 * 1/5-height threshold selects. The current page index changes only when that animation finishes,
 * and no drag is intercepted while it runs.
 */
package zidingyiview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 商品页上下两屏：第一个子控件（商品信息）占满整屏，第二个子控件（图文详情）接在它下面。
 * 第一屏滚到底后继续上拉，拉过 1/5 屏高松手就滑到第二屏并回调 OnSecondViewShowListener；
 * 第二屏在顶部时下拉，拉过 1/5 屏高松手就回到第一屏。拖动中通过 OnUpPullHintListener 报告提示状态。
 */
public class ScrollViewContainer extends RelativeLayout {

    /**
     * Fired from the last animation frame, and only when the settled page changes from 0 to 1; a
     * snap back onto page 1 after a short pull does not fire it again.
     */
    public interface OnSecondViewShowListener {
        void onSecondViewShow();
    }

    /**
     * state：0 上拉中，未到切换距离（上拉查看详情）；1 上拉已够，松手进入第二屏；
     * 2 第二屏下拉中，未到切换距离；3 下拉已够，松手回到第一屏
     */
    public interface OnUpPullHintListener {
        /**
         * Within one drag a state is reported only when it differs from the previous one; each
         * release clears the memory, so the first move of the next drag always reports.
         */
        void onUpPullHintListener(int state);
    }

    private OnSecondViewShowListener mSecondViewShowListener;
    private OnUpPullHintListener mUpPullHintListener;
    /**
     * Minimum finger travel in pixels before a drag is claimed; shorter movements stay with the
     * children, so taps and their own scrolling keep working.
     */
    private final int mTouchSlop;
    /**
     * Page the container has settled on: 0 is the first page, 1 the second. It is written only
     * when an animation completes, never during a drag.
     */
    private int mCurrentViewIndex = 0;
    /**
     * Shared translationY of both children; drags keep it within [−height, 0], and at rest it is
     * exactly 0 or −height.
     */
    private float mMoveLen = 0;
    /**
     * Y of the down event; reset to the y where the drag is claimed, so the slop distance does not
     * show up as a jump.
     */
    private float mDownY;
    /**
     * Offset at the moment the drag was claimed; a drag that starts on page 1 therefore begins
     * from −height rather than 0.
     */
    private float mBaseMove;
    private boolean mDragging;
    /**
     * Last reported hint state; −1 means none yet in this drag.
     */
    private int mLastHint = -1;
    /**
     * Non-null only while the snap animation runs; onInterceptTouchEvent and onLayout both check
     * it and stay out of the way until it finishes.
     */
    private ValueAnimator mAnimator;

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSecondViewShowListener(OnSecondViewShowListener listener) {
        mSecondViewShowListener = listener;
    }

    public void setOnUpPullHintListener(OnUpPullHintListener listener) {
        mUpPullHintListener = listener;
    }

    /**
     * RelativeLayout measures first so the container's own size is known; the first two children
     * are then measured again at exactly that width and height, so each page fills the screen
     * whatever its layout params say.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).measure(w, h);
        }
    }

    /**
     * Replaces RelativeLayout's placement for the first two children: child i spans i*h to
     * (i+1)*h. For example, with h = 1920 the second page sits at 1920..3840 and appears at the
     * top once the offset is −1920.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, i * h, w, (i + 1) * h);
            child.setTranslationY(mMoveLen);
        }
        // Only at rest: during a drag or an animation those paths own the offset, and re-pinning
        // it here would make it jump.
        if (mCurrentViewIndex == 1 && mAnimator == null && !mDragging) {
            // 高度变化后保持停在第二屏
            setMoveLen(-h);
        }
    }

    /**
     * May be null; onInterceptTouchEvent checks second() first, and a second child implies a first
     * one.
     */
    private View first() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View second() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With one child there is no page to switch to. While the snap animation runs, touches are
        // left to the children.
        if (second() == null || mAnimator != null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Each new gesture starts undragged, so a leftover flag from an earlier gesture
                // cannot route this one to onTouchEvent.
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // The first page starts a drag only when the finger moves up past the slop and its
                // content is already at the bottom. The second page starts one only when the
                // finger moves down past the slop and its content is at the top.
                if ((mCurrentViewIndex == 0 && dy < -mTouchSlop && !first().canScrollVertically(1))
                        || (mCurrentViewIndex == 1 && dy > mTouchSlop && !second().canScrollVertically(-1))) {
                    mDragging = true;
                    // Measuring from here makes the offset start at mBaseMove instead of leaping
                    // by the slop already travelled.
                    mDownY = ev.getY();
                    mBaseMove = mMoveLen;
                    // Returning true sends ACTION_CANCEL to the child and routes the rest of the
                    // gesture to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gestures that never became a container drag get RelativeLayout's default handling.
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int h = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example on page 1 with h = 1920: mBaseMove is −1920, and a finger 300 px below
                // the drag start gives move = −1620.
                float move = mBaseMove + ev.getY() - mDownY;
                // The clamp stops pulls past either end: pulling down on page 0 gives a positive
                // move, which becomes 0.
                setMoveLen(Math.max(-h, Math.min(0, move)));
                reportHint();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Clearing the hint lets the next drag report its first state even if it equals
                // the last one.
                mLastHint = -1;
                boolean toSecond;
                if (mCurrentViewIndex == 0) {
                    // With h = 1920 the threshold is −384: a release at −400 goes to page 1, while
                    // −300 or exactly −384 returns to page 0.
                    toSecond = mMoveLen < -h / 5f;
                } else {
                    // Page 1 stays unless pulled down more than h/5: with h = 1920 the threshold
                    // is −1536, so −1600 stays on page 1 and −1500 goes back to page 0.
                    toSecond = mMoveLen < -h + h / 5f;
                }
                // The animation also runs when the page does not change, so the offset always ends
                // exactly on 0 or −height.
                animateTo(toSecond ? 1 : 0);
                return true;
        }
        // While dragging, any other action is consumed so it does not reach RelativeLayout's
        // handling mid-drag.
        return true;
    }

    /**
     * Uses the same h/5 distances as the release decision in onTouchEvent, so states 1 and 3
     * announce a page switch on release. The state is chosen by the page the drag started from,
     * not by the current offset.
     */
    private void reportHint() {
        int h = getHeight();
        int state;
        if (mCurrentViewIndex == 0) {
            state = mMoveLen < -h / 5f ? 1 : 0;
        } else {
            state = mMoveLen > -h + h / 5f ? 3 : 2;
        }
        // A callback fires only on a change, not on every move event.
        if (state != mLastHint) {
            mLastHint = state;
            if (mUpPullHintListener != null) {
                mUpPullHintListener.onUpPullHintListener(state);
            }
        }
    }

    /**
     * The only place the offset is written; moving both children by the same amount keeps the
     * second page attached directly below the first.
     */
    private void setMoveLen(float moveLen) {
        mMoveLen = moveLen;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).setTranslationY(moveLen);
        }
    }

    private void animateTo(final int index) {
        // The target is taken from the height at the start; the final frame pins to the height at
        // that time instead.
        float target = index == 1 ? -getHeight() : 0;
        mAnimator = ValueAnimator.ofFloat(mMoveLen, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setMoveLen((Float) animation.getAnimatedValue());
                // Completion is detected on the update whose fraction reaches 1, because the
                // animator has no end listener; the steps below run once, on that last frame.
                if (animation.getAnimatedFraction() >= 1f) {
                    // Cleared first, so touches can be intercepted and onLayout re-pins page 1
                    // again from here on.
                    mAnimator = null;
                    // 动画期间高度可能变了，按当前高度停准
                    setMoveLen(index == 1 ? -getHeight() : 0);
                    // Compared before the assignment, so the listener fires only on a real switch
                    // to page 1.
                    boolean changed = mCurrentViewIndex != index;
                    mCurrentViewIndex = index;
                    if (changed && index == 1 && mSecondViewShowListener != null) {
                        mSecondViewShowListener.onSecondViewShow();
                    }
                }
            }
        });
        mAnimator.start();
    }
}
