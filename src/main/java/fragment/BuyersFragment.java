/*
 * Shows a buyer's personal center: a header with login state, account number, points, coupons,
 * avatar and member level, and a ten-tile grid of shortcuts to other screens. Each onResume posts
 * message 0 to the handler, which reads the "buyeraccount" preferences and either shows the login
 * button or fills the header and calls getData. getData uses cached user-center data or asks the
 * presenter on a worker thread. The presenter's callback stores the entity and posts message 1,
 * which binds the views and caches the result. The header and grid tile 2 both open account
 * management for a result, which reloads data on RESULT_OK.
 */
package fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.User.UserCenterEntity;

import presenter.UserCenterPersenter;

import util.Cache.UserCache;
import util.ICache;

import view.IUserCenterView;

import talretec.yg.syt.ygwabaoqu.AccountManageMentActivity;
import talretec.yg.syt.ygwabaoqu.AfterSaleActivity;
import talretec.yg.syt.ygwabaoqu.BuyerAuctionManagementActivity;
import talretec.yg.syt.ygwabaoqu.BuyerCustomManagementActivity;
import talretec.yg.syt.ygwabaoqu.BuyerLoginActivity;
import talretec.yg.syt.ygwabaoqu.CouponActivity;
import talretec.yg.syt.ygwabaoqu.FavoritesActivity;
import talretec.yg.syt.ygwabaoqu.FootPrintActivity;
import talretec.yg.syt.ygwabaoqu.MemberIntegralActivity;
import talretec.yg.syt.ygwabaoqu.MyCommentsActivity;
import talretec.yg.syt.ygwabaoqu.MyOrderActivity;
import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.ReciveAddressActivity;
import talretec.yg.syt.ygwabaoqu.SellerNewsActivity;
import talretec.yg.syt.ygwabaoqu.SetUpActivity;
import talretec.yg.syt.ygwabaoqu.ShoppingCarActivity;

import widget.CircleImageView;

/**
 * 采购商个人中心
 */

