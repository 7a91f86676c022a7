/*
 * Lists a category's products under four tabs, each backed by a fragment placed in
 * R.id.paint_content. The category name, id and search text come from the intent extras, and
 * getClassContent copies them into Constant's static fields, which are shared with other code. A
 * tab click first runs resetImg to grey out every tab, then setSelect highlights the chosen one
 * and swaps fragments in a single transaction. The two sortable tabs flip a direction flag on each
 * click and write it to Constant before their fragment is rebuilt. The menu button opens a
 * PopWinShare with navigation, chat and share items.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import fragment.DefaultPaintFragment;
import fragment.NewProductFragment;
import fragment.SaleVolumeFragment;
import fragment.SellersNumberFragment;

import util.ChatHelper;
import util.CkLoginFunction;
import util.Constant;
import util.LoginCheck;
import util.SystemUtil;

import widget.PopWinShare;

/**
 * 类别的商品列表界面
 */

public class PaintActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout paint_back;
    private LinearLayout menu_options;

    private PopWinShare popWinShare;
    private TextView pain_title;
    private ImageView default_sort_im, new_product_im, sales_volume_im, sellers_number_im, sales_volume_sort,
            sellers_number_sort;
    private RelativeLayout default_sort, new_product, sales_volume, sellers_number;
    private TextView default_sort_tx, new_product_tx, sales_volume_tx, sellers_number_tx;
    /**
     * Filled by getClassContent from the "classname" extra and shown as the screen title.
     */
    private String className;
    private int classId;
    /**
     * Replaced by the "search_text" extra in getClassContent, which gives null when that extra is
     * absent.
     */
    private String SearchText = "";
    /**
     * Toggle for the sales tab: while true, the next click on it shows the down_press arrow and
     * sets Constant.SALES_VOLUME_SORTCLICK to true; while false, it shows up_press and sets the
     * flag false. Picking any other tab resets it to true.
     */
    private boolean sales_sortclick = true;
    /**
     * The same toggle for the seller-count tab and Constant.SELLERS_NUMBER_SORTCLICK, reset to
     * true whenever another tab is picked.
     */
    private boolean sellers_sortclick = true;
    private FragmentManager fm;
    /**
     * Each setSelect call replaces this with a fresh transaction and commits it before returning.
     */
    private FragmentTransaction transaction;
    /**
     * Created lazily; tab01 and tab02 are kept and only hidden or shown, while tab03 and tab04 are
     * replaced on each selection.
     */
    private Fragment tab01;
    private Fragment tab02;
    private Fragment tab03;
    private Fragment tab04;
    /**
     * Used by the popup menu's chat item, which checks login status and reads the user id from it.
     */
    private LoginCheck ck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_activity);
        ck = new LoginCheck(PaintActivity.this);
        initView();
        getOnclick();
        // Opens tab 0, creating and adding its fragment on this first call.
        setSelect(0);

    }

    private void initView() {
        pain_title = (TextView) findViewById(R.id.pain_title);
        paint_back = (LinearLayout) findViewById(R.id.paint_back);

        default_sort = (RelativeLayout) findViewById(R.id.default_sort);
        new_product = (RelativeLayout) findViewById(R.id.new_product);
        sales_volume = (RelativeLayout) findViewById(R.id.sales_volume);
        sellers_number = (RelativeLayout) findViewById(R.id.sellers_number);
        menu_options = (LinearLayout) findViewById(R.id.set);

        default_sort_tx = (TextView) findViewById(R.id.default_sort_tx);
        new_product_tx = (TextView) findViewById(R.id.new_product_tx);
        sales_volume_tx = (TextView) findViewById(R.id.sales_volume_tx);
        sellers_number_tx = (TextView) findViewById(R.id.sellers_number_tx);

        default_sort_im = (ImageView) findViewById(R.id.default_sort_im);
        new_product_im = (ImageView) findViewById(R.id.new_product_im);
        sales_volume_im = (ImageView) findViewById(R.id.sales_volume_im);
        sellers_number_im = (ImageView) findViewById(R.id.sellers_number_im);

        sales_volume_sort = (ImageView) findViewById(R.id.sales_volume_sort);
        sellers_number_sort = (ImageView) findViewById(R.id.sellers_number_sort);

        // Must run before the title is set, because it is what fills className.
        getClassContent();
        pain_title.setText(className);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rewrites the Constant fields from this screen's own extras each time it returns to the
        // foreground, so values other code wrote there in the meantime are replaced by this
        // category's.
        getClassContent();
    }

    /**
     * 获取上一级传递下来的参数：类别名称和id
     */
    public void getClassContent() {
        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, so the caller must always pass
        // the category bundle.
        Bundle bundle = intent.getExtras();
        className = bundle.getString("classname");
        // The id travels as a long and is narrowed to int; a missing "classid" reads as 0, and ids
        // beyond the int range wrap around.
        classId = (int) bundle.getLong("classid");
        SearchText = bundle.getString("search_text");
        // Publishes the category to shared static state; anything reading Constant afterwards sees
        // the values of the most recent call.
        Constant.PRODUCTID = classId;
        Constant.PRODUCTCLASSNAME = className;
        Constant.SEARCHTEXT = SearchText;
    }

    @Override
    public void onClick(View view) {
        // Runs on every click except the menu. The tab cases then re-highlight their
        // tab through setSelect.
        if (view.getId() != R.id.set) {
            resetImg();
        }
        switch (view.getId()) {
            case R.id.paint_back:
                finish();
                break;
            case R.id.set:
                // The popup is built once on first use and reused on later clicks.
                if (popWinShare == null) {
                    OnClickLintener paramOnClickListener = new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    // Converts 130 by 200 density-independent units to pixels; at density 2.0 the
                    // width is 260.5 truncated to 260 and the height 400.5 truncated to 400.
                    int Width = (int) (130 * density + 0.5f);
                    int Height = (int) (200 * density + 0.5f);
                    popWinShare = new PopWinShare(PaintActivity.this, paramOnClickListener, Width, Height);
                    //监听窗口的焦点事件，点击窗口外面则取消显示
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                popWinShare.dismiss();
                            }
                        }
                    });

                }
                //设置默认获取焦点
                popWinShare.setFocusable(true);
                //以某个控件的x和y的偏移量位置开始显示窗口
                popWinShare.showAtLocation(menu_options, Gravity.RIGHT | Gravity.TOP, 20, SystemUtil.getStatusHeight(PaintActivity.this));
                //如果窗口存在，则更新
                popWinShare.update();
                break;
            case R.id.default_sort:
                setSelect(0);
                // Leaving for a non-sortable tab resets both toggles, so the next visit to either
                // sortable tab starts with the down_press arrow and a true flag.
                sales_sortclick = true;
                sellers_sortclick = true;
                hideFragment2(transaction);
                break;
            case R.id.new_product:
                setSelect(1);
                sales_sortclick = true;
                sellers_sortclick = true;
                hideFragment2(transaction);
                break;
            case R.id.sales_volume:
                // Flips direction on each click: first click gives down_press and true, the second
                // up_press and false, the third down_press again. resetImg has just set the arrow
                // to down_unpress, and setSelect(2) does not touch it.
                if (sales_sortclick) {
                    sales_volume_sort.setImageResource(R.mipmap.down_press);
                    sales_sortclick = false;
                    Constant.SALES_VOLUME_SORTCLICK = true;
                } else {
                    sales_volume_sort.setImageResource(R.mipmap.up_press);
                    sales_sortclick = true;
                    Constant.SALES_VOLUME_SORTCLICK = false;
                }
                setSelect(2);
                // Picking this tab resets only the other toggle, so the seller-count tab starts
                // from down_press next time.
                sellers_sortclick = true;
                break;
            case R.id.sellers_number:
                if (sellers_sortclick) {
                    sellers_number_sort.setImageResource(R.mipmap.down_press);
                    sellers_sortclick = false;
                    Constant.SELLERS_NUMBER_SORTCLICK = true;
                } else {
                    sellers_number_sort.setImageResource(R.mipmap.up_press);
                    sellers_sortclick = true;
                    Constant.SELLERS_NUMBER_SORTCLICK = false;
                }
                setSelect(3);
                sales_sortclick = true;
                break;
            default:
                break;
        }
    }

    public void getOnclick() {
        paint_back.setOnClickListener(this);
        default_sort.setOnClickListener(this);
        new_product.setOnClickListener(this);
        sales_volume.setOnClickListener(this);
        sellers_number.setOnClickListener(this);
        menu_options.setOnClickListener(this);
    }

    /**
     * Click handler for the popup's items, dispatched on the clicked view's id; one instance is
     * created with the popup and handed to PopWinShare.
     */
    class OnClickLintener implements View.OnClickListener {

        @Override
        public void onClick(View paramView) {
            // 菜单弹窗实现

            switch (paramView.getId()) {
                case R.id.layout_home://首页
                    startActivity(new Intent(PaintActivity.this, MainActivity.class));
                    break;
                case R.id.layout_type://分类
                    startActivity(new Intent(PaintActivity.this, ClassActivity.class));
                    break;
                case R.id.layout_notice:
                    // The chat opens only from the callback handed to CkLoginStatus, using the
                    // user id read from ck when the callback runs.
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            ChatHelper.RedirctToChat(PaintActivity.this, 1, ck.GetUserId(), -1L);
                        }
                    });
                    break;
                case R.id.layout_share:
                    //显示分享弹窗
                    //初始化SDK
                    ShareSDK.initSDK(PaintActivity.this);
                    OnekeyShare oks = new OnekeyShare();
                    oks.show(PaintActivity.this);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Switches the visible tab in one transaction: hides every existing fragment, adds or shows
     * the requested one, highlights that tab's icon and text, and commits. Values other than 0 to
     * 3 hide everything and show nothing.
     */
    public void setSelect(int i) {
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();// 开启一个事务

        // 先将所有的Fragment隐藏，防止有多个Fragment显示在界面上的情况
        hideFragment(transaction);
        hideFragment2(transaction);

        switch (i) {
            case 0:
                // The first selection creates and adds the fragment; later ones only show it, so
                // its state survives tab switches.
                if (tab01 == null) {
                    tab01 = new DefaultPaintFragment();
                    transaction.add(R.id.paint_content, tab01);
                } else {
                    transaction.show(tab01);
                }
                default_sort_im.setImageResource(R.mipmap.icon_arrow_up);
                // Tab 0 also puts both sort arrows back to their unpressed icon.
                sales_volume_sort.setImageResource(R.mipmap.down_unpress);
                sellers_number_sort.setImageResource(R.mipmap.down_unpress);
                default_sort_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 1:
                if (tab02 == null) {
                    tab02 = new NewProductFragment();
                    transaction.add(R.id.paint_content, tab02);
                } else {
                    transaction.show(tab02);
                }
                new_product_im.setImageResource(R.mipmap.icon_arrow_up);
                new_product_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 2:
                // Tabs 2 and 3 get a new fragment on every selection, each created after that
                // click's sort flag is set. The previous instance is removed first.
                if (tab03 != null) {
                    transaction.remove(tab03);
                }
                tab03 = new SaleVolumeFragment();
                transaction.add(R.id.paint_content, tab03);
                sales_volume_im.setImageResource(R.mipmap.icon_arrow_up);
                sales_volume_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 3:
                if (tab04 != null) {
                    transaction.remove(tab04);
                }
                tab04 = new SellersNumberFragment();
                transaction.add(R.id.paint_content, tab04);
                sellers_number_im.setImageResource(R.mipmap.icon_arrow_up);
                sellers_number_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;

            default:
                break;
        }
        // The hides, adds and removes above take effect together only once this commit runs.
        transaction.commit();// 提交事务
    }

    /**
     * Hides the two fragments that are kept; the rebuilt ones are handled by hideFragment2.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
    }

    private void hideFragment2(FragmentTransaction transaction) {

        if (tab03 != null) {
            transaction.hide(tab03);
        }
        if (tab04 != null) {
            transaction.hide(tab04);
        }
    }

    /**
     * Puts all four tabs into the unselected look, with unpressed icons and black text, so
     * setSelect only has to highlight the chosen tab.
     */
    public void resetImg() {
        default_sort_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        new_product_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        sales_volume_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        sellers_number_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        sales_volume_sort.setImageResource(R.mipmap.down_unpress);
        sellers_number_sort.setImageResource(R.mipmap.down_unpress);
        default_sort_tx.setTextColor(getResources().getColor(R.color.black));
        new_product_tx.setTextColor(getResources().getColor(R.color.black));
        sales_volume_tx.setTextColor(getResources().getColor(R.color.black));
        sellers_number_tx.setTextColor(getResources().getColor(R.color.black));
    }

}
