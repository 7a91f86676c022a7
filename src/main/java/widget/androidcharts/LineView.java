/*
 * Line chart drawn by hand: onMeasure widens the view so each column gets at least MIN_STEP_DP
 * plus a left axis as wide as the top tick label. onDraw splits the remaining width into equal
 * columns, puts each label and point at a column centre, and scales values against niceMax, which
 * is also the top grid line. Both setters replace a list and request layout as well as a redraw,
 * because the column count and the maximum change the width.
 */
package widget.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图：横轴是 setBottomTextList 给的标签，纵轴按 setDataList 的最大值自动分格，画网格、折线、数据点和点上的数值。
 * 每个标签至少占 MIN_STEP_DP 宽，点多时视图比父布局宽（放进 HorizontalScrollView 可横向滚动）。
 */
public class LineView extends View {
    private static final int MIN_STEP_DP = 40;
    private static final int GRID_ROWS = 4;
    private static final int LINE_COLOR = Color.rgb(0xEE, 0x55, 0x33);
    private static final int GRID_COLOR = Color.rgb(0xE0, 0xE0, 0xE0);
    private static final int TEXT_COLOR = Color.rgb(0x88, 0x88, 0x88);

    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ArrayList<String> bottomTextList = new ArrayList<String>();
    private ArrayList<Integer> dataList = new ArrayList<Integer>();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(LINE_COLOR);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(GRID_COLOR);
        gridPaint.setStrokeWidth(1);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(LINE_COLOR);
    }

    /** 横轴标签，每个标签一列 */
    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList == null ? new ArrayList<String>() : bottomTextList;
        requestLayout();
        invalidate();
    }

    /** 各列的数值，按顺序对应横轴标签 */
    public void setDataList(ArrayList<Integer> dataList) {
        this.dataList = dataList == null ? new ArrayList<Integer>() : dataList;
        requestLayout();
        invalidate();
    }

    private int columns() {
        // The longer list sets the column count, with a minimum of 1 so onDraw's step never
        // divides by zero.
        return Math.max(1, Math.max(bottomTextList.size(), dataList.size()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 10 columns at density 2: 10 * 40 * 2 = 800px, plus padding and axis width.
        int wanted = (int) (columns() * MIN_STEP_DP * density) + getPaddingLeft() + getPaddingRight() + leftAxisWidth();
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // 定宽时用给定宽度；否则占满可用宽度，但不少于每列 MIN_STEP_DP
        int width = mode == MeasureSpec.EXACTLY ? size
                : mode == MeasureSpec.AT_MOST ? Math.max(size, wanted) : wanted;
        // Default height of 220dp, adjusted to the parent's height spec.
        int height = resolveSize((int) (220 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int leftAxisWidth() {
        // Ticks run from 0 up to niceMax, so the top value is the widest label; 8dp leaves a gap
        // before the grid.
        return (int) (textPaint.measureText(String.valueOf(niceMax())) + 8 * density);
    }

    /** 纵轴顶端：不小于最大值、能被 GRID_ROWS 整除的数 */
    private int niceMax() {
        // Starting at 0 means null and negative values never raise the axis.
        int max = 0;
        for (Integer v : dataList) {
            if (v != null && v > max) {
                max = v;
            }
        }
        // A small or empty data set still gets ticks 0, 1, 2, 3, 4.
        if (max < GRID_ROWS) {
            return GRID_ROWS;
        }
        // Rounds up to a multiple of GRID_ROWS so every tick is a whole number; a max of 13 gives
        // (13 + 3) / 4 * 4 = 16 and ticks 0, 4, 8, 12, 16.
        return (max + GRID_ROWS - 1) / GRID_ROWS * GRID_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textH = textPaint.getTextSize();
        float left = getPaddingLeft() + leftAxisWidth();
        float right = getWidth() - getPaddingRight();
        // Two text heights are reserved above the plot for point values and two below it for the
        // bottom labels.
        float top = getPaddingTop() + textH * 2;
        float bottom = getHeight() - getPaddingBottom() - textH * 2;
        if (right <= left || bottom <= top) {
            return;
        }
        int max = niceMax();
        int n = columns();
        // Equal-width columns; column i's centre is at left + step * (i + 0.5).
        float step = (right - left) / n;

        // 横向网格和纵轴刻度
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= GRID_ROWS; i++) {
            float y = bottom - (bottom - top) * i / GRID_ROWS;
            canvas.drawLine(left, y, right, y, gridPaint);
            // Tick labels are right-aligned 4dp left of the axis; adding a third of the text size
            // roughly centres them on their grid line.
            canvas.drawText(String.valueOf(max * i / GRID_ROWS), left - 4 * density, y + textH / 3, textPaint);
        }
        // 横轴标签
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < bottomTextList.size(); i++) {
            float x = left + step * (i + 0.5f);
            canvas.drawLine(x, top, x, bottom, gridPaint);
            canvas.drawText(bottomTextList.get(i), x, bottom + textH * 1.5f, textPaint);
        }
        // 折线、数据点、数值
        path.reset();
        for (int i = 0; i < dataList.size(); i++) {
            int v = dataList.get(i) == null ? 0 : dataList.get(i);
            float x = left + step * (i + 0.5f);
            // Linear scale from bottom to top: with max 16, a value of 12 sits three quarters of
            // the way up.
            float y = bottom - (bottom - top) * v / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
        // A second pass draws the dots and values after the path so they sit on top of the line;
        // the text is still centre-aligned from the label loop.
        for (int i = 0; i < dataList.size(); i++) {
            int v = dataList.get(i) == null ? 0 : dataList.get(i);
            float x = left + step * (i + 0.5f);
            float y = bottom - (bottom - top) * v / max;
            canvas.drawCircle(x, y, 3 * density, dotPaint);
            canvas.drawText(String.valueOf(v), x, y - textH * 0.6f, textPaint);
        }
    }
}
