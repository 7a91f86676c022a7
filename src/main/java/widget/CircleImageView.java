/*
 * Draws the drawable as a circle. onDraw turns it into a bitmap with toBitmap and wraps that in a
 * clamped BitmapShader. The shader's matrix scales and centres the bitmap like centerCrop, and a
 * circle inside the padded area is filled with it.
 */
package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 centerCrop 缩放后画在内切圆里。
 * 任何 Drawable（资源图、Glide 的图、过渡动画）都先画到一张与控件同大的位图上再做圆形着色器。
 */
public class CircleImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * Offscreen bitmap and its canvas, reused across draws while the needed size stays the same.
     */
    private Bitmap mCanvasBitmap;
    private Canvas mBitmapCanvas;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Content size inside the padding; nothing is drawn when it is empty or there is no
        // drawable.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, w, h);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centerCrop：短边撑满
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        // Example: a 100x100 content area and a 200x100 bitmap give scale max(0.5, 1) = 1 and an x
        // shift of (100 - 200) / 2 = -50, so the middle 100 columns show.
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        // The radius is half the shorter side, so the circle fits inside the content area.
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, mPaint);
    }

    private Bitmap toBitmap(Drawable drawable, int w, int h) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size are drawn at the view's content size.
        int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
        int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
        // A new bitmap is allocated only when the needed size changes.
        if (mCanvasBitmap == null || mCanvasBitmap.getWidth() != bw || mCanvasBitmap.getHeight() != bh) {
            mCanvasBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mCanvasBitmap);
        }
        // Cleared to transparent so pixels from the previous draw do not show through.
        mCanvasBitmap.eraseColor(0);
        drawable.setBounds(0, 0, bw, bh);
        drawable.draw(mBitmapCanvas);
        return mCanvasBitmap;
    }
}
