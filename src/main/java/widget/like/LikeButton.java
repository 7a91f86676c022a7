package widget.like;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 点赞按钮：按 IconType 画心形、大拇指或五角星，点一下在已赞/未赞之间切换，
 * 变为已赞时图标弹一下并回调 OnLikeListener.liked，取消时回调 unLiked。
 */
public class LikeButton extends View {
    private static final int COLOR_UNLIKED = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int COLOR_LIKED = Color.rgb(0xFF, 0x50, 0x50);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private IconType mIconType = IconType.Heart;
    private boolean mLiked;
    private float mScale = 1f;
    private OnLikeListener mListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiked = !mLiked;
                invalidate();
                if (mLiked) {
                    bounce();
                }
                if (mListener != null) {
                    if (mLiked) {
                        mListener.liked(LikeButton.this);
                    } else {
                        mListener.unLiked(LikeButton.this);
                    }
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    public void setIcon(IconType iconType) {
        mIconType = iconType;
        invalidate();
    }

    /** 设置初始状态，不回调监听 */
    public void setLiked(boolean liked) {
        mLiked = liked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * mScale / 2f;
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        mPaint.setColor(mLiked ? COLOR_LIKED : COLOR_UNLIKED);
        mPath.reset();
        switch (mIconType) {
            case Star:
                for (int i = 0; i < 10; i++) {
                    double a = Math.PI * i / 5;
                    float r = i % 2 == 0 ? s : s * 0.4f;
                    float x = cx + (float) (r * Math.sin(a)), y = cy - (float) (r * Math.cos(a));
                    if (i == 0) {
                        mPath.moveTo(x, y);
                    } else {
                        mPath.lineTo(x, y);
                    }
                }
                break;
            case Thumb:
                // 袖口
                mPath.addRect(cx - s, cy - s * 0.1f, cx - s * 0.6f, cy + s, Path.Direction.CW);
                // 手掌
                mPath.addRoundRect(new RectF(cx - s * 0.5f, cy - s * 0.1f, cx + s, cy + s), s * 0.2f, s * 0.2f, Path.Direction.CW);
                // 竖起的拇指
                mPath.moveTo(cx - s * 0.5f, cy);
                mPath.lineTo(cx - s * 0.1f, cy - s);
                mPath.lineTo(cx + s * 0.25f, cy - s * 0.85f);
                mPath.lineTo(cx + s * 0.15f, cy);
                mPath.close();
                break;
            default:
                mPath.moveTo(cx, cy + s * 0.85f);
                mPath.cubicTo(cx - s * 1.3f, cy, cx - s * 0.75f, cy - s * 1.05f, cx, cy - s * 0.45f);
                mPath.cubicTo(cx + s * 0.75f, cy - s * 1.05f, cx + s * 1.3f, cy, cx, cy + s * 0.85f);
                break;
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    private void bounce() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.6f, 1f);
        animator.setDuration(400);
        animator.setInterpolator(new OvershootInterpolator(3f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
