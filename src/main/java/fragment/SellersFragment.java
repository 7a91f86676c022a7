/*
 * Builds the seller home screen. The header shows the shop's avatar, QR image, today's order count
 * and amount, a star row and a level, all read from a JSON snapshot cached under the current shop
 * id. Below it a grid of management shortcuts each opens a seller activity. Login state comes from
 * the "buyeraccount" preferences and decides whether the shop panel or the login button is shown.
 * The first grid cell does not start an activity: it posts message 1 to the fragment's handler,
 * which builds and shows a full-screen quick-publish popup whose rows open the publishing screens.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import enty.seller.SellerInfoModel;

import java.util.ArrayList;
import java.util.List;

import util.ACache;
import util.LoginCheck;
import util.WindowFrameUtils;
import util.Constant;

import talretec.yg.syt.ygwabaoqu.AddArticeActivity;
import talretec.yg.syt.ygwabaoqu.AddProductActivity;
import talretec.yg.syt.ygwabaoqu.AdvertiseLocationManagementActivity;
import talretec.yg.syt.ygwabaoqu.AdvertiseManagementActivity;
import talretec.yg.syt.ygwabaoqu.ArticleManageActivity;
import talretec.yg.syt.ygwabaoqu.CustomManagementActivity;
import talretec.yg.syt.ygwabaoqu.CustomerManageMentActivity;
import talretec.yg.syt.ygwabaoqu.IncomeActivity;
import talretec.yg.syt.ygwabaoqu.ProductManagementActivity;
import talretec.yg.syt.ygwabaoqu.QuickReleaseActivity;
import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.SellerAfterSalesActivity;
import talretec.yg.syt.ygwabaoqu.SellerAuctionManagementActivity;
import talretec.yg.syt.ygwabaoqu.SellerNewsActivity;
import talretec.yg.syt.ygwabaoqu.SetUpActivity;
import talretec.yg.syt.ygwabaoqu.SellerOrderManagementActivity;
import talretec.yg.syt.ygwabaoqu.ShopManageMentActivity;
import talretec.yg.syt.ygwabaoqu.StatisticsActivity;

import widget.CircleImageView;

/**
 * Fragment-level onClick covers only the shop panel, the news entry and the settings button; grid
 * cells and popup rows install their own anonymous listeners.
 */
public class SellersFragment extends Fragment implements View.OnClickListener {


