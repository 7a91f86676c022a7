/*
 * Shows one product's details and lets the buyer buy it at once or add it to the cart. onCreate
 * binds the views, shows a loading dialog and starts a background thread that asks
 * ProductInformationPresenter for the product whose id is in Constant.PRODUCTID. The presenter
 * answers through the IProductInformationView callbacks, which store the result in fields and post
 * numbered messages to refreshHandler, so all view updates run on the main thread. The buy and
 * cart buttons open a popup where the buyer picks a color, a size and a quantity. Its confirm
 * button builds an attribute string and sends it to the presenter, and the reply comes back as
 * message 4. A side menu popup offers share, home, chat, notice, report and favorite actions, most
 * of them behind a login check.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;

import enty.ProductInformation;
import enty.Success;

import fragment.ProductCommentFragment;
import fragment.ProductDescptionFragment;

import java.util.ArrayList;
import java.util.List;

import model.impl.FollowService;

import presenter.ProductInformationPresenter;

import util.ChatHelper;
import util.CkLoginFunction;
import util.Constant;
import util.LoginCheck;
import util.SystemUtil;
import util.WindowFrameUtils;

import view.IProductInformationView;

import widget.PopWinShare;
import widget.shinebutton.ShineButton;

import zidingyiview.ScrollViewContainer;
import zidingyiview.SlidingMenu;

/**
 * The activity is both the click listener for the page's fixed buttons and the view the presenter
 * calls back. productInformation is null until getProductinfo has stored a result, and many click
 * paths read it, so those paths depend on the load having finished.
 */
public class ProductIntroductionActivity extends FragmentActivity implements View.OnClickListener, IProductInformationView {

    /**
     * Written on the background thread in init from the "buyeraccount" preferences, with 0 when
     * nothing is stored, and passed to the footprint and history calls. Other handlers read the id
     * again from preferences themselves.
     */
    private long userid;
    private Button shoppop_sure;
    private LinearLayout into_shop;
    private ShineButton like_point;
    /**
     * Star rating copied from the loaded product in message 0, which turns it into how many of
     * start1 to start5 are shown.
     */
    private int star;
    private SlidingMenu slidingMenu;
    private ImageView start1, start2, start3, start4, start5;
    private ProductInformationPresenter productInformationPresenter;
    private ImageView immediately, addcar;
    private LinearLayout set_options;
    private RelativeLayout layout_custom;
    private ImageButton close;
    private Button specification1, specification2, specification3, specification4, color1, color2, color3, color4;
    /**
     * Each flag is true while its button is unselected, so the next click selects it. Selecting a
     * button sets every other flag in the group back to true, so at most one size flag is false at
     * a time.
     */
    private boolean specification1click = true, specification2click = true, specification3click = true, specification4click = true;
    /**
     * The four color buttons follow the same toggle rule as the size flags above.
     */
    private boolean color1click = true, color2click = true, color3click = true, color4click = true;
    private RelativeLayout shoppop_add, shoppop_down;
    private TextView shoppop_number, shoppop_price, shoppop_inventory, choose_color, specification;
    private ImageView shoppop_pic,product_introduction_pic;
    /**
     * Quantity mirrored from the popup's shoppop_number text by messages 2 and 3. It starts at 0
     * and is compared with the stock when a popup opens.
     */
    private int number = 0;
    /**
     * Records which button opened the popup: 1 after immediately, whose successful reply opens the
     * order confirmation screen, and 2 after addcar, whose reply only shows a toast. It is set
     * before cp_info_createPop runs, and both the confirm button and message 4 branch on it.
     */
    private int juge;
    /**
     * The choice is encoded by size, not content. Choosing the Nth color button stores 1 to N, so
     * size() is N and the confirm button reads color SKU entry N-1. An empty list means no color
     * is chosen.
     */
    private List<Integer> chooseColor = new ArrayList<Integer>();
    /**
     * Sizes use the same encoding as colors: choosing size button N stores 1 to N, and empty means
     * no size is chosen.
     */
    private List<Integer> chooseSize = new ArrayList<Integer>();
    private TextView courier;
    /**
     * Side menu popup, created on the first set_options click and reused on later clicks.
     */
    private PopWinShare popWinShare;

    private FrameLayout product_contents;
    private WebView product_content;
    private ProgressBar mProBar;

    /**
     * Loading dialog shown by createProgressBar. Messages 0, 1 and 4 dismiss it, and so do the
     * confirm button's early exits.
     */
    private Dialog dialog;
    private ImageView shop_class_pic;
    private TextView product_introduction_name, product_introduction_price, product_introduction_unit, product_introduction_originalprice;
    private TextView product_introduction_classname;
    private TextView onthepin, region;
    private ImageView product_introduction_paimai;
    /**
     * The loaded product. It stays null until getProductinfo receives a non-null value, after
     * which message 0 fills the page from it.
     */
    private ProductInformation productInformation;
    private String productinfos;
    /**
     * Slide views for the ViewPager, one per entry in images, built in getViewpageData.
     */
    private ArrayList<ImageView> imageList;
    /**
     * Description tab. It is created the first time setSelect(0) runs and afterwards is only shown
     * or hidden.
     */
    private Fragment tab01;
    private Fragment tab02;
    private TextView product_desc, product_comment;
    private ImageView image1, image2;
    private LoginCheck ck;
    private ViewPager viewpager;
    private LinearLayout pointGroup;
    /**
     * Index of the indicator dot enabled last. It starts at 0 to match the first dot, which
     * getViewpageData enables.
     */
    private int lastPosition;
    private TextView shop_name;
    /**
     * Image URLs built in message 0, one per product image.
     */
    private String[] images;
    /**
     * Spec popup from the most recent immediately or addcar click. The close button dismisses it,
     * and so does a successful reply in message 4.
     */
    private PopupWindow pop;
    private ScrollViewContainer contianer;
    private Success success;
    private Success fsuce;
    /**
     * cartid comes from the add-to-cart reply and is forwarded to the order screen. productsid is
     * copied from the loaded product and starts each attribute string.
     */
    private long cartid, productsid;
    //商铺id
    private long shopid;
    /**
     * Number of product images reported by the product. It sets the length of images and the
     * number of slides.
     */
    private int count;
    /**
     * Attribute string built by the confirm button: the product id, the color SKU id, the size SKU
     * id and a trailing 0, joined by underscores.
     */
    private String attrs;
    private TextView qualifications_price;
    /**
     * Quantity parsed from the popup text at confirm time and passed to toAddShopcar.
     */
    private long num;
    private LinearLayout product_introduction_back;
    private RelativeLayout into_shopcar;

    private boolean isRunning = true;


