/*
 * Runs the auction home screen: a header with back, search and menu controls sits above three tabs
 * whose content fragments are created on first use and swapped inside R.id.auction_content.
 * onCreateView inflates the layout, binds views in initView, shows tab 0 through setSelect, and
 * only then wires the click listeners, so setSelect must run after initView has found the tab
 * icons and labels. A tab click first clears every highlight in resetImg, then setSelect hides all
 * created tabs and shows or adds the chosen one. The menu popup is built once and reused, and its
 * item clicks go to the inner OnClickLintener class.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import util.ChatHelper;
import util.CkLoginFunction;
import util.Constant;
import util.LoginCheck;
import util.SystemUtil;

import talretec.yg.syt.ygwabaoqu.AuctionClassActivity;
import talretec.yg.syt.ygwabaoqu.AuctionListActivity;
import talretec.yg.syt.ygwabaoqu.MainActivity;
import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.SearchActivity;

import widget.PopWinShare;

/**
 * 类名：AuctionFragment
 * 描述：拍卖首页主界面
 */
public class AuctionFragment extends Fragment implements View.OnClickListener {
    private EditText  search_textview;
    private LinearLayout auction_nav;
    private RelativeLayout hot_shot, ready, review,layout_search;
    private ImageView hot_shot_im, ready_im, review_im;
    private TextView hot_shot_tx, ready_tx, review_tx,pain_title;

    /**
     * Tab content fragments, null until their tab is first selected; setSelect creates each at
     * most once per fragment instance and afterwards only shows or hides it.
     */
    private Fragment tab01;
    private Fragment tab02;
    private Fragment tab03;

    private LinearLayout set_menus,paint_back;
    
    /**
     * Login helper bound to the host activity; the message menu item uses it both to gate opening
     * chat and to read the user id.
     */
    private  LoginCheck ck;

    /**
     * Popup menu, created on the first menu-button click and reused on every later click.
     */
    private PopWinShare popWinShare;