public class BuyersFragment extends Fragment implements View.OnClickListener, IUserCenterView {
    /**
     * Request code for account management; onActivityResult matches it to reload the header data
     * when that screen returns RESULT_OK.
     */
    private static final int START_ACCOUNTMENT_CODE = 120;//返回到这个界面
    private GridView gridView;//传布局文件
    private Button buyer_click_login;
    private String[] mItemTexts = {"1", "2", "3", "4", "5", "6", "7", "8", "9","10"};//这是数据的集合
    /**
     * Tile icons in grid order. The adapter's count comes from this array, so it and mItemClasses
     * must keep the same length and order: index i pairs icon i with label i and with click case
     * i.
     */
    private int[] mItemImgs = {R.mipmap.cont_ic_order, R.mipmap.cont_ic_pj, R.mipmap.cont_ic_user,
            R.mipmap.cont_ic_sh, R.mipmap.cont_ic_keep2, R.mipmap.cont_ic_zj, R.mipmap.cont_ic_shopingcar,
            R.mipmap.cont_ic_add, R.mipmap.cont_ic_jp_tu, R.mipmap.cont_ic_custom};//传图片参数
    private String[] mItemClasses = {"我的订单","商品评价", "账户管理", "退款/售后", "收藏夹", "足迹", "购物车", "收货地址", "竞拍管理","定制管理"};
    private TextView buyer_number;
    private View view;
    private int requestCode;
    private GridAdapter gridAdapter;//数据填充器
    private LinearLayout buyer_information;
    private TextView vip_number;
    private LinearLayout coupon_lin;//优惠券
    private LinearLayout available_points_lin;//可用积分
    /**
     * Latest user-center data, set from the cache in getData or from the presenter callback;
     * BindView reads it, so it must be non-null before BindView runs.
     */
    private UserCenterEntity entity;
    private UserCenterPersenter userCenterPersenter;
    private TextView coupon;//优惠券显示数量
    private TextView available_points;//可用积分显示数量
    private ImageButton setup;
    private CircleImageView head_port;
    private TextView s1;
    private ICache<UserCenterEntity> cache;
    private LinearLayout News;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.buyer_activity, container, false);
        initView();
        view.setClickable(true);//将当前的view设为可点击
        // The cache must exist before getData, which reads from it first. getData runs from onResume's handler
        // case 0 alone: a second request here could cache the last buyer's figures again after a logout.
        cache = new UserCache();//赋值
        // The fragment's handler is passed in so that tile 2 can route through message 9 instead
        // of the adapter starting that screen itself.
        gridAdapter = new GridAdapter(getActivity(), mItemClasses, mItemImgs,handler);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();//放置数据改变，更新控件
        implementsOnclick();//设置可点击的方法
        return view;
    }

    /**
     * 获取数据，先取缓存，没有缓存再请求网络
     */
    private void getData() {
        // A stored userid of 0, the default when the key is absent, means no buyer is signed in,
        // and nothing is loaded.
        final long userid =getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE).getLong("userid",0);
        if (userid!=0){
        UserCenterEntity entity = cache.getCache(getActivity(), "api/v1/users/data");//取出缓存
        // A cache hit binds at once on the calling thread; a miss starts a request whose answer
        // arrives later through getUserCenterData.
        if (entity != null) {
            this.entity = entity;
            BindView();//装载控件
        } else {
            // A new presenter is made on each cache miss, and its request runs on a plain thread
            // so the caller is not blocked.
            userCenterPersenter = new UserCenterPersenter(this);//传参
            new Thread() {
                public void run() {
                    userCenterPersenter.getUserCenterData(userid);
                }
            }.start();
        }
        }
    }

    @Override
    public void getUserCenterData(UserCenterEntity entity) {
        // Only stores the entity and posts to the handler, so view work runs on the handler's
        // looper and not on the caller's thread. A null result posts -1, which no handler case
        // matches, so the header keeps its current values.
        if (entity != null) {
            this.entity = entity;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * 装载控件
     */
    private void BindView() {
        // Concatenating with "" turns the values into text for setText.
        available_points.setText(entity.getIntergral() + "");
        coupon.setText(entity.getUserCoupon() + "");
        // An empty photo URL falls back to the bundled portrait; otherwise Glide loads the URL
        // into the round image. getPhoto must not return null, since equals is called on its
        // result.
        if (!entity.getPhoto().equals("")) {
            Glide.with(getActivity()).load(entity.getPhoto()).into(head_port);
        }else{
            head_port.setImageResource(R.mipmap.head_portrait);
        }
        /***
         * 显示会员等级
         */
        ShowStar(entity.getGradeName());
    }

    /**
     * 设置点击事件
     */
    private void implementsOnclick() {
        // Grid tiles get their own listeners in the adapter; only these header widgets go through
        // this fragment's onClick.
        coupon_lin.setOnClickListener(this);
        buyer_click_login.setOnClickListener(this);
        buyer_information.setOnClickListener(this);
        available_points_lin.setOnClickListener(this);
        News.setOnClickListener(this);
        setup.setOnClickListener(this);
    }

    //注册控件
    private void initView() {
        buyer_number = (TextView) view.findViewById(R.id.buyer_number);//客户的电话
        gridView = (GridView) view.findViewById(R.id.buyer_grid);//传布局的文件
        coupon_lin = (LinearLayout) view.findViewById(R.id.coupon_lin);//优惠券整个控件
        available_points_lin = (LinearLayout) view.findViewById(R.id.available_points_lin);
        buyer_click_login = (Button) view.findViewById(R.id.buyer_click_login);//点击登录
        buyer_information = (LinearLayout) view.findViewById(R.id.buyer_information);//个人信息详情
        vip_number = (TextView) view.findViewById(R.id.vip_number);//vip号码
        available_points = (TextView) view.findViewById(R.id.available_points_text);//可用积分
        coupon = (TextView) view.findViewById(R.id.coupon_count_text);//优惠券数量
        head_port = (CircleImageView) view.findViewById(R.id.head_port);
        s1 = (TextView) view.findViewById(R.id.start1);
        News = (LinearLayout) view.findViewById(R.id.news);
        setup = (ImageButton) view.findViewById(R.id.setup);
    }

    /**
     * 显示会员等级
     */
    private void ShowStar(String star) {
        // Maps the grade name to a short label, e.g. "三级会员" becomes "Lv3". Any name not listed
        // leaves the label as it was, and a null name throws, as switching on a null String does.
        switch (star) {
            case "一级会员":
                s1.setText("Lv1");
                break;
            case "二级会员":
                s1.setText("Lv2");
                break;
            case "三级会员":
                s1.setText("Lv3");
                break;
            case "四级会员":
                s1.setText("Lv4");
                break;
            case "五级会员":
                s1.setText("Lv5");
                break;
            case "六级会员":
                s1.setText("Lv6");
                break;
            case "七级会员":
                s1.setText("Lv7");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches header clicks by view id; ids not listed here do nothing.
        switch (v.getId()) {
            //进入个人设置
            case R.id.buyer_information:
                startForAccountActivity();
                break;
            //点击登录
            case R.id.buyer_click_login:
                // Passes "people" as 0, the same value the setup screen receives below.
                startActivity(new Intent(getActivity(), BuyerLoginActivity.class).putExtra("people", 0));
                break;
            //可用积分
            case R.id.available_points_lin:
                Intent intent = new Intent(getActivity(), MemberIntegralActivity.class);
                startActivity(intent);
                break;
            //优惠券
            case R.id.coupon_lin:
                Intent coupon_intent = new Intent(getActivity(), CouponActivity.class);
                Bundle bundle = new Bundle();
                // The coupon screen receives mode as the String "1" inside a bundle.
                bundle.putString("mode","1");
                coupon_intent.putExtras(bundle);
                startActivity(coupon_intent);
                break;
            case R.id.news:
                startActivity(new Intent(getActivity(), SellerNewsActivity.class));
                break;
            //设置
            case R.id.setup:
                Intent setup_intent = new Intent(getActivity(), SetUpActivity.class);
                Bundle setup_bundle = new Bundle();
                setup_bundle.putInt("people", 0);
                setup_intent.putExtras(setup_bundle);
                startActivity(setup_intent);
                break;
        }
    }

    /**
     * 跳转到账户管理界面
     */
    private void startForAccountActivity() {
        Intent intent = new Intent(getActivity(), AccountManageMentActivity.class);
        // Started for a result so that onActivityResult can reload data when account management
        // finishes with RESULT_OK.
        startActivityForResult(intent, START_ACCOUNTMENT_CODE);
    }

    private void init() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If data is null, getStringExtra throws; the catch prints the exception, and the
        // result-code check below still runs.
        try {
            String phone = data.getStringExtra("buyer_phone");
            switch (requestCode) {
                // Request code 2 switches the header back to the logged-out layout.
                case 2:
                    buyer_information.setVisibility(View.GONE);
                    buyer_click_login.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = getActivity();
        // Only START_ACCOUNTMENT_CODE with RESULT_OK reloads, and getData then serves the cached
        // entity if the cache returns one.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case START_ACCOUNTMENT_CODE:
                    getData();
                    //手机号码不一样要从新传参进行显示
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Posting rather than calling directly defers the login check until the handler takes
        // message 0. It repeats on every resume, such as after coming back from the login screen.
        handler.sendEmptyMessage(0);
        super.onResume();
        Log.i("activity","onResume");
    }

    /**
     * A Handler built without a Looper argument binds to the thread that creates the fragment;
     * messages 0, 1 and 9 are handled and any other is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // getActivity() returns null once the fragment is detached, so this can throw;
                    // the exception is printed and the header is left unchanged.
                    try {
                        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                        String username = sharedPreferences.getString("username", "");
                        String pwd = sharedPreferences.getString("password", "");
                        long Userid = sharedPreferences.getLong("userid",0);
                        // The signed-in header needs both a non-empty username and a non-zero
                        // userid; e.g. userid 1024 is shown as "1024" in vip_number.
                        if (!username.isEmpty() && Userid != 0) {
                            buyer_click_login.setVisibility(View.GONE);
                            buyer_information.setVisibility(View.VISIBLE);
                            buyer_number.setText(username);
                            String id = Userid + "";
                            vip_number.setText(id);
                            getData();
                        } else {
                            buyer_click_login.setVisibility(View.VISIBLE);
                            buyer_information.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    startForAccountActivity();
                    break;
                case 1:
                    // The answer can arrive after the fragment is detached, and then nothing is
                    // bound or cached.
                    if (getActivity() == null) {
                        break;
                    }
                    BindView();
                    // Stores the entity under the same key that getData reads, with the argument
                    // 600, so later getData calls can take it from the cache.
                    cache.PutCache(getActivity(), "api/v1/users/data", entity, 600);
                    break;
            }
        }
    };

    /**
     * Adapter over parallel arrays of labels and icon ids; each tile's click opens the screen for
     * its index.
     */
    private class GridAdapter extends BaseAdapter {
        private Context context;//上下文
        private int[] gridImagelist;//图片参数
        private String[] gridtextlist;
        private Handler handler;

        public GridAdapter(Context context, String[] gridtextlist, int[] gridImagelist, Handler handler) {
            this.gridtextlist = gridtextlist;
            this.gridImagelist = gridImagelist;
            this.context = context;
            this.handler = handler;
        }

        @Override
        public int getCount() {
            // The count follows the image array, so a shorter label array would throw in getView.
            return gridImagelist.length;//取出集合的长度可以使用.length方法
        }

        @Override
        public Object getItem(int position) {
            return gridImagelist[position];//返回图片资源
        }

        @Override
        public long getItemId(int position) {
            return position;//返回位置
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Child views are looked up and kept in a ViewHolder tag only for new rows; recycled
            // rows reuse the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.center_layout_item, null);//传布局
                viewHolder = new ViewHolder();
                viewHolder.layout_image = (ImageView) convertView.findViewById(R.id.item_image);
                viewHolder.layout_item = (LinearLayout) convertView.findViewById(R.id.item_layout);
                viewHolder.layout_text = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.layout_image.setImageResource(gridImagelist[position]);
            viewHolder.layout_text.setText(gridtextlist[position] + "");

            // The listener is set on every bind and replaces the one from the view's earlier
            // position, so the captured position always matches the tile shown.
            viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            Intent intent0 = new Intent(context, MyOrderActivity.class);
                            startActivity(intent0);
                            break;
                        case 1:
                            Intent intent1 = new Intent(getActivity(), MyCommentsActivity.class);
                            startActivity(intent1);
                            break;
                        case 2:
                            // Account management goes through the fragment's handler as message 9,
                            // so it starts for a result. E.g. tapping the third tile, "账户管理",
                            // reloads data when that screen returns RESULT_OK.
                            handler.sendEmptyMessage(9);
                            break;
                        case 3:
                            Intent intent3 = new Intent(getActivity(), AfterSaleActivity.class);
                            startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(getActivity(), FavoritesActivity.class);
                            startActivity(intent4);
                            break;
                        case 5:
                            Intent intent5 = new Intent(getActivity(), FootPrintActivity.class);
                            startActivity(intent5);
                            break;
                        case 6:
                            Intent intent6 = new Intent(getActivity(), ShoppingCarActivity.class);
                            startActivity(intent6);
                            break;
                        case 7:
                            Intent intent7 = new Intent(getActivity(), ReciveAddressActivity.class);
                            startActivity(intent7);
                            break;
                        case 8:
                            Intent intent8 = new Intent(getActivity(), BuyerAuctionManagementActivity.class);
                            startActivity(intent8);
                            break;
                        case 9:
                            Intent intent9 = new Intent(getActivity(), BuyerCustomManagementActivity.class);
                            startActivity(intent9);
                            break;
                    }
                }
            });
            return convertView;//最后创建一个view把Gridview创建好
        }

        private class ViewHolder {
            private ImageView layout_image;
            private LinearLayout layout_item;
            private TextView layout_text;
        }
    }
}
