/*
 * Heart-shaped toggle. A click flips mChecked, and turning it on calls playShine, which starts two
 * animators: one grows and fades eight rays drawn by a ShineDrawable added to an overlay, and the
 * other bounces the heart's scale from 0.6 back to 1. After init the overlay belongs to the
 * activity's decor view, otherwise to the button itself, and the ray centre is converted into that
 * host's coordinates. onDraw rebuilds the heart path from the padded size and mScale on every
 * frame.
 */
package widget.shinebutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOverlay;
import android.view.animation.OvershootInterpolator;

/**
 * 点赞/关注按钮：画一颗心，点一下在选中/未选中间切换并回调 OnCheckedChangeListener；
 * 变为选中时心形弹跳并向四周放射一圈光芒。调用 init(activity) 后光芒画在整个窗口上，可以超出按钮范围，
 * 否则只在按钮自身范围内显示。
 */
public class ShineButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private static final int COLOR_NORMAL = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int COLOR_CHECKED = Color.rgb(0xFF, 0x50, 0x50);
    private static final int RAYS = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private boolean mChecked;
    /**
     * Multiplier on the heart size: 1 at rest, changed only by the bounce animator.
     */
    private float mScale = 1f;
    private OnCheckedChangeListener mListener;
    /**
     * When set, its decor view hosts the rays so they can extend past the button.
     */
    private Activity mActivity;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChecked = !mChecked;
                if (mChecked) {
                    // Only the change to checked plays the animation; unchecking just redraws.
                    playShine();
                }
                invalidate();
                if (mListener != null) {
                    mListener.onCheckedChanged(ShineButton.this, mChecked);
                }
            }
        });
    }

    /**
     * 光芒画到该 Activity 的窗口上（可超出按钮）
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * 由代码设置选中状态：不播放动画，也不回调监听
     */
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 30dp square, adjusted to the parent's specs.
        int def = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The overshoot interpolator pushes mScale above 1, so the heart briefly grows past the
        // padded area.
        float size = Math.min(w, h) * mScale;
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        buildHeart(cx, cy, size);
        mPaint.setColor(mChecked ? COLOR_CHECKED : COLOR_NORMAL);
        canvas.drawPath(mHeart, mPaint);
    }

    /** 以 (cx, cy) 为中心、边长 size 的正方形内的心形 */
    private void buildHeart(float cx, float cy, float size) {
        // Points are fractions of the half size s: the tip is at cy + 0.85s and the top notch at
        // cy - 0.45s, joined by two mirrored cubic curves.
        float s = size / 2f;
        mHeart.reset();
        mHeart.moveTo(cx, cy + s * 0.85f);
        mHeart.cubicTo(cx - s * 1.3f, cy, cx - s * 0.75f, cy - s * 1.05f, cx, cy - s * 0.45f);
        mHeart.cubicTo(cx + s * 0.75f, cy - s * 1.05f, cx + s * 1.3f, cy, cx, cy + s * 0.85f);
        mHeart.close();
    }

    private void playShine() {
        final View host = mActivity != null ? mActivity.getWindow().getDecorView() : this;
        int cx = getWidth() / 2, cy = getHeight() / 2;
        if (host != this) {
            int[] me = new int[2], root = new int[2];
            getLocationInWindow(me);
            host.getLocationInWindow(root);
            // Offsets the centre by the button's position relative to the host; a 30px button at
            // (100, 300) with the decor at (0, 0) gets a centre of (115, 315).
            cx += me[0] - root[0];
            cy += me[1] - root[1];
        }
        // Rays start at half the button's smaller side, the edge of the heart's square.
        final ShineDrawable shine = new ShineDrawable(cx, cy, Math.min(getWidth(), getHeight()) / 2f);
        final ViewOverlay overlay = host.getOverlay();
        // Bounds cover the whole host so rays can be drawn anywhere inside it.
        shine.setBounds(0, 0, host.getWidth(), host.getHeight());
        overlay.add(shine);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // progress goes from 0 to 1 over 600ms; the host is invalidated too so the overlay
                // repaints.
                shine.progress = (Float) animation.getAnimatedValue();
                shine.invalidateSelf();
                host.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each animation removes its own drawable, so repeated clicks do not leave rays
                // behind.
                overlay.remove(shine);
            }
        });
        animator.start();

        ValueAnimator bounce = ValueAnimator.ofFloat(0.6f, 1f);
        bounce.setDuration(400);
        // A tension of 3 overshoots past 1 before settling, which gives the bounce.
        bounce.setInterpolator(new OvershootInterpolator(3f));
        bounce.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        bounce.start();
    }

    /** 一圈向外扩散并渐隐的光芒 */
    private static class ShineDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float cx, cy, radius;
        /**
         * Written by the animator in playShine and read in draw.
         */
        float progress;

        ShineDrawable(float cx, float cy, float radius) {
            this.cx = cx;
            this.cy = cy;
            this.radius = radius;
            paint.setColor(COLOR_CHECKED);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Stroke width is a sixth of the radius, with a minimum of 2px.
            paint.setStrokeWidth(Math.max(2f, radius / 6f));
        }

        @Override
        public void draw(Canvas canvas) {
            // Alpha falls from 255 to 0 as progress goes from 0 to 1; at progress 0.5 it is 127.
            paint.setAlpha((int) (255 * (1 - progress)));
            // Rays move outward and lengthen, from 1r–1.2r at the start to 2r–2.4r at the end; at
            // progress 0.5 they span 1.5r to 1.8r.
            float inner = radius * (1f + progress);
            float outer = radius * (1.2f + progress * 1.2f);
            for (int i = 0; i < RAYS; i++) {
                // Rays are 45 degrees apart; using -cos for y puts ray 0 straight up.
                double a = 2 * Math.PI * i / RAYS;
                float sin = (float) Math.sin(a), cos = (float) Math.cos(a);
                canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + outer * sin, cy - outer * cos, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the rays fade through alpha.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
