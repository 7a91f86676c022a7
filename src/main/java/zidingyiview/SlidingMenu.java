/*
 * Side menu built on a horizontal scroll view whose only child is a wrapper holding the menu first
 * and the content second. onMeasure sizes both in pixels from the measured width, onLayout scrolls
 * the menu out of view on the first layout after any size change, and onTouchEvent snaps to fully
 * open or fully closed on release. A scroll x of mMenuWidth shows only the content, and 0 shows
 * the whole menu.
 */
package zidingyiview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单：唯一的子控件是横向 LinearLayout，其中第一个是菜单、第二个是内容。
 * 内容与本控件同宽，菜单宽度为控件宽度减去 MENU_RIGHT_PADDING_DP；初始只显示内容，
 * 向右拖出菜单，松手时按拖过的距离过半与否展开或收起。
 */
public class SlidingMenu extends HorizontalScrollView {
    /**
     * Width in dp of the content strip left visible beside the open menu.
     */
    private static final int MENU_RIGHT_PADDING_DP = 80;
    private int mMenuWidth;
    /**
     * Whether the menu has been scrolled shut for the current sizes; onMeasure clears it when the
     * widths change, so the next layout hides the menu again.
     */
    private boolean mOnce;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Every override falls back to plain HorizontalScrollView behaviour unless this holds.
     */
    private boolean hasMenu() {
        return getChildCount() == 1 && getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) getChildAt(0)).getChildCount() >= 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hasMenu()) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A size of 0 from the spec falls back to the display width.
            if (width == 0) {
                width = getResources().getDisplayMetrics().widthPixels;
            }
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MENU_RIGHT_PADDING_DP,
                    getResources().getDisplayMetrics());
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            View menu = wrapper.getChildAt(0);
            View content = wrapper.getChildAt(1);
            // Example: width 1080 px at density 3 gives a 240 px strip and a 840 px menu; a strip
            // wider than the view yields 0 rather than a negative width.
            int menuWidth = Math.max(0, width - padding);
            // Params are written only on a real change, so repeated measure passes do not clear
            // mOnce and snap an open menu shut.
            if (menu.getLayoutParams().width != menuWidth || content.getLayoutParams().width != width) {
                menu.getLayoutParams().width = menuWidth;
                content.getLayoutParams().width = width;
                mOnce = false;
            }
            mMenuWidth = menuWidth;
        }
        // Runs after the params change so the wrapper is measured with the new widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (hasMenu() && !mOnce) {
            // 初始收起菜单
            scrollTo(mMenuWidth, 0);
            mOnce = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hasMenu() && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            // With mMenuWidth 840 the threshold is 420: a release at 420 or more closes the menu,
            // and 419 or less opens it fully.
            if (getScrollX() >= mMenuWidth / 2) {
                smoothScrollTo(mMenuWidth, 0);
            } else {
                smoothScrollTo(0, 0);
            }
            // The release is not passed to the superclass, so its own fling cannot fight the snap.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
