/*
 * Lays out a square ring of icon views around any centre children and turns the ring when a finger
 * drags it. onMeasure makes the layout square and sizes icons to a sixth of its side. onLayout
 * places icon i at mStartAngle + 360·i/n degrees and centres the other children.
 * onInterceptTouchEvent and onTouchEvent share the down point, the last point and mRotating. Taps
 * reach the icons, and a move past the touch slop is taken over and turned into an angle change
 * and a new layout pass.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形转盘菜单：setMenuItemIconsAndTexts 给出的图标均匀排在一个圆上（第 0 项在正上方，顺时针），手指拖动可转动转盘。
 * 点图标回调 itemClick(图标, 位置)；点中间（XML 里写在本布局内的子控件，或布局中心的圆形区域）回调 itemCenterClick。
 */
public class CircleMenuLayout extends ViewGroup {

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    /** 图标边长占直径的比例 */
    private static final float ITEM_RATIO = 1 / 6f;
    /** 中间可点区域半径占直径的比例 */
    private static final float CENTER_RATIO = 1 / 6f;

    /**
     * Holds only the ring icons; every other child counts as a centre view.
     */
    private final List<View> mItems = new ArrayList<View>();
    private OnMenuItemClickListener mListener;
    /**
     * Rotation in degrees added to each icon's angle, kept within -360 to 360 by the modulo in
     * onTouchEvent.
     */
    private double mStartAngle = 0;
    private final int mTouchSlop;
    /**
     * The down point tells a tap from a drag; the last point gives each move's angle step.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mRotating;

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * XML 里写在布局内的子控件是“中间”控件，点它回调 itemCenterClick
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present after inflation get this listener. Icons added later get their own
        // listener in setMenuItemIconsAndTexts.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemCenterClick(v);
                    }
                }
            });
        }
    }

    /**
     * 设置转盘上的图标；texts 与图标按位置对应，作为各图标的 contentDescription（不画出来），可为 null
     */
    public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
        // Removes the previous icons but leaves the centre children in place.
        for (View item : mItems) {
            removeView(item);
        }
        mItems.clear();
        int count = resIds == null ? 0 : resIds.length;
        for (int i = 0; i < count; i++) {
            final int pos = i;
            ImageView item = new ImageView(getContext());
            item.setImageResource(resIds[i]);
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (texts != null && i < texts.length) {
                item.setContentDescription(texts[i]);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(v, pos);
                    }
                }
            });
            mItems.add(item);
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The shorter screen side is the requested size. resolveSize caps it at an AT_MOST limit,
        // and an EXACTLY size replaces it.
        int def = Math.min(dm.widthPixels, dm.heightPixels);
        int w = resolveSize(def, widthMeasureSpec);
        int h = resolveSize(def, heightMeasureSpec);
        int d = Math.min(w, h);
        setMeasuredDimension(d, d);
        // With d = 600, each icon is measured at exactly 100 px, and centre children get up to d
        // in each direction.
        int itemSpec = MeasureSpec.makeMeasureSpec((int) (d * ITEM_RATIO), MeasureSpec.EXACTLY);
        int dSpec = MeasureSpec.makeMeasureSpec(d, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (mItems.contains(child)) {
                child.measure(itemSpec, itemSpec);
            } else {
                LayoutParams lp = child.getLayoutParams();
                child.measure(getChildMeasureSpec(dSpec, 0, lp.width), getChildMeasureSpec(dSpec, 0, lp.height));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int d = getMeasuredWidth();
        float c = d / 2f;
        int itemSize = (int) (d * ITEM_RATIO);
        // Keeps icons inside the edge with a margin of d/40. With d = 600: c = 300, icons are 100
        // px, and radius = 300 - 50 - 15 = 235.
        float radius = c - itemSize / 2f - d / 40f;
        int n = mItems.size();
        for (int i = 0; i < n; i++) {
            View item = mItems.get(i);
            // 0 度在正上方，顺时针增加
            double angle = Math.toRadians(mStartAngle + 360.0 * i / n);
            int x = Math.round(c + (float) (radius * Math.sin(angle)) - itemSize / 2f);
            // y subtracts the cosine because screen y grows downward. With n = 4 and no rotation,
            // icon 1 sits at 90 degrees: x = 300 + 235 - 50 = 485 and y = 250, on the right.
            int y = Math.round(c - (float) (radius * Math.cos(angle)) - itemSize / 2f);
            item.layout(x, y, x + itemSize, y + itemSize);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mItems.contains(child) || child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            int x = Math.round(c - cw / 2f), y = Math.round(c - ch / 2f);
            child.layout(x, y, x + cw, y + ch);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down is only recorded, not intercepted, so a tap can still reach an icon or a centre
        // child.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mRotating = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    mRotating = true;
                    // Stops scrolling parents from taking the drag. Returning true routes the rest
                    // of the gesture to onTouchEvent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mRotating = false;
                // Claiming a down on empty area keeps the later moves and the up coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mRotating && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mRotating = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mRotating) {
                    double delta = angleOf(x, y) - angleOf(mLastX, mLastY);
                    // Wraps steps across the ±180 seam: last 170 and now -170 give -340, corrected
                    // to +20.
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    mStartAngle = (mStartAngle + delta) % 360;
                    // The new angle takes effect through onLayout.
                    requestLayout();
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!mRotating) {
                    float c = getWidth() / 2f;
                    // A tap within width × CENTER_RATIO of the centre counts as a centre click;
                    // with width 600 that is 100 px. The layout itself is passed as the view.
                    if (Math.hypot(x - c, y - c) <= getWidth() * CENTER_RATIO && mListener != null) {
                        mListener.itemCenterClick(this);
                    }
                }
                mRotating = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mRotating = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 以布局中心为原点、正上方为 0 度、顺时针的角度 */
    private double angleOf(float x, float y) {
        float c = getWidth() / 2f;
        // atan2(x - c, c - y) puts 0 straight above the centre: a point to the right gives 90 and
        // one straight below gives 180.
        return Math.toDegrees(Math.atan2(x - c, c - y));
    }
}
