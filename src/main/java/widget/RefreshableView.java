/*
 * Pull-to-refresh container that inserts its own header at index 0 and hides it with a negative
 * top margin equal to the header height, treating the next child as the content. Touch handling
 * takes over a downward drag only when the content cannot scroll further up, and it moves the
 * header by changing its top margin. On release, the header either animates fully into view and
 * onRefresh runs on a new thread, or it slides back out. finishRefreshing posts to the UI thread,
 * stores the finish time per id in SharedPreferences, and hides the header; that stored time feeds
 * the "last updated" label that setStatus shows.
 */
package widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新布局：竖直 LinearLayout，自己在最上面加一个隐藏的头部，XML 里的第一个子控件（通常是 ListView）是内容。
 * 内容已在顶部时下拉露出头部，拉过头部高度后松手开始刷新：在子线程里调用 PullToRefreshListener.onRefresh()，
 * 调用方刷新完成后调 finishRefreshing()（任何线程都可以），头部收回。
 */
public class RefreshableView extends LinearLayout {

    /**
     * 下拉刷新的回调，在子线程中执行，可以做耗时操作
     */
    public interface PullToRefreshListener {
        void onRefresh();
    }

    /**
     * currentStatus holds one of these four states; REFRESH_FINISHED is the idle state, and
     * finishRefreshing returns to it directly, bypassing setStatus.
     */
    private static final int STATUS_PULL_TO_REFRESH = 0;
    private static final int STATUS_RELEASE_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_REFRESH_FINISHED = 3;
    private static final String PREFS = "refreshable_view";
    private static final String UPDATED_AT = "updated_at";

