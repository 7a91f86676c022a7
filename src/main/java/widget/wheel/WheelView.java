/*
 * Vertical picker whose position is currentItem plus a pixel offset. scrollContent adds drag or
 * fling distance to offset and changes currentItem whenever offset passes half an item, so offset
 * stays within about half a row. Touch moves scroll directly; on release a fast velocity starts a
 * Scroller fling that computeScroll feeds back in per frame, otherwise justify animates offset to
 * zero. onDraw renders the rows around the centre, fading them by distance and wrapping indices
 * when cyclic. stopScrolling ends both the fling and the justify animation so only one motion
 * moves offset at a time.
 */
package widget.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚轮选择器：竖直显示 5 项，中间一项为当前项。上下拖动或甩动切换，停下后用 setInterpolator 的插值器对齐到最近一项；
 * setCyclic(true) 时首尾相接循环滚动。
 */
public class WheelView extends android.view.View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int CENTER_COLOR = Color.rgb(0x33, 0x33, 0x33);
    private static final int OTHER_COLOR = Color.rgb(0xAA, 0xAA, 0xAA);
    private static final int LINE_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);

    /**
     * May be null; count() is then 0, and drawing and touch do nothing.
     */
    private StrericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * Used by justify; defaults to DecelerateInterpolator.
     */
    private Interpolator interpolator = new DecelerateInterpolator();
    /** 内容向下偏移的像素，范围约 (-itemHeight/2, itemHeight/2] */
    private float offset;
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    /**
     * The Scroller's previous Y, so each frame scrolls only the change since the last one.
     */
    private int lastScrollY;
    /**
     * Y of the previous touch event; each move scrolls by the difference.
     */
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private ValueAnimator justifyAnimator;
    private final int minFling, maxFling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        // Rows are twice the text size; at a scale of 2, 18sp is 36px, so rows are 72px and five
        // of them take 360px.
        itemHeight = (int) (textSize * 2);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(StrericWheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at the first item with no offset.
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps into range: with 10 items, -3 becomes 7 and 23 becomes 3.
            index = ((index % count) + count) % count;
        } else {
            // Non-cyclic indices are clamped to the first or last item.
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Stops any fling or justify animation before the new item is set.
        stopScrolling();
        currentItem = index;
        offset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** 停下后对齐到最近一项时所用的插值器 */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** 当前项的文字；没有数据时为 null */
    public String getCurrentItemValue() {
        return adapter == null ? null : adapter.getItem(currentItem);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is at least that of "0000" and at least the widest item, with one row height of
        // extra horizontal room.
        float maxText = textPaint.measureText("0000");
        for (int i = 0; i < count(); i++) {
            String s = adapter.getItem(i);
            if (s != null) {
                maxText = Math.max(maxText, textPaint.measureText(s));
            }
        }
        int w = (int) (maxText + itemHeight) + getPaddingLeft() + getPaddingRight();
        int h = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Two lines frame the centre row even when there is no data.
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, linePaint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offset from a row centre to the baseline that vertically centres the text on it.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // half is 3, so seven rows are drawn: the five visible plus one at each edge that shows
        // partly while offset is nonzero.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i's centre; the offset moves every row together.
            float y = cy + i * itemHeight + offset;
            // dist is 0 at the centre and 1 at two and a half rows away, so alpha falls from 255
            // to 76 at the edges.
            float dist = Math.min(1f, Math.abs(y - cy) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            // Only the row within half an item of the centre uses the dark colour.
            textPaint.setColor(Math.abs(y - cy) < itemHeight / 2f ? CENTER_COLOR : OTHER_COLOR);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * dist)));
            canvas.drawText(text, cx, y + baseline, textPaint);
        }
    }

    /** 内容下移 dy 像素，越过半项时换当前项 */
    private void scrollContent(float dy) {
        int count = count();
        if (count == 0) {
            return;
        }
        offset += dy;
        // With 72px rows, offset 30 plus a 20px drag gives 50 > 36, so the previous item becomes
        // current and offset becomes -22; the loop handles moves of several rows in one call, as
        // flings can produce.
        while (offset > itemHeight / 2f) {
            if (!cyclic && currentItem == 0) {
                // Non-cyclic at the first item: offset is capped at half a row, so the list cannot
                // be dragged further past its start.
                offset = Math.min(offset, itemHeight / 2f);
                break;
            }
            currentItem = cyclic ? (currentItem - 1 + count) % count : currentItem - 1;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f) {
            // Same limit at the last item in the other direction.
            if (!cyclic && currentItem == count - 1) {
                offset = Math.max(offset, -itemHeight / 2f);
                break;
            }
            currentItem = cyclic ? (currentItem + 1) % count : currentItem + 1;
            offset += itemHeight;
        }
        invalidate();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        if (justifyAnimator != null) {
            justifyAnimator.cancel();
            justifyAnimator = null;
        }
    }

    /** 把偏移动画归零，停在当前项 */
    private void justify() {
        // Already aligned: no animation is started.
        if (offset == 0) {
            return;
        }
        justifyAnimator = ValueAnimator.ofFloat(offset, 0f);
        justifyAnimator.setDuration(400);
        justifyAnimator.setInterpolator(interpolator);
        justifyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        justifyAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no items or when disabled leaves the gesture to other views.
        if (count() == 0 || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            // Created on the first event of a gesture and recycled on release.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps parents such as scrolling containers from taking over the vertical
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollContent(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(vy) > minFling) {
                    lastScrollY = 0;
                    // The fling starts at 0, matching lastScrollY, with wide bounds so only
                    // friction or the end check in computeScroll stops it.
                    scroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    // A slow release only snaps to the nearest item.
                    justify();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Nothing to do when no fling is running.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollContent(y - lastScrollY);
            lastScrollY = y;
            // Without wrapping, a fling that reaches an end and pushes past it is stopped, and
            // justify then settles the offset.
            if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count() - 1 && offset < 0))) {
                scroller.forceFinished(true);
            }
        }
        if (scroller.isFinished()) {
            // When the fling has ended, snap to the nearest item; otherwise request another frame
            // so this runs again.
            justify();
        } else {
            postInvalidateOnAnimation();
        }
    }
}
