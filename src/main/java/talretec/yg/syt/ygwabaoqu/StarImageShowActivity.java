/*
 * Shows a set of images, whose paths arrive in the launching intent, as a swipeable pager with one
 * indicator dot per image and automatic advance. onCreate reads the path list; when it is empty it
 * shows a toast and closes after two seconds. Otherwise setViewPager builds the adapter's image
 * views, attaches the page listener, draws the dots and starts a background scheduler. The
 * scheduler task and the page listener share curIndex, the selected page, which sets both the next
 * auto-advance target and the highlighted dot. onDestroy stops the scheduler.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import util.Constant;

public class StarImageShowActivity extends Activity {
    PicsAdapter picsAdapter;

    private ViewPager view_pager;
    private LinearLayout ll_dotGroup;
    /**
     * Index of the page whose dot is highlighted; written only in onPageSelected and read by the
     * auto-advance task to pick the next page.
     */
    private int curIndex = 0;
    private ArrayList<ImageView> imageList; // 图片资源的数组
    private List<String> list = new ArrayList<>();
    /**
     * Stays null when the path list is empty, because setViewPager never runs.
     */
    private ScheduledExecutorService scheduledExecutorService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image_star_activity);

        // Expects a serializable list of image paths under the key "list"; each path is later
        // prefixed with Constant.StateIP to form the load address.
        list = (List<String>) this.getIntent().getExtras().getSerializable("list");

        if (list.size() < 1) {
            Toast.makeText(StarImageShowActivity.this, "无认证图", Toast.LENGTH_SHORT).show();
            // The delay lets the toast be seen before the activity closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        } else {
            setViewPager();

        }


    }

    private void setViewPager() {
        view_pager = (ViewPager) findViewById(R.id.viewpager);
        ll_dotGroup = (LinearLayout) findViewById(R.id.dotgroup);

        picsAdapter = new PicsAdapter();
        // setData runs before setAdapter and no change notification follows, so getCount must
        // already cover every image when the pager first asks.
        picsAdapter.setData();
        view_pager.setAdapter(picsAdapter);


        view_pager.setOnPageChangeListener(new MyPageChangeListener());

        // One dot per path, the same count as the adapter's pages, so a dot's index equals its
        // page's index.
        initPoints(list.size());


        // 开启轮询
        startAutoScroll();
    }

    private void initPoints(int size) {
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(20, 20);
            param.setMargins(0, 0, 20, 0);
            iv.setLayoutParams(param);
            iv.setImageResource(R.mipmap.cont_ic_dot);
            ll_dotGroup.addView(iv);
        }
        ((ImageView) ll_dotGroup.getChildAt(curIndex)).setImageResource(R.mipmap.cont_ic_dot_current);

    }


    /**
     * Pages are built once, one ImageView per path. The same view object is both added to the
     * pager and returned as its key, which is why isViewFromObject compares identity.
     */
    class PicsAdapter extends PagerAdapter {
        private List<ImageView> views = new ArrayList();

        public PicsAdapter() {
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        public void setData() {

            for (int i = 0; i < list.size(); i++) {


                ImageView iv = new ImageView(StarImageShowActivity.this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Glide loads asynchronously, so the view is added at once and filled in when the
                // image arrives.
                Glide.with(StarImageShowActivity.this).load(Constant.StateIP + list
                        .get(i)).into(iv);
                views.add(iv);
            }


        }


        public Object getItem(int position) {
            return position < getCount() ? views.get(position) : null;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if (position < views.size()) {
                ((ViewPager) container).removeView(views.get(position));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return views.indexOf(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (position < views.size()) {
                ViewPager containers = (ViewPager) container;
                ImageView view = views.get(position);
                containers.addView(view);
                return views.get(position);
            }
            return null;


        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * True once the pager entered SETTLING after the latest drag; reset when a new drag
         * begins.
         */
        boolean isSettling = false;

        @Override
        public void onPageSelected(int position) {
            // 取出当前点
            ImageView newCurrentDot = (ImageView) ll_dotGroup.getChildAt(position);
            // 取出上一个点
            ImageView lastCurrentDot = (ImageView) ll_dotGroup.getChildAt(curIndex);
            // 设置底部点的状态
            if (newCurrentDot != null) {
                newCurrentDot.setImageResource(R.mipmap.cont_ic_dot_current);
            }
            if (lastCurrentDot != null) {
                lastCurrentDot.setImageResource(R.mipmap.cont_ic_dot);
            }
            curIndex = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isSettling = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isSettling = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // Idle without settling means a drag ended without the page moving, which at
                    // an edge is a pull past the end. From the last page it jumps to the first,
                    // and from the first to the last; with three pages, an over-pull on page 2
                    // goes to page 0. Completed swipes and auto-advance pass through SETTLING, so
                    // they skip this. With one image, count - 1 is 0, so the first branch just
                    // reselects page 0.
                    if (view_pager.getCurrentItem() == view_pager.getAdapter().getCount() - 1 && !isSettling) {
                        view_pager.setCurrentItem(0);
                    } else if (view_pager.getCurrentItem() == 0 && !isSettling) {
                        view_pager.setCurrentItem(view_pager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }
    }

    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // The task runs on the scheduler's thread, so the page change is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int count = picsAdapter.getCount();
                    // The modulo wraps past the end: with 3 pages and curIndex 2, (2 + 1) % 3 = 0.
                    // count is at least 1, because scrolling only starts for a non-empty list.
                    view_pager.setCurrentItem((curIndex + 1) % count);
                }
            });

        }
    }

    private void startAutoScroll() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First advance after 5 seconds, then 4 seconds after each run ends.
        scheduledExecutorService.scheduleWithFixedDelay(
                new ViewPagerTask(),
                5, 4, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        if (scheduledExecutorService != null) {
            // Stops the pending task so it no longer touches the pager once the activity is gone.
            // The null check covers the empty-list path.
            scheduledExecutorService.shutdownNow();
        }
        super.onDestroy();
    }

}