    private PullToRefreshListener mListener;
    /**
     * Becomes the suffix of the preference key; left at -1, the key is "updated_at-1" and is
     * shared by every view that never called setOnRefreshListener.
     */
    private int mId = -1;
    private final LinearLayout header;
    private final TextView description;
    private final TextView updateAt;
    private final ProgressBar progressBar;
    /**
     * Negative header height: as a top margin it puts the header just above the top edge; a margin
     * of 0 shows it fully, and a positive margin means it is pulled further.
     */
    private final int hideHeaderHeight;
    private final int touchSlop;
    private int currentStatus = STATUS_REFRESH_FINISHED;
    /**
     * yDown is the raw Y of the last ACTION_DOWN; dragging is set once a pull has started, so
     * UP/CANCEL only settle the header for real pulls.
     */
    private float yDown;
    private boolean dragging;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels; with a density of 2 this is 120px, so hideHeaderHeight is -120 and the
        // progress bar is 60x60.
        int headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        hideHeaderHeight = -headerHeight;

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int bar = headerHeight / 2;
        header.addView(progressBar, new LayoutParams(bar, bar));
        progressBar.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        description = new TextView(context);
        description.setTextColor(Color.GRAY);
        updateAt = new TextView(context);
        updateAt.setTextColor(Color.GRAY);
        updateAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(description);
        texts.addView(updateAt);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.leftMargin = bar / 2;
        header.addView(texts, tp);
        LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        hp.topMargin = hideHeaderHeight;
        // The header takes index 0 before any children inflated from XML are added after
        // construction, so the first XML child ends up at index 1.
        addView(header, 0, hp);
    }

    /**
     * @param listener 刷新回调
     * @param id       区分不同界面的“上次更新时间”，各界面传不同的值
     */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    /**
     * 刷新完成，收回头部；可在 onRefresh 的子线程里直接调用
     */
    public void finishRefreshing() {
        // post queues the work on the UI thread, so the status change, preference write and
        // animation run there even when called from the onRefresh thread.
        post(new Runnable() {
            @Override
            public void run() {
                currentStatus = STATUS_REFRESH_FINISHED;
                getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putLong(UPDATED_AT + mId, System.currentTimeMillis()).apply();
                animateHeaderTo(hideHeaderHeight);
            }
        });
    }

    private View content() {
        // Index 0 is the header, so the content is index 1; with no content child this is null and
        // contentAtTop treats the view as at its top.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean contentAtTop() {
        View v = content();
        // canScrollVertically(-1) is false once the content shows its first row and cannot move
        // further up.
        return v == null || !v.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDown = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Steal the gesture only for a downward move past touch slop, outside a refresh,
                // with the content at its top; returning true routes later events to onTouchEvent
                // with dragging already set, while upward or small moves stay with the child.
                if (currentStatus != STATUS_REFRESHING && ev.getRawY() - yDown > touchSlop && contentAtTop()) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDown = ev.getRawY();
                // Claiming DOWN keeps the rest of the gesture coming here when no child handled
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getRawY() - yDown;
                // Ignore moves during a refresh, and, before a drag has started, moves within slop
                // or while the content can still scroll up.
                if (currentStatus == STATUS_REFRESHING || (!dragging && (distance <= touchSlop || !contentAtTop()))) {
                    return true;
                }
                dragging = true;
                // 手指移动距离的一半作为头部下拉距离
                int top = (int) (distance / 2) + hideHeaderHeight;
                // Moving the finger above the starting point makes distance negative; the clamp
                // keeps the header parked at its hidden position instead of going further
                // off-screen.
                if (top < hideHeaderHeight) {
                    top = hideHeaderHeight;
                }
                setHeaderTop(top);
                setStatus(top > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                // Pulled past full header height: show the whole header at margin 0 and start the
                // refresh; the listener is read into a local so the thread uses the one set at
                // release time.
                if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
                    setStatus(STATUS_REFRESHING);
                    animateHeaderTo(0);
                    final PullToRefreshListener listener = mListener;
                    if (listener != null) {
                        new Thread() {
                            @Override
                            public void run() {
                                listener.onRefresh();
                            }
                        }.start();
                    } else {
                        // With no listener there is nothing to wait for, so the header is hidden
                        // and the time recorded straight away.
                        finishRefreshing();
                    }
                } else if (currentStatus == STATUS_PULL_TO_REFRESH) {
                    setStatus(STATUS_REFRESH_FINISHED);
                    animateHeaderTo(hideHeaderHeight);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setStatus(int status) {
        // Returning early skips relabelling and the preferences read, because every move event
        // calls this; REFRESH_FINISHED sets no label since the header is leaving.
        if (status == currentStatus) {
            return;
        }
        currentStatus = status;
        if (status == STATUS_PULL_TO_REFRESH) {
            description.setText("下拉可以刷新");
            progressBar.setVisibility(View.GONE);
        } else if (status == STATUS_RELEASE_TO_REFRESH) {
            description.setText("释放立即刷新");
            progressBar.setVisibility(View.GONE);
        } else if (status == STATUS_REFRESHING) {
            description.setText("正在刷新…");
            progressBar.setVisibility(View.VISIBLE);
        }
        updateAt.setText(lastUpdateText());
    }

    private String lastUpdateText() {
        // -1 is the default returned when nothing has been stored for this id yet.
        long last = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(UPDATED_AT + mId, -1);
        if (last == -1) {
            return "暂未更新过";
        }
        // Whole minutes, floored by integer division; 125 minutes shows 2 hours, and 3000 minutes
        // shows 3000 / 1440 = 2 days.
        long minutes = (System.currentTimeMillis() - last) / 60000;
        if (minutes < 1) {
            return "上次更新于刚刚";
        } else if (minutes < 60) {
            return "上次更新于" + minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return "上次更新于" + minutes / 60 + "小时前";
        }
        return "上次更新于" + minutes / (60 * 24) + "天前";
    }

    private void setHeaderTop(int top) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // The header's position is its top margin; setLayoutParams triggers a relayout that also
        // shifts the content below it.
        lp.topMargin = top;
        header.setLayoutParams(lp);
    }

    private void animateHeaderTo(int target) {
        // Starting from the current margin lets the 200ms animation continue from wherever the
        // drag or an earlier animation left the header.
        int from = ((LayoutParams) header.getLayoutParams()).topMargin;
        ValueAnimator animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderTop((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