    private View view;
    private LinearLayout buyer_input, news;
    private GridView gridView;
    private Button seller_click_login;
    private TextView title;
    private GridAdapter gridAdapter;
    private TextView shop_no, sellers_level, sellers_number, buypay_number, amount_pay;
    private ImageView rcode_image, sellers_start1, sellers_start2, sellers_start3, sellers_start4, sellers_start5;
    /**
     * Holds the five star views in display order, filled by initView, so index i is star number
     * i+1; onCreateView reveals the first shoplevel entries.
     */
    private List<ImageView> imgViewList = new ArrayList<ImageView>();
    CircleImageView sellers_head_port;
    private int requestCode;
    private ImageButton setup;
    /**
     * Labels and icons are paired by index, and the adapter takes its cell count from mItemImgs,
     * so both arrays must keep the same length and order; the grid click switch also depends on
     * these positions.
     */
    private String[] mItemClasses = {"快速发布", "竞拍管理", "店铺管理", "商品管理", "订单管理", "退款/售后", "客户管理", "统计", "收支", "定制管理", "资讯管理", "广告管理", "教育直播"};
    private int[] mItemImgs = {R.mipmap.cont_ic_issue, R.mipmap.cont_ic_jp_tu, R.mipmap.cont_ic_shop_p, R.mipmap.cont_ic_com, R.mipmap.cont_ic_order, R.mipmap.cont_ic_sh, R.mipmap.cont_ic_sellers_user,
            R.mipmap.cont_ic_stat, R.mipmap.cont_ic_income, R.mipmap.cont_ic_custom,R.mipmap.cont_ic_zx, R.mipmap.cont_ic_ad,R.mipmap.cont_ic_edu_2};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sellers_activity, container, false);
        // initView must run before every later step here, since they all read the view fields it
        // assigns.
        initView();
        view.setClickable(true);
        // Login state is applied before the cached shop figures, so the panel visibility is set
        // whether or not a snapshot exists.
        ShowLoginInfoBox();
        implementsOnclick();
        title.setText("卖家");
        // The fragment's handler is passed in so the first grid cell can be routed through
        // handleMessage instead of opening an activity from inside the adapter.
        gridAdapter = new GridAdapter(getActivity(), mItemClasses, mItemImgs, handler);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        LoginCheck loginCheck=new LoginCheck(getActivity());
        ACache aCache = ACache.get(getActivity());
        // The cache key is the endpoint path with the shop id appended, so each shop keeps its own
        // snapshot; a miss returns null and takes the else branch.
        String strData = aCache.getAsString("api/seller/sellers"+loginCheck.GetShopID());
        SellerInfoModel sellerInfoModel;
        if (strData != null) {
            sellerInfoModel = JSON.parseObject(strData, SellerInfoModel.class);
            Glide.with(getActivity()).load(sellerInfoModel.getShoppic()).into(sellers_head_port);
            // The QR code field is a relative path joined onto Constant.StateIP to form the image
            // address.
            Glide.with(getActivity()).load(Constant.StateIP + sellerInfoModel.getShopercode()).into(rcode_image);
            buypay_number.setText(sellerInfoModel.getTodaycount() + "");
            amount_pay.setText("￥" +sellerInfoModel.getTodaymoney() + "");
            // The level is truncated to int, so 3.7 becomes 3 and the first three stars are made
            // visible; the loop only reveals stars and never hides any.
            int star=(int) sellerInfoModel.getShoplevel();
            for(int i=0;i<star;i++){
                imgViewList.get(i).setVisibility(View.VISIBLE);
            }
            sellers_level.setText("Lv" + sellerInfoModel.getSellerlevel());
        } else {
            // On a cache miss only the avatar gets a placeholder; the counts, stars and level text
            // stay as the layout inflated them.
            sellers_head_port.setImageResource(R.mipmap.head_portrait);
        }
        return view;
    }

    private void implementsOnclick() {
        news.setOnClickListener(this);
        seller_click_login.setOnClickListener(this);
        setup.setOnClickListener(this);
    }

    private void initView() {
        sellers_number = (TextView) view.findViewById(R.id.sellers_number);
        buyer_input = (LinearLayout) view.findViewById(R.id.buyer_input);
        seller_click_login = (Button) view.findViewById(R.id.seller_click_login);
        news = (LinearLayout) view.findViewById(R.id.news);
        setup = (ImageButton) view.findViewById(R.id.setup);
        gridView = (GridView) view.findViewById(R.id.buyer_grid);
        title = (TextView) view.findViewById(com.daasuu.ei.R.id.title);
        shop_no = (TextView) view.findViewById(R.id.shop_no);
        sellers_level = (TextView) view.findViewById(R.id.sellers_level);
        sellers_number = (TextView) view.findViewById(R.id.sellers_number);
        sellers_head_port = (CircleImageView) view.findViewById(R.id.sellers_head_port);
        rcode_image = (ImageView) view.findViewById(R.id.rcode_image);
        buypay_number = (TextView) view.findViewById(R.id.buypay_number);
        amount_pay = (TextView) view.findViewById(R.id.amount_pay);
        sellers_start1 = (ImageView) view.findViewById(R.id.sellers_start1);
        sellers_start2 = (ImageView) view.findViewById(R.id.sellers_start2);
        sellers_start3 = (ImageView) view.findViewById(R.id.sellers_start3);
        sellers_start4 = (ImageView) view.findViewById(R.id.sellers_start4);
        sellers_start5 = (ImageView) view.findViewById(R.id.sellers_start5);

        imgViewList.add(sellers_start1);
        imgViewList.add(sellers_start2);
        imgViewList.add(sellers_start3);
        imgViewList.add(sellers_start4);
        imgViewList.add(sellers_start5);


        buyer_input.setOnClickListener(this);
    }

    /**
     * Reads the shop id and user name saved in the "buyeraccount" preferences; an empty shop id is
     * treated as logged out and leaves every view unchanged.
     */
    private void ShowLoginInfoBox() {
        SharedPreferences preferences = getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
        String shopid = preferences.getString("shopid", "");
        String username = preferences.getString("username", "");
        Log.i("shopid", shopid);
        Log.i("username", username);
        // getString falls back to "", so this single check covers both a missing key and a stored
        // empty value.
        if (!shopid.equals("")) {
            buyer_input.setVisibility(View.VISIBLE);
            seller_click_login.setVisibility(View.GONE);
            shop_no.setText(shopid);
            sellers_number.setText(username);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyer_input:
                startActivity(new Intent(getActivity(), ShopManageMentActivity.class));
                break;
            case R.id.news:
                startActivity(new Intent(getActivity(), SellerNewsActivity.class));
                break;
            case R.id.setup:
                // The settings screen is the only target here that gets an extra: the int "people"
                // with value 1, passed in a Bundle.
                Intent setup_intent = new Intent(getActivity(), SetUpActivity.class);
                Bundle setup_bundle = new Bundle();
                setup_bundle.putInt("people", 1);
                setup_intent.putExtras(setup_bundle);
                startActivity(setup_intent);
                break;
        }
    }

    /**
     * Adapter over the fragment's parallel label and icon arrays; its handler is used only by cell
     * 0, and the other cells start activities through the enclosing fragment.
     */
    private class GridAdapter extends BaseAdapter {
        private String[] gridtextlist;
        private int[] gridImagelist;
        private Context context;
        private Handler handler;

        public GridAdapter(Context context, String[] gridtextlist, int[] gridImagelist, Handler handler) {
            this.gridtextlist = gridtextlist;
            this.gridImagelist = gridImagelist;
            this.context = context;
            this.handler = handler;
        }

        @Override
        public int getCount() {
            // The cell count comes from the icon array, so a label array of a different length
            // would fall out of step.
            return gridImagelist.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the drawable resource id for the cell, not its label.
            return gridImagelist[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Holder pattern: a new row is inflated once and its child views cached in the tag,
            // and recycled rows reuse that holder so findViewById does not run on every bind.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.center_layout_item, null);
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

            // The listener is replaced on every bind because it captures position; a recycled row
            // keeping its old listener would open the screen for the position it showed before.
            viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (position) {
                        case 0:
                            // Cell 0 only posts message 1, so the popup is built later in
                            // handleMessage on the handler's looper.
                            handler.sendEmptyMessage(1);
                            break;
                        case 1:
                            Intent intent1 = new Intent(getActivity(), SellerAuctionManagementActivity.class);
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent9 = new Intent(getActivity(), ShopManageMentActivity.class);
                            startActivity(intent9);
                            break;
                        case 3:
                            Intent intent10 = new Intent(getActivity(), ProductManagementActivity.class);
                            startActivity(intent10);
                            break;
                        case 4:
                            Intent intent8 = new Intent(getActivity(), SellerOrderManagementActivity.class);
                            startActivity(intent8);
                            break;
                        case 5:
                            Intent intent7 = new Intent(getActivity(), SellerAfterSalesActivity.class);
                            startActivity(intent7);
                            break;
                        case 6:
                            Intent intent6 = new Intent(getActivity(), CustomerManageMentActivity.class);
                            startActivity(intent6);
                            break;
                        case 7:
                            Intent intent5 = new Intent(getActivity(), StatisticsActivity.class);
                            startActivity(intent5);
                            break;
                        case 8:
                            Intent intent4 = new Intent(getActivity(), IncomeActivity.class);
                            startActivity(intent4);
                            break;
                        case 9:
                            Intent intent3 = new Intent(getActivity(), CustomManagementActivity.class);
                            startActivity(intent3);
                            break;
                        case 10:
                            Intent intent2 = new Intent(getActivity(), ArticleManageActivity.class);
                            startActivity(intent2);
                            break;
                        case 11:
                            Intent intent11 = new Intent(getActivity(), AdvertiseManagementActivity.class);
                            startActivity(intent11);
                            break;

                    }
                }
            });

            return convertView;

        }

        private class ViewHolder {
            private LinearLayout layout_item;
            private ImageView layout_image;
            private TextView layout_text;

        }
    }

    /**
     * Created as a field initializer with no looper argument, so it dispatches on the thread that
     * constructs the fragment; only what == 1 is handled, and it opens the quick-publish popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The returned window is kept in pop so that the popup's cancel row can
                    // dismiss it later.
                    pop = CreatePopupWindow(getActivity(), R.layout.layout_quick_pop);
                    break;
            }
        }
    };


    /**
     * Assigned only in handleMessage and read by the cancel listener, which can run only after the
     * window is shown and returned.
     */
    protected PopupWindow pop;

    public RelativeLayout cancel, adv_relase_layout, zx_relase_layout, jp_relase_layout, product_relase_layout;

    /**
     * Inflates layoutstyle, wires its four publish rows and its cancel row, then shows the window
     * full screen at the bottom, raised by the bottom bar height, and returns it. The layout must
     * contain the ids cancel, adv_relase_layout, zx_relase_layout, jp_relase_layout and
     * product_relase_layout, or the listener setup fails.
     */
    public PopupWindow CreatePopupWindow(Context context, int layoutstyle) {
        PopupWindow mPopupWindow = null;
        if (null == mPopupWindow) {
            View po = View.inflate(context, layoutstyle, null);
            cancel = (RelativeLayout) po.findViewById(R.id.cancel);
            // 广告投放
            adv_relase_layout = (RelativeLayout) po.findViewById(R.id.adv_relase_layout);
            // 资讯投放
            zx_relase_layout = (RelativeLayout) po.findViewById(R.id.zx_relase_layout);
            // 竞拍商品
            jp_relase_layout = (RelativeLayout) po.findViewById(R.id.jp_relase_layout);
            // 普通商品
            product_relase_layout = (RelativeLayout) po.findViewById(R.id.product_relase_layout);
            adv_relase_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AdvertiseLocationManagementActivity.class);
                    startActivity(intent);
                }
            });

            zx_relase_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AddArticeActivity.class);
                    startActivity(intent);
                }
            });

            jp_relase_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), QuickReleaseActivity.class);
                    startActivity(intent);
                }
            });

            product_relase_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AddProductActivity.class);
                    startActivity(intent);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through the field pop, which handleMessage has assigned by the time any
                    // row can be tapped.
                    pop.dismiss();
                }
            });

            mPopupWindow = new PopupWindow(po, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // PopupWindow needs a background drawable for outside touches to dismiss it; a fully
            // transparent ColorDrawable meets that without changing the look.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);

            int height = po.getHeight();

            final int pophieight = getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);

            Display defaultDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            int heightPixels = defaultDisplay.getHeight();

            int bottonHeight = WindowFrameUtils.getBottomStatusHeight(getActivity());
            // Gravity.BOTTOM with a y offset of bottonHeight lifts the window by the bottom bar's
            // height in pixels.
            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, bottonHeight);
            final PopupWindow finalMPopupWindow = mPopupWindow;
            // Only touches that reach the root itself, not those taken by a clickable row, dismiss
            // the window; the final copy lets the anonymous listener refer to it.
            po.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    finalMPopupWindow.dismiss();
                    return false;
                }
            });
        }
        return mPopupWindow;
    }
}