    /**
     * Root of the inflated layout; initView looks up every child view from it, so it must be set
     * before initView runs.
     */
    private  View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.auction_activity, container, false);
        ck =new  LoginCheck(getActivity());
        initView();
        // No resetImg call comes before this, so the two unselected tabs keep whatever icon and
        // text color the layout gives them.
        setSelect(0);
        initOnclick();
        return view;
    }

    /**
     * 功能描述:初始化所有点击事件
     */
    private void initOnclick() {
        hot_shot.setOnClickListener(this);
        ready.setOnClickListener(this);
        review.setOnClickListener(this);
        set_menus.setOnClickListener(this);
        paint_back.setOnClickListener(this);
    }

    // 初始化显示布局
    private void initView() {
        hot_shot = (RelativeLayout) view.findViewById(R.id.hot_shot);
        ready = (RelativeLayout) view.findViewById(R.id.ready);
        review = (RelativeLayout) view.findViewById(R.id.review);
        auction_nav = (LinearLayout) view.findViewById(R.id.auction_nav);
        hot_shot_im = (ImageView) view.findViewById(R.id.hot_shot_im);
        ready_im = (ImageView) view.findViewById(R.id.ready_im);
        review_im = (ImageView) view.findViewById(R.id.review_im);

        hot_shot_tx = (TextView) view.findViewById(R.id.hot_shot_tx);
        ready_tx = (TextView) view.findViewById(R.id.ready_tx);
        review_tx = (TextView) view.findViewById(R.id.review_tx);
        pain_title =(TextView)view.findViewById(R.id.pain_title);

        set_menus =(LinearLayout)view.findViewById(R.id.set_menus);
        paint_back =(LinearLayout)view.findViewById(R.id.paint_back);


        search_textview =(EditText)view.findViewById(R.id.search_textview);
        layout_search =(RelativeLayout) view.findViewById(R.id.layout_search);
        //跳转到搜索界面
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("stype",3);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //监听键盘事件
        search_textview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Continues only for the IME search action or an Enter key event; event is null
                // for plain IME actions, hence the null check before reading the key code, and
                // returning false leaves other actions to the system.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                ((InputMethodManager) search_textview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                String Keywords = search_textview.getText().toString().trim();
                //赋值给全局变量
                Constant.SEARCH_AUCTION_KEYWORDS =Keywords;
                Intent intent = new Intent(getActivity(), AuctionListActivity.class);
                Bundle bundle = new Bundle();
                // The list screen gets categoryid 0 and the keyword itself as its title.
                bundle.putLong("categoryid",0);
                bundle.putString("title",Keywords);
                intent.putExtras(bundle);
                startActivity(intent);
                // Returning true marks the search action as consumed.
                return true;
            }
        });
    }

    // 设置界面显示
    public void setSelect(int i) {
        Constant.SEARCH_AUCTION_KEYWORDS = "";
        // The tab fragments go through the activity's FragmentManager rather than a child manager
        // of this fragment.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every created tab first and then showing or adding one leaves a single tab
        // visible; e.g. choosing 1 when only tab01 exists hides tab01, creates tab02 with status 2
        // and adds it, all in one transaction.
        hideFragment(transaction);
        // Any index other than 0, 1 or 2 only hides the existing tabs and highlights nothing.
        switch (i) {
            case 0:
                if (tab01 == null) {
                    tab01 = new HotShotFragment();
                    transaction.add(R.id.auction_content, tab01);
                } else {
                    transaction.show(tab01);
                }
                hot_shot_im.setImageResource(R.mipmap.icon_arrow_up);
                hot_shot_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 1:
                if (tab02 == null) {
                    tab02 = new ReadyFragment();
                    Bundle bundle = new Bundle();
                    // ReadyFragment receives a long "status" argument of 2 when it is first
                    // created.
                    bundle.putLong("status", 2);
                    tab02.setArguments(bundle);
                    transaction.add(R.id.auction_content, tab02);
                } else {
                    transaction.show(tab02);
                }
                ready_im.setImageResource(R.mipmap.icon_arrow_up);
                ready_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 2:
                if (tab03 == null) {
                    tab03 = new ReviewFragment();
                    transaction.add(R.id.auction_content, tab03);
                } else {
                    transaction.show(tab03);
                }
                review_im.setImageResource(R.mipmap.icon_arrow_up);
                review_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
        }
        // commit schedules the transaction, so the hide, add and show steps are applied together
        // once it runs.
        transaction.commit();
    }

    /**
     * 功能描述:提交页面切换时的事务
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Only tabs that already exist are hidden; null ones are skipped because they have not
        // been added yet.
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
        if (tab03 != null) {
            transaction.hide(tab03);
        }
    }

    /**
     * 功能描述:重置所有图片颜色和背景色
     */
    public void resetImg() {
        // Every tab goes back to the unpressed arrow and black text; setSelect then re-highlights
        // the chosen tab.
        hot_shot_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        ready_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        review_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        hot_shot_tx.setTextColor(getResources().getColor(R.color.black));
        ready_tx.setTextColor(getResources().getColor(R.color.black));
        review_tx.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including back and menu, so those clicks also clear the current
        // tab highlight without selecting a new one.
        resetImg();
        // The back case calls setSelect(0) and then Return() on the host, which must be a
        // MainActivity or the cast throws ClassCastException.
        switch (v.getId()) {
            //后退按钮
            case R.id.paint_back:
                ((MainActivity)getActivity()).setSelect(0);
                ((MainActivity)getActivity()).Return();
                break;
            //分享和更多菜单
            case R.id.set_menus:
                //首先判断popWinShare是否为空
                if (popWinShare == null) {
                    // The listener, size and focus handling are set up only on the first menu
                    // click; later clicks just show the same popup again.
                    OnClickLintener listener = new OnClickLintener();

                    //设置菜单显示高度和宽度
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The density converts the dp sizes below to pixels with rounding: at density
                    // 2.0, width = (int)(130*2.0+0.5) = 260 px and height = (int)(200*2.0+0.5) =
                    // 400 px.
                    float density = dm.density;

                    //根据手机分辨率从dp转成为px
                    int width = (int) (130 * density + 0.5f);
                    int height = (int) (200 * density + 0.5f);
                    popWinShare = new PopWinShare(getActivity(), listener, width, height);

                    //监听焦点
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // When the content view loses focus the popup is dismissed, so it
                            // closes once focus moves elsewhere.
                            if (!hasFocus) {
                                popWinShare.dismiss();
                            }
                        }
                    });
                }
                // The popup is made focusable before it is shown, so it can take focus while it is
                // on screen.
                popWinShare.setFocusable(true);
                // Anchored to the top-right of the window, 20 px in from the right edge, with a y
                // offset taken from SystemUtil.getStatusHeight.
                popWinShare.showAtLocation(set_menus,
                        Gravity.RIGHT | Gravity.TOP, 20, SystemUtil.getStatusHeight(getActivity()));
                popWinShare.update();
                break;
            // Each tab header maps to a fixed index: hot_shot 0, ready 1, review 2.
            case R.id.hot_shot:
                setSelect(0);
                break;
            case R.id.ready:
                setSelect(1);
                break;
            case R.id.review:
                setSelect(2);
                break;
        }
    }

    /**
     * PopupWindow的监听事件
     */
    class OnClickLintener implements View.OnClickListener {
        /**
         * Handles popup item clicks by id; the category and home items dismiss the popup after
         * acting, while the share and message items leave it open.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_share:   //分享
                    // The share SDK is initialized on every share click, just before a OnekeyShare
                    // is built and shown.
                    ShareSDK.initSDK(getActivity());
                    OnekeyShare oks = new OnekeyShare();
                    oks.show(getActivity());
                    break;
                case R.id.layout_type:  //宝贝分类
                    Intent intent =new Intent(getActivity(),AuctionClassActivity.class);
                    startActivity(intent);
                    popWinShare.dismiss();
                    break;
                case R.id.layout_home:  //返回首页
                    ((MainActivity)getActivity()).ShowHome();
                    popWinShare.dismiss();
                    break;
                case R.id.layout_notice: //消息列表
                    // The chat redirect is passed as a CkLoginFunction callback instead of being
                    // called directly, so LoginCheck.CkLoginStatus decides whether it runs; the
                    // callback reads the user id from ck.
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            ChatHelper.RedirctToChat(getActivity(),1,ck.GetUserId(),-1L);
                        }
                    });
                    break;
            }
        }
    }
}