    /**
     * The handler is created with no looper argument while the activity is built on the main
     * thread, so it runs on the main looper. The presenter is called from the worker thread in
     * init, so its callbacks post messages here instead of touching views.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 0, 1, 4 and 6 come from the presenter callbacks. Messages 2 and 3 come from
            // the popup's plus and minus buttons.
            switch (msg.what) {
                // Message 0 means the product loaded. It dismisses the dialog, opens the
                // description tab, fills every header field and builds the image slider.
                case 0:
                    dialog.dismiss();
                    // setSelect(0) reads productInformation, which getProductinfo assigned before
                    // sending this message.
                    setSelect(0);
                    product_introduction_name.setText(productInformation.getName());
                    product_introduction_price.setText("￥" + productInformation.getShopprice());
                    product_introduction_originalprice.setText("价格：￥" + productInformation.getMarketprice());
                    product_introduction_unit.setText("单位：" + productInformation.getUnitname());
                    courier.setText("快递：" + productInformation.getFeelprice());
                    onthepin.setText("月销：" + productInformation.getOrdercount());
                    region.setText(productInformation.getProductaddress());
                    Glide.with(ProductIntroductionActivity.this).load(productInformation.getShopimage()).into(product_introduction_pic);
                    shop_name.setText(productInformation.getShopname());
                    star = productInformation.getStar();
                    productinfos = productInformation.getProductinfos();
                    product_introduction_classname.setText(productInformation.getCategoryname());
                    // A deposit of 0 hides the label. Any other amount is shown followed by the
                    // yuan sign.
                    if (productInformation.getShopinfo().getDespoit() == 0) {
                        qualifications_price.setVisibility(View.GONE);
                    } else {
                        qualifications_price.setVisibility(View.VISIBLE);
                        qualifications_price.setText(productInformation.getShopinfo().getDespoit() + "元");
                    }
                    // The auction flag only picks the icon here. A click on this icon tests the
                    // same flag again before opening the auction list.
                    if (productInformation.getShopinfo().getIsAuctioning() == 1) {
                        product_introduction_paimai.setBackgroundResource(R.mipmap.cont_bt_bidding_current);
                    } else {
                        product_introduction_paimai.setBackgroundResource(R.mipmap.cont_bt_bidding);
                    }
                    // This is the only place the custom-order row is made visible, and no code
                    // here hides it again.
                    if (productInformation.IsCustom()) {
                        layout_custom.setVisibility(View.VISIBLE);
                    }


                    count = productInformation.getCount();
                    // With a count of 3 this builds base/1_500.png, base/2_500.png and
                    // base/3_500.png, where base is getImages(). A count of 0 gives an empty array
                    // and an empty slider.
                    images = new String[count];
                    for (int i = 1; i <= count; i++) {
                        images[i - 1] = productInformation.getImages() + "/" + i + "_500.png";
                    }
                    // Must come after the loop, since getViewpageData walks the images array.
                    getViewpageData();
                    productsid = productInformation.getId();
                    // Shop type 0 shows the icon with its current background, and types 1 and 2
                    // set their own images. Any other value leaves the icon untouched.
                    if (productInformation.getShoptype() == 0) {
                        shop_class_pic.setVisibility(View.VISIBLE);
                    } else if (productInformation.getShoptype() == 1) {
                        shop_class_pic.setVisibility(View.VISIBLE);
                        shop_class_pic.setBackgroundResource(R.mipmap.zy);
                    } else if (productInformation.getShoptype() == 2) {
                        shop_class_pic.setVisibility(View.VISIBLE);
                        shop_class_pic.setBackgroundResource(R.mipmap.ty);
                    }
                    // The description is also copied into the static Constant.PRODUCTINFO and
                    // logged.
                    Constant.PRODUCTINFO = productInformation.getProductinfos();
                    Log.i("PRODUCTINFO", "" + Constant.PRODUCTINFO);

                    // A rating N from 1 to 5 makes the first N star images visible; for example, 3
                    // shows start1 to start3. A rating of 0, or any value outside 0 to 5, changes
                    // no star.
                    switch (star) {
                        case 0:
                            break;
                        case 1:
                            start1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            start1.setVisibility(View.VISIBLE);
                            start2.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            start1.setVisibility(View.VISIBLE);
                            start2.setVisibility(View.VISIBLE);
                            start3.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            start1.setVisibility(View.VISIBLE);
                            start2.setVisibility(View.VISIBLE);
                            start3.setVisibility(View.VISIBLE);
                            start4.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            start1.setVisibility(View.VISIBLE);
                            start2.setVisibility(View.VISIBLE);
                            start3.setVisibility(View.VISIBLE);
                            start4.setVisibility(View.VISIBLE);
                            start5.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                // Message 1 means the load returned null. It dismisses the dialog and shows a
                // toast asking for a network connection.
                case 1:
                    dialog.dismiss();
                    Toast.makeText(ProductIntroductionActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    break;
                // Message 2 follows a plus click, whose handler has already updated the counter
                // text.
                case 2:
                    // number follows the displayed text. After each step it is read back from the
                    // display, so case 3 writes back the value already shown.
                    if (number < productInformation.getStock().getStock()) {
                        number++;
                    }
                    number = Integer.parseInt(shoppop_number.getText().toString());
                    break;
                // Message 3 follows a minus click. The handler has already changed the text, so
                // this case only syncs number and writes the same value back.
                case 3:
                    if (number > 1) {
                        number--;
                    }
                    number = Integer.parseInt(shoppop_number.getText().toString());
                    shoppop_number.setText("" + number);
                    break;
                // Message 4 carries the reply from toAddShopcar. The outcome is read from the
                // static Constant.SUCCESS and Constant.MSG, not from the Success object stored in
                // addShopcarview.
                case 4:
                    // Buy-now path. On success it opens MakeSureOrderActivity with the cart id as
                    // a string, closes the popup and finishes this screen. On failure it shows the
                    // message and leaves the popup open so the buyer can try again.
                    if (juge == 1) {

                        if (Constant.SUCCESS) {
                            dialog.dismiss();

                            Intent intent = new Intent(ProductIntroductionActivity.this, MakeSureOrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("cartid", cartid + "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            pop.dismiss();
                            // Only the color choice is cleared here. chooseSize keeps its entries
                            // until the next popup clears both lists.
                            chooseColor.clear();
                            finish();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(ProductIntroductionActivity.this, Constant.MSG, Toast.LENGTH_SHORT).show();
                            chooseColor.clear();
                        }
                    } else if (juge == 2) {
                        if (Constant.SUCCESS) {
                            dialog.dismiss();
                            Toast.makeText(ProductIntroductionActivity.this, Constant.MSG, Toast.LENGTH_SHORT).show();
                            pop.dismiss();
                            chooseColor.clear();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(ProductIntroductionActivity.this, Constant.MSG, Toast.LENGTH_SHORT).show();
                            chooseColor.clear();
                        }
                    }
                    break;
                // Message 6 carries the favorite reply that AddFavorites stored in fsuce, and its
                // message is shown as a long toast.
                case 6:
                    Toast.makeText(ProductIntroductionActivity.this, fsuce.getMsg(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means FragmentActivity restores no fragments from an earlier instance.
        // tab01 and tab02 therefore always start null, and setSelect adds fresh fragments.
        super.onCreate(null);
        setContentView(R.layout.product_introduction_activity);
        ck = new LoginCheck(this);
        // Order matters here. initView must find the views before implementsOnclick wires them,
        // and the dialog must exist before init, because init shows it through createProgressBar.
        initView();
        dialog = new Dialog(this, R.style.dialog_notransparent);
        dialog.setContentView(R.layout.dalog_layout);
        init();
        implementsOnclick();

    }

    /**
     * Switches between the description tab (0) and the comment tab (1). hideFragment first hides
     * both; then the chosen fragment is added to product_frame_layout the first time, or shown
     * again later. Switching back and forth therefore keeps each fragment instance. Any other
     * value of i hides both tabs and changes no label colors. The first call for each tab reads
     * productInformation, so it needs a loaded product.
     */
    public void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        // The bundle becomes arguments only when a tab is created. Later calls build it and drop
        // it.
        Bundle bundle = new Bundle();
        switch (i) {
            case 0:
                if (tab01 == null) {
                    tab01 = new ProductDescptionFragment();
                    bundle.putString("info", productInformation.getProductinfos());
                    tab01.setArguments(bundle);
                    transaction.add(R.id.product_frame_layout, tab01);
                } else {
                    transaction.show(tab01);
                }

                // The active tab label gets the main color and its underline image. The other
                // label turns gray and its underline is hidden.
                product_desc.setTextColor(getResources().getColor(R.color.maincolor));
                product_comment.setTextColor(getResources().getColor(R.color.smssdk_gray));
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (tab02 == null) {
                    tab02 = new ProductCommentFragment();
                    bundle.putInt("productid", productInformation.getId());
                    tab02.setArguments(bundle);
                    transaction.add(R.id.product_frame_layout, tab02);
                } else {
                    transaction.show(tab02);
                }
                product_desc.setTextColor(getResources().getColor(R.color.smssdk_gray));
                product_comment.setTextColor(getResources().getColor(R.color.maincolor));
                image1.setVisibility(View.INVISIBLE);
                image2.setVisibility(View.VISIBLE);
                break;
        }
        // Hides and shows are committed together in one transaction, so both tabs never appear at
        // once.
        transaction.commit();
    }

    /**
     * @param transaction 用于对Fragment执行操作的事务
     *                    清除掉之前所有的Fragment显示。
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hides each tab that exists. A null tab has not been added yet, so it is skipped.
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
    }

    /**
     * Creates the presenter with this activity as its view and shows the loading dialog. The three
     * network calls then run on a new thread, and their results come back through the
     * IProductInformationView callbacks below.
     */
    private void init() {
        productInformationPresenter = new ProductInformationPresenter(this);
        createProgressBar();

        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("buyeraccount", Activity.MODE_PRIVATE);
                // userid is read before the footprint and history calls, which both take it. It is
                // 0 when no buyer is stored.
                userid = sharedPreferences.getLong("userid", 0L);
                // The product id is read from the static Constant.PRODUCTID, so whatever that
                // field holds when init runs decides which product loads.
                productInformationPresenter.getProductInfo(Constant.PRODUCTID);
                productInformationPresenter.toAddFoot(userid, Constant.PRODUCTID);
                productInformationPresenter.AddHistory(Constant.PRODUCTID, userid);
            }
        }).start();
    }


    /**
     * Binds the page views by id and sets the slider height. The two tab labels get their
     * listeners here; the other buttons are wired later in implementsOnclick.
     */
    private void initView() {
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        product_desc = (TextView) findViewById(R.id.product_desc);
        product_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(0);
            }
        });
        product_comment = (TextView) findViewById(R.id.product_comment);
        product_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(1);
            }
        });
        product_introduction_back = (LinearLayout) findViewById(R.id.product_introduction_back);
        into_shopcar = (RelativeLayout) findViewById(R.id.into_shopcar);
        contianer = (ScrollViewContainer) findViewById(R.id.contianer);
        shop_class_pic = (ImageView) findViewById(R.id.shop_class_pic);
        product_introduction_classname = (TextView) findViewById(R.id.product_introduction_classname);
        product_introduction_name = (TextView) findViewById(R.id.product_introduction_name);
        product_introduction_price = (TextView) findViewById(R.id.product_introduction_price);
        product_introduction_originalprice = (TextView) findViewById(R.id.product_introduction_originalprice);
        product_introduction_unit = (TextView) findViewById(R.id.product_introduction_unit);
        product_introduction_paimai = (ImageView) findViewById(R.id.product_introduction_paimai);
        qualifications_price = (TextView) findViewById(R.id.qualifications_price);
        courier = (TextView) findViewById(R.id.courier);
        onthepin = (TextView) findViewById(R.id.onthepin);
        region = (TextView) findViewById(R.id.region);
        set_options = (LinearLayout) findViewById(R.id.set_options);
        product_introduction_pic = (ImageView) findViewById(R.id.product_introduction_pic);
        shop_name = (TextView) findViewById(R.id.shop_name);
        like_point = (ShineButton) findViewById(R.id.like_point);
        start1 = (ImageView) findViewById(R.id.start1);
        start2 = (ImageView) findViewById(R.id.start2);
        start3 = (ImageView) findViewById(R.id.start3);
        start4 = (ImageView) findViewById(R.id.start4);
        start5 = (ImageView) findViewById(R.id.start5);
        slidingMenu = (SlidingMenu) findViewById(R.id.expanded_menu);
        immediately = (ImageView) findViewById(R.id.immediately);
        addcar = (ImageView) findViewById(R.id.addcar);
        //处理viewpager
        //1.获取屏幕宽度
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Display.getWidth returns the screen width in pixels.
        int screenWidth = display.getWidth();
        //2.设置VIewPager的宽高
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ViewGroup.LayoutParams layout = viewpager.getLayoutParams();
        // The slider height is 80% of the screen width, so a width of 1080 px gives 864 px.
        layout.height = (int) (screenWidth * 0.8);
        viewpager.setLayoutParams(layout);


        pointGroup = (LinearLayout) findViewById(R.id.point_group);
        into_shop = (LinearLayout) findViewById(R.id.into_shop);
        layout_custom = (RelativeLayout) findViewById(R.id.layout_custom);

        // Both container listeners have empty bodies.
        contianer.setOnSecondViewShowListener(new ScrollViewContainer.OnSecondViewShowListener() {
            @Override
            public void onSecondViewShow() {

            }
        });


        contianer.setOnUpPullHintListener(new ScrollViewContainer.OnUpPullHintListener() {
            @Override
            public void onUpPullHintListener(int state) {

            }
        });
    }


    /**
     * Routes the fixed buttons to onClick. The like button has its own state-change listener
     * instead.
     */
    private void implementsOnclick() {
        product_introduction_back.setOnClickListener(this);
        immediately.setOnClickListener(this);
        addcar.setOnClickListener(this);
        into_shopcar.setOnClickListener(this);
        into_shop.setOnClickListener(this);
        set_options.setOnClickListener(this);
        layout_custom.setOnClickListener(this);
        product_introduction_paimai.setOnClickListener(this);
        // Any state change, to checked or unchecked, runs the same follow request. It is passed to
        // ck.CkLoginStatus as a callback and sends the current user id and the product's shop id
        // to FollowService.
        like_point.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                ck.CkLoginStatus(1, new CkLoginFunction() {
                    @Override
                    public void doSome() {
                        long userid = ck.GetUserId();
                        long shopid = productInformation.getShopid();
                        FollowService.Load(ProductIntroductionActivity.this).PutFollew(userid, shopid);
                    }
                });

            }
        });
    }

    /**
     * Dispatches the page's fixed buttons and the popup's close button by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_options:
                // The side menu is built and given its focus listener only once. Later clicks only
                // show and update it again.
                if (popWinShare == null) {
                    //自定义的单击事件
                    ProductIntroductionActivity.OnClickLintener listener = new ProductIntroductionActivity.OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    // Converts 130 by 280 dp to pixels, rounding to the nearest pixel. With a
                    // density of 3 the window is 390 by 840 pixels.
                    int width = (int) (130 * density + 0.5f);
                    int height = (int) (280 * density + 0.5f);


                    popWinShare = new PopWinShare(ProductIntroductionActivity.this, listener, width, height);
                    //设置弹出窗口焦点改变的事件
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                popWinShare.dismiss();
                            }
                        }
                    });
                }
                //显示窗口
                popWinShare.setFocusable(true);
                // Anchored at the top right, 20 px from the right edge and offset down by the
                // status bar height from SystemUtil.
                popWinShare.showAtLocation(set_options, Gravity.TOP | Gravity.RIGHT, 20, SystemUtil.getStatusHeight(ProductIntroductionActivity.this));
                popWinShare.update();
                break;
            // close is the close button inside the spec popup. cp_info_createPop sets this
            // activity as its listener.
            case R.id.close:
                pop.dismiss();
                break;
            case R.id.product_introduction_back:
                finish();
                break;
            // Opens the shop's auction list only while the shop's auction flag is 1. It clears the
            // shared auction search keyword and passes category 0, the shop name as title, and the
            // shop id.
            case R.id.product_introduction_paimai:
                if(productInformation.getShopinfo().getIsAuctioning()==1){
                    Intent intent = new Intent(ProductIntroductionActivity.this,AuctionListActivity.class);
                    Constant.SEARCH_AUCTION_KEYWORDS = "";
                    Bundle bundle = new Bundle();
                    bundle.putLong("categoryid",0);
                    bundle.putString("title",productInformation.getShopname());
                    bundle.putLong("shopid",productInformation.getShopid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "该店铺无竞拍活动", Toast.LENGTH_SHORT).show();
                }
                break;

            // After a login check, opens the custom-order screen with the product id, the shop id
            // and the custom description. The shop sign is sent under the key categoryid.
            case R.id.layout_custom:
                ck.CkLoginStatus(1, new CkLoginFunction() {
                    @Override
                    public void doSome() {
                        Intent intentCustom = new Intent(ProductIntroductionActivity.this, ProductCustomActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("productid", productInformation.getId());
                        bundle1.putString("categoryid", productInformation.getShopsign());
                        bundle1.putLong("shopid", productInformation.getShopid());
                        bundle1.putString("customdesc", productInformation.getCustomdesc());
                        intentCustom.putExtras(bundle1);
                        startActivity(intentCustom);
                    }
                });

                break;

            case R.id.into_shop:
                Intent intent1 = new Intent(this, StoreActivity.class);
                Bundle bundle = new Bundle();
                // shopid was copied from the product in getProductinfo, so before the load
                // finishes it is still 0.
                bundle.putLong("shopid", shopid);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            // Both buttons open the same popup. Only juge tells the confirm button and message 4
            // which path to take.
            case R.id.immediately:
                juge = 1;
                pop = cp_info_createPop();
                break;
            case R.id.addcar:
                juge = 2;
                pop = cp_info_createPop();
                break;
            // Here "logged in" means a non-empty stored username. Without one, the login screen
            // opens with people set to "0".
            case R.id.into_shopcar:
                String username = getSharedPreferences("buyeraccount", Activity.MODE_PRIVATE).getString("username", "");
                if (username.isEmpty()) {
                    Intent intent2 = new Intent(this, BuyerLoginActivity.class);
                    intent2.putExtra("people", "0");
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(this, ShoppingCarActivity.class);
                    startActivity(intent3);
                }
                break;
        }
    }

    /**
     * Opens the report screen for this product with type 1, the product id as the target and the
     * shop id.
     */
    private void RedirctToReport() {
        Intent intent = new Intent(this, ReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("targetid", productInformation.getId());
        bundle.putInt("type", 1);
        bundle.putLong("shopid", productInformation.getShopid());

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs on a new thread and calls AddFavorites only when LoginCheck reports a login. The reply
     * comes back through AddFavorites and message 6.
     */
    private void AddFavoite(final long userid, final long productid) {
        new Thread() {
            public void run() {
                LoginCheck loginCheck = new LoginCheck(ProductIntroductionActivity.this);
                if (loginCheck.IsLogin()) {
                    productInformationPresenter.AddFavorites(productid, userid, 1);
                }
            }
        }.start();
    }

    /**
     * Presenter callback for the product load. It stores the product and its shop id before
     * sending message 0, so the handler and the into_shop click both see them. A null result sends
     * message 1 instead.
     */
    @Override
    public void getProductinfo(ProductInformation productInformation) {
        if (productInformation != null) {
            this.productInformation = productInformation;
            shopid = productInformation.getShopid();
            refreshHandler.sendEmptyMessage(0);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Callback for toAddShopcar. It keeps the cart id before sending message 4, because the
     * buy-now path forwards it. A null reply sends no message, so message 4 does not run for it.
     */
    @Override
    public void addShopcarview(Success success) {
        if (success != null) {
            this.success = success;
            cartid = success.getCartid();
            refreshHandler.sendEmptyMessage(4);
        }
    }

    /**
     * The footprint reply is ignored.
     */
    @Override
    public void addFootView(Success success) {

    }

    /**
     * Stores the history reply in success and sends message 5.
     */
    @Override
    public void LogProductHistory(Success success) {
        if (success != null) {
            this.success = success;
            refreshHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Stores the reply in fsuce, which message 6 reads.
     */
    @Override
    public void AddFavorites(Success success) {
        if (success != null) {
            this.fsuce = success;
            refreshHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Builds and shows the spec popup and returns the shown window. It binds the popup's views and
     * clears the previous color and size choice. It shows one button per SKU value, up to four per
     * dimension, and wires the quantity, choice and confirm handlers. productInformation must be
     * loaded, since almost every step reads it.
     */
    private PopupWindow cp_info_createPop() {
        PopupWindow mPopupWindow = null;
        // mPopupWindow is a fresh local set to null, so this block runs on every call. Each call
        // inflates a new layout and rebinds all popup fields to the new views.
        if (mPopupWindow == null) {
            View po = View.inflate(this, R.layout.shoppop, null);
            shoppop_pic = (ImageView) po.findViewById(R.id.shoppop_pic);
            shoppop_price = (TextView) po.findViewById(R.id.shoppop_price);
            shoppop_inventory = (TextView) po.findViewById(R.id.shoppop_inventory);
            shoppop_number = (TextView) po.findViewById(R.id.shoppop_number);
            close = (ImageButton) po.findViewById(R.id.close);
            specification1 = (Button) po.findViewById(R.id.specification1);
            specification2 = (Button) po.findViewById(R.id.specification2);
            specification3 = (Button) po.findViewById(R.id.specification3);
            specification4 = (Button) po.findViewById(R.id.specification4);
            color1 = (Button) po.findViewById(R.id.color1);
            color2 = (Button) po.findViewById(R.id.color2);
            color3 = (Button) po.findViewById(R.id.color3);
            color4 = (Button) po.findViewById(R.id.color4);
            shoppop_add = (RelativeLayout) po.findViewById(R.id.shoppop_add);
            shoppop_down = (RelativeLayout) po.findViewById(R.id.shoppop_down);
            shoppop_sure = (Button) po.findViewById(R.id.shoppop_sure);
            choose_color = (TextView) po.findViewById(R.id.choose_color);
            specification = (TextView) po.findViewById(R.id.specification);
            // The counter is reset to 1 only when it has reached the stock count. Otherwise its
            // value carries over from the previous popup.
            if (number == productInformation.getStock().getStock()) {
                number = 1;
                shoppop_number.setText("" + number);
            }
            // Choices and toggle flags start over each time, because each call inflates a new set
            // of buttons.
            chooseSize.clear();
            specification1click = specification2click = specification3click = specification4click = true;
            chooseColor.clear();
            color1click = color2click = color3click = color4click = true;

            // Shows as many color buttons as the SKU has colors, from 1 to 4, and button N gets
            // the value of entry N-1. With 0 colors, or more than 4, no color button or label is
            // made visible.
            switch (productInformation.getSku().getSkuColor().size()) {
                case 1:
                    choose_color.setVisibility(View.VISIBLE);
                    color1.setVisibility(View.VISIBLE);
                    color1.setText(productInformation.getSku().getSkuColor().get(0).getValue());
                    break;
                case 2:
                    choose_color.setVisibility(View.VISIBLE);
                    color1.setVisibility(View.VISIBLE);
                    color2.setVisibility(View.VISIBLE);
                    color1.setText(productInformation.getSku().getSkuColor().get(0).getValue());
                    color2.setText(productInformation.getSku().getSkuColor().get(1).getValue());
                    break;
                case 3:
                    choose_color.setVisibility(View.VISIBLE);
                    color1.setVisibility(View.VISIBLE);
                    color2.setVisibility(View.VISIBLE);
                    color3.setVisibility(View.VISIBLE);
                    color1.setText(productInformation.getSku().getSkuColor().get(0).getValue());
                    color2.setText(productInformation.getSku().getSkuColor().get(1).getValue());
                    color3.setText(productInformation.getSku().getSkuColor().get(2).getValue());
                    break;
                case 4:
                    choose_color.setVisibility(View.VISIBLE);
                    color1.setVisibility(View.VISIBLE);
                    color2.setVisibility(View.VISIBLE);
                    color3.setVisibility(View.VISIBLE);
                    color4.setVisibility(View.VISIBLE);
                    color1.setText(productInformation.getSku().getSkuColor().get(0).getValue());
                    color2.setText(productInformation.getSku().getSkuColor().get(1).getValue());
                    color3.setText(productInformation.getSku().getSkuColor().get(2).getValue());
                    color4.setText(productInformation.getSku().getSkuColor().get(3).getValue());
                    break;
            }

            // Sizes follow the same rule as colors: 1 to 4 entries, with button N showing entry
            // N-1.
            switch (productInformation.getSku().getSkuSize().size()) {
                case 1:
                    specification.setVisibility(View.VISIBLE);
                    specification1.setVisibility(View.VISIBLE);
                    specification1.setText(productInformation.getSku().getSkuSize().get(0).getValue());
                    break;
                case 2:
                    specification.setVisibility(View.VISIBLE);
                    specification1.setVisibility(View.VISIBLE);
                    specification2.setVisibility(View.VISIBLE);
                    specification1.setText(productInformation.getSku().getSkuSize().get(0).getValue());
                    specification2.setText(productInformation.getSku().getSkuSize().get(1).getValue());
                    break;
                case 3:
                    specification.setVisibility(View.VISIBLE);
                    specification1.setVisibility(View.VISIBLE);
                    specification2.setVisibility(View.VISIBLE);
                    specification3.setVisibility(View.VISIBLE);
                    specification1.setText(productInformation.getSku().getSkuSize().get(0).getValue());
                    specification2.setText(productInformation.getSku().getSkuSize().get(1).getValue());
                    specification3.setText(productInformation.getSku().getSkuSize().get(2).getValue());
                    break;
                case 4:
                    specification.setVisibility(View.VISIBLE);
                    specification1.setVisibility(View.VISIBLE);
                    specification2.setVisibility(View.VISIBLE);
                    specification3.setVisibility(View.VISIBLE);
                    specification4.setVisibility(View.VISIBLE);
                    specification1.setText(productInformation.getSku().getSkuSize().get(0).getValue());
                    specification2.setText(productInformation.getSku().getSkuSize().get(1).getValue());
                    specification3.setText(productInformation.getSku().getSkuSize().get(2).getValue());
                    specification4.setText(productInformation.getSku().getSkuSize().get(3).getValue());
                    break;
            }

            // Routes the close button through onClick, which dismisses pop.
            close.setOnClickListener(this);


            // The plus button parses the shown count and raises it by one while it is below the
            // stock; otherwise it shows a limit toast. For example, with 2 shown and stock 3 it
            // shows 3, and a second click shows the toast. Message 2 then syncs number.
            shoppop_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int num = Integer.parseInt(shoppop_number.getText().toString());
                    int kucun = Integer.valueOf(productInformation.getStock().getStock());
                    if (num < kucun) {
                        num += 1;
                        shoppop_number.setText("" + num);
                    } else {
                        Toast.makeText(ProductIntroductionActivity.this, "购买超过上限！", Toast.LENGTH_SHORT).show();
                    }


                    refreshHandler.sendEmptyMessage(2);
                }
            });
            // The minus button lowers the shown count by one but never below 1; for example, 2
            // becomes 1 and 1 stays 1. Message 3 then syncs number.
            shoppop_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = Integer.parseInt(shoppop_number.getText().toString());
                    Log.i("num", "" + num);
                    if (num != 1) {
                        shoppop_number.setText((num - 1) + "");
                    }
                    Log.i("num", "" + num);

                    refreshHandler.sendEmptyMessage(3);
                }
            });
            if (juge == 1) {
            } else if (juge == 2) {
            }
            // Toggles size 1. Selecting it stores [1] in chooseSize and sets the other three
            // buttons to unpressed. A second click deselects it and leaves chooseSize empty.
            specification1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseSize.clear();
                    if (specification1click) {
                        chooseSize.add(1);
                        specification1.setBackgroundResource(R.mipmap.length_press);
                        specification1.setTextColor(getResources().getColor(R.color.white));
                        specification2.setBackgroundResource(R.mipmap.length_unpress);
                        specification3.setBackgroundResource(R.mipmap.length_unpress);
                        specification4.setBackgroundResource(R.mipmap.length_unpress);
                        specification2.setTextColor(getResources().getColor(R.color.black));
                        specification3.setTextColor(getResources().getColor(R.color.black));
                        specification4.setTextColor(getResources().getColor(R.color.black));
                        specification1click = false;
                    } else {
                        specification1.setTextColor(getResources().getColor(R.color.black));
                        specification1.setBackgroundResource(R.mipmap.length_unpress);
                        specification1click = true;
                    }
                    // After any click the other three flags are true, so one tap on any other
                    // button selects that button.
                    specification2click = true;
                    specification3click = true;
                    specification4click = true;
                }
            });
            // Selecting size 2 stores [1, 2], so size() is 2 and the confirm button reads entry 1.
            specification2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseSize.clear();
                    if (specification2click) {
                        chooseSize.add(1);
                        chooseSize.add(2);
                        specification2.setTextColor(getResources().getColor(R.color.white));
                        specification2.setBackgroundResource(R.mipmap.length_press);
                        specification1.setBackgroundResource(R.mipmap.length_unpress);
                        specification3.setBackgroundResource(R.mipmap.length_unpress);
                        specification4.setBackgroundResource(R.mipmap.length_unpress);
                        specification1.setTextColor(getResources().getColor(R.color.black));
                        specification3.setTextColor(getResources().getColor(R.color.black));
                        specification4.setTextColor(getResources().getColor(R.color.black));
                        specification2click = false;
                    } else {
                        specification2.setTextColor(getResources().getColor(R.color.black));
                        specification2.setBackgroundResource(R.mipmap.length_unpress);
                        specification2click = true;
                    }
                    specification1click = true;
                    specification3click = true;
                    specification4click = true;
                }
            });
            // Selecting size 3 stores [1, 2, 3], so the confirm button reads entry 2.
            specification3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseSize.clear();
                    if (specification3click) {
                        chooseSize.add(1);
                        chooseSize.add(2);
                        chooseSize.add(3);
                        specification3.setTextColor(getResources().getColor(R.color.white));
                        specification3.setBackgroundResource(R.mipmap.length_press);
                        specification1.setBackgroundResource(R.mipmap.length_unpress);
                        specification4.setBackgroundResource(R.mipmap.length_unpress);
                        specification2.setBackgroundResource(R.mipmap.length_unpress);
                        specification1.setTextColor(getResources().getColor(R.color.black));
                        specification4.setTextColor(getResources().getColor(R.color.black));
                        specification2.setTextColor(getResources().getColor(R.color.black));
                        specification3click = false;
                    } else {
                        specification3.setTextColor(getResources().getColor(R.color.black));
                        specification3.setBackgroundResource(R.mipmap.length_unpress);
                        specification3click = true;
                    }
                    specification1click = true;
                    specification2click = true;
                    specification4click = true;
                }
            });
            // Selecting size 4 stores [1, 2, 3, 4], so the confirm button reads entry 3.
            specification4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseSize.clear();
                    if (specification4click) {
                        chooseSize.add(1);
                        chooseSize.add(2);
                        chooseSize.add(3);
                        chooseSize.add(4);
                        specification4.setTextColor(getResources().getColor(R.color.white));
                        specification4.setBackgroundResource(R.mipmap.length_press);
                        specification1.setBackgroundResource(R.mipmap.length_unpress);
                        specification3.setBackgroundResource(R.mipmap.length_unpress);
                        specification2.setBackgroundResource(R.mipmap.length_unpress);
                        specification1.setTextColor(getResources().getColor(R.color.black));
                        specification2.setTextColor(getResources().getColor(R.color.black));
                        specification3.setTextColor(getResources().getColor(R.color.black));
                        specification4click = false;
                    } else {
                        specification4.setTextColor(getResources().getColor(R.color.black));
                        specification4.setBackgroundResource(R.mipmap.length_unpress);
                        specification4click = true;
                    }
                    specification1click = true;
                    specification2click = true;
                    specification3click = true;
                }
            });


            // The color buttons follow the same pattern. Color N stores 1 to N in chooseColor, and
            // a second click on the selected one empties the list.
            color1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseColor.clear();
                    if (color1click) {
                        chooseColor.add(1);
                        color1.setBackgroundResource(R.mipmap.length_press);
                        color2.setBackgroundResource(R.mipmap.length_unpress);
                        color3.setBackgroundResource(R.mipmap.length_unpress);
                        color4.setBackgroundResource(R.mipmap.length_unpress);
                        color1.setTextColor(getResources().getColor(R.color.white));
                        color2.setTextColor(getResources().getColor(R.color.black));
                        color3.setTextColor(getResources().getColor(R.color.black));
                        color4.setTextColor(getResources().getColor(R.color.black));
                        color1click = false;
                    } else {
                        color1.setTextColor(getResources().getColor(R.color.black));
                        color1.setBackgroundResource(R.mipmap.length_unpress);
                        color1click = true;
                    }
                    color2click = true;
                    color3click = true;
                    color4click = true;
                }
            });
            color2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseColor.clear();
                    if (color2click) {
                        chooseColor.add(1);
                        chooseColor.add(2);
                        color2.setBackgroundResource(R.mipmap.length_press);
                        color1.setBackgroundResource(R.mipmap.length_unpress);
                        color3.setBackgroundResource(R.mipmap.length_unpress);
                        color4.setBackgroundResource(R.mipmap.length_unpress);
                        color2.setTextColor(getResources().getColor(R.color.white));
                        color1.setTextColor(getResources().getColor(R.color.black));
                        color3.setTextColor(getResources().getColor(R.color.black));
                        color4.setTextColor(getResources().getColor(R.color.black));
                        color2click = false;
                    } else {
                        color2.setTextColor(getResources().getColor(R.color.black));
                        color2.setBackgroundResource(R.mipmap.length_unpress);
                        color2click = true;
                    }
                    color1click = true;
                    color3click = true;
                    color4click = true;
                }
            });
            color3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseColor.clear();
                    if (color3click) {
                        chooseColor.add(1);
                        chooseColor.add(2);
                        chooseColor.add(3);
                        color3.setBackgroundResource(R.mipmap.length_press);
                        color1.setBackgroundResource(R.mipmap.length_unpress);
                        color2.setBackgroundResource(R.mipmap.length_unpress);
                        color4.setBackgroundResource(R.mipmap.length_unpress);
                        color3.setTextColor(getResources().getColor(R.color.white));
                        color1.setTextColor(getResources().getColor(R.color.black));
                        color2.setTextColor(getResources().getColor(R.color.black));
                        color4.setTextColor(getResources().getColor(R.color.black));
                        color3click = false;
                    } else {
                        color3.setTextColor(getResources().getColor(R.color.black));
                        color3.setBackgroundResource(R.mipmap.length_unpress);
                        color3click = true;
                    }
                    color1click = true;
                    color2click = true;
                    color4click = true;
                }
            });
            color4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseColor.clear();
                    if (color4click) {
                        chooseColor.add(1);
                        chooseColor.add(2);
                        chooseColor.add(3);
                        chooseColor.add(4);
                        color4.setBackgroundResource(R.mipmap.length_press);
                        color1.setBackgroundResource(R.mipmap.length_unpress);
                        color2.setBackgroundResource(R.mipmap.length_unpress);
                        color3.setBackgroundResource(R.mipmap.length_unpress);
                        color4.setTextColor(getResources().getColor(R.color.white));
                        color1.setTextColor(getResources().getColor(R.color.black));
                        color2.setTextColor(getResources().getColor(R.color.black));
                        color3.setTextColor(getResources().getColor(R.color.black));
                        color4click = false;
                    } else {
                        color4.setTextColor(getResources().getColor(R.color.black));
                        color4.setBackgroundResource(R.mipmap.length_unpress);
                        color4click = true;
                    }
                    color1click = true;
                    color2click = true;
                    color3click = true;
                }
            });
            // The confirm button works the same way on both paths. It needs a stored username,
            // shows the loading dialog and refuses when stock is 0. It needs a choice in each
            // dimension that has SKU values before calling toAddShopcar. The reply then reaches
            // message 4, where juge chooses between the order screen and a toast.
            shoppop_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (juge == 1) {
                        String username = getSharedPreferences("buyeraccount", Activity.MODE_PRIVATE).getString("username", "");
                        if (!username.isEmpty()) {
                            // The dialog is shown before the checks, so each early exit below
                            // dismisses it again.
                            createProgressBar();
                            if (productInformation.getStock().getStock() == 0) {
                                dialog.dismiss();
                                // With stock 0, the stock's data text is shown as the message.
                                Toast.makeText(ProductIntroductionActivity.this, productInformation.getStock().getData(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The counter text must parse as an integer here; the plus and
                                // minus handlers only ever write digits to it.
                                num = Integer.valueOf(shoppop_number.getText().toString());
                                long userid = getSharedPreferences("buyeraccount", Activity.MODE_PRIVATE).getLong("userid", 0L);
                                // For example, product 42 with no colors and size button 2
                                // selected, whose SKU id is 7, gives "42_0_7_0".
                                attrs = productsid + "_";
                                // A dimension with no SKU values adds 0. A dimension that has
                                // values but no choice stops here with a toast.
                                if (productInformation.getSku().getSkuColor().size() == 0) {
                                    attrs = attrs + "0_";
                                } else {
                                    if (chooseColor.size() == 0) {
                                        dialog.dismiss();
                                        Toast.makeText(ProductIntroductionActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // chooseColor.size() - 1 is the index of the chosen button's
                                    // entry, as the encoding at chooseColor describes.
                                    attrs = attrs + productInformation.getSku().getSkuColor().get(chooseColor.size() - 1).getSKUId() + "_";
                                }
                                if (productInformation.getSku().getSkuSize().size() == 0) {
                                    attrs = attrs + "0_";
                                } else {
                                    if (chooseSize.size() == 0) {
                                        dialog.dismiss();
                                        Toast.makeText(ProductIntroductionActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Sizes read their id through getSkUId, while colors use
                                    // getSKUId. Each index again comes from the list size.
                                    attrs = attrs + productInformation.getSku().getSkuSize().get(chooseSize.size() - 1).getSkUId() + "_";
                                }
                                // Appends the final 0 field, which ends the string without a
                                // trailing underscore.
                                attrs = attrs + 0;
                                // Only sends the request. The dialog stays open until
                                // addShopcarview posts message 4.
                                productInformationPresenter.toAddShopcar(productsid, userid, num, attrs);
                            }

                        } else {
                            Intent intent = new Intent(ProductIntroductionActivity.this, BuyerLoginActivity.class);
                            intent.putExtra("people", "0");
                            startActivity(intent);
                        }
                    } else if (juge == 2) {
                        // Same steps as the buy-now branch. The two paths differ only in what
                        // message 4 does with the reply.
                        String username = getSharedPreferences("buyeraccount", Activity.MODE_PRIVATE).getString("username", "");
                        if (!username.isEmpty()) {
                            createProgressBar();
                            if (productInformation.getStock().getStock() == 0) {
                                dialog.dismiss();
                                Toast.makeText(ProductIntroductionActivity.this, productInformation.getStock().getData(), Toast.LENGTH_SHORT).show();
                            } else {
                                num = Integer.valueOf(shoppop_number.getText().toString());
                                long userid = getSharedPreferences("buyeraccount", Activity.MODE_PRIVATE).getLong("userid", 0L);
                                attrs = productsid + "_";
                                if (productInformation.getSku().getSkuColor().size() == 0) {
                                    attrs += "0_";
                                } else {
                                    if (chooseColor.size() == 0) {
                                        dialog.dismiss();
                                        Toast.makeText(ProductIntroductionActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    attrs = attrs + productInformation.getSku().getSkuColor().get(chooseColor.size() - 1).getSKUId() + "_";
                                }
                                if (productInformation.getSku().getSkuSize().size() == 0) {
                                    attrs += "0_";
                                } else {
                                    if (chooseSize.size() == 0) {
                                        dialog.dismiss();
                                        Toast.makeText(ProductIntroductionActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    attrs = attrs + productInformation.getSku().getSkuSize().get(chooseSize.size() - 1).getSkUId() + "_";
                                }
                                attrs = attrs + 0;
                                productInformationPresenter.toAddShopcar(productsid, userid, num, attrs);
                            }

                        } else {
                            Intent intent = new Intent(ProductIntroductionActivity.this, BuyerLoginActivity.class);
                            intent.putExtra("people", "0");
                            startActivity(intent);
                        }

                    }
                }
            });
            // Fills the popup header with the product image, price, stock count and unit.
            Glide.with(this).load(productInformation.getProductimage()).into(shoppop_pic);
            shoppop_price.setText("￥" + productInformation.getShopprice());
            shoppop_inventory.setText("库存" + productInformation.getStock().getStock() + productInformation.getUnitname());
            // get(0) throws on an empty SKU list, and the catch keeps the popup usable. Each label
            // has its own try, so an empty color list does not skip the size label.
            try {
                choose_color.setText(productInformation.getSku().getSkuColor().get(0).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                specification.setText(productInformation.getSku().getSkuSize().get(0).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The window fills the screen, accepts touches and is dismissed by touches outside it.
            mPopupWindow = new PopupWindow(po, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // A background drawable is what lets a PopupWindow close on outside touches on older
            // platform versions.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Shown at the bottom, raised by the height that
            // WindowFrameUtils.getBottomStatusHeight returns.
            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, WindowFrameUtils.getBottomStatusHeight(this));
        }
        // The returned window is stored in pop by the caller, which is how close and message 4
        // reach it.
        return mPopupWindow;
    }

    /**
     * Only shows the shared dialog; callers are responsible for dismissing it.
     */
    private void createProgressBar() {
        dialog.show();
    }

    //获取viewpager要显示的数据
    private void getViewpageData() {
        // Builds one full-size slide and one 30 px indicator dot, with a 20 px right margin, per
        // URL. The dots are drawn from point_bg, and only the first starts enabled, matching
        // lastPosition at 0.
        imageList = new ArrayList<ImageView>();
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(images[i]).into(imageView);
            imageList.add(imageView);
            //创建小红点
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(30, 30);
            params2.rightMargin = 20;
            point.setLayoutParams(params2);
            point.setBackgroundResource(R.drawable.point_bg);
            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
            }
            pointGroup.addView(point);
        }
        //设置viewpager
        viewpager.setAdapter(new MyPagerAdapter());
        // Starts on the first slide, whose dot is the enabled one.
        viewpager.setCurrentItem(0);

        //监听viewpager页面变化, 改变小点颜色
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //当页面选中时改变颜色
                pointGroup.getChildAt(position).setEnabled(true);
                // Moves the enabled dot from lastPosition to the selected page. For example, going
                // from page 0 to page 2 enables dot 2, disables dot 0 and stores 2.
                pointGroup.getChildAt(lastPosition).setEnabled(false);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    //vierpager的适配器adapter

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Serves the prebuilt imageList views directly. Each page is the ImageView itself, so
         * isViewFromObject compares identity and destroyItem removes that same view.
         */
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view instead of inflating a new one, so a page can be added again
            // after destroyItem removed it.
            container.addView(imageList.get(position));//添加到container里面
            return imageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);//删除view
        }
    }

    /**
     * Handles the items of the PopWinShare side menu, which receives this listener when it is
     * created.
     */
    class OnClickLintener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.layout_share:

                    // ShareSDK is initialized before the OnekeyShare dialog is built. The title
                    // and text are the product name, the title link is Constant.StateIP, and the
                    // image is the product image.
                    ShareSDK.initSDK(ProductIntroductionActivity.this);
                    OnekeyShare onekeyShare = new OnekeyShare();

                    onekeyShare.setTitle(productInformation.getName());
                    onekeyShare.setText(productInformation.getName());
                    onekeyShare.setTitleUrl(Constant.StateIP);

                    //设置分享Logo
                    onekeyShare.setImageUrl(productInformation.getProductimage());
                    onekeyShare.show(ProductIntroductionActivity.this);

                    break;

                case R.id.layout_home:
                    startActivity(new Intent(ProductIntroductionActivity.this, MainActivity.class));
                    break;

                // After a login check, opens a chat of type 2 between the current user and the
                // product's shop.
                case R.id.layout_contact_seller:
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            ChatHelper.RedirctToChat(ProductIntroductionActivity.this, 2, ck.GetUserId(), productInformation.getShopid());

                        }
                    });

                    break;

                // After a login check, opens a type 1 chat with -1 as the target id.
                case R.id.layout_notice:
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            ChatHelper.RedirctToChat(ProductIntroductionActivity.this, 1, ck.GetUserId(), -1l);
                        }
                    });

                    break;

                // After a login check, opens the report screen through RedirctToReport.
                case R.id.layout_report:
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            RedirctToReport();
                        }
                    });

                    break;

                // Here login is judged by a stored user id other than 0, not by the username as on
                // the cart and confirm paths.
                case R.id.layout_collect:
                    long userID = getSharedPreferences("buyeraccount", Activity.MODE_PRIVATE).getLong("userid", 0L);
                    if (userID == 0) {
                        Intent intent = new Intent(ProductIntroductionActivity.this, BuyerLoginActivity.class);
                        intent.putExtra("people", "0");
                        startActivity(intent);
                    } else {
                        // Sends the stored id and the product id; the result later appears as the
                        // message 6 toast.
                        AddFavoite(userID, productInformation.getId());
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
