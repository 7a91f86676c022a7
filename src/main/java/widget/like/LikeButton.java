/*
 * Toggle drawn as a filled circle: each click flips mLiked, redraws it red for liked or gray
 * otherwise, and calls liked or unLiked on the listener according to the new state.
 */
package widget.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点赞按钮：点一下在已赞/未赞之间切换（红/灰圆点），变为已赞时回调 OnLikeListener.liked，取消时回调 unLiked。
 */
public class LikeButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the redraw and the callback, so the callback chosen
                // matches what is drawn.
                mLiked = !mLiked;
                invalidate();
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

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mLiked ? Color.rgb(0xFF, 0x50, 0x50) : Color.rgb(0xCC, 0xCC, 0xCC));
        // A radius of half the smaller side keeps the centred circle inside the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
