/*
 * Lists the buyer's orders in delivery state (orderstate 3) for the ordertype given in the
 * fragment arguments. Orders are fetched on a worker thread through MyOrderPresenter, and results
 * come back through the IMyOrderView and IOrderItemView callbacks, each posting a code to
 * refreshHandler. The handler rebuilds the list, shows the empty image, or opens one of two lazily
 * built popups. Code 5 opens a six-character password popup that confirms receipt of the order in
 * Constant.OrderID, and the result returns as code 6, which reloads the list. Code 7 loads that
 * order's items and shows them in a second popup, filled when code 8 arrives. The adapter receives
 * the handler, and this class itself posts neither 5 nor 7.
 */
package fragment;

import adapter.DistributionAdapter;
import adapter.OrderItemSelectAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import enty.Data;
import enty.Order;
import enty.OrderItemClass;
import enty.Success;

import java.util.ArrayList;
import java.util.List;

import presenter.MyOrderPresenter;
import presenter.OrderItemSelectPresenter;

import util.Constant;

import view.IMyOrderView;
import view.IOrderItemView;

import talretec.yg.syt.ygwabaoqu.R;

import widget.RefreshableView;

/**
 * 功能介绍描述：配送Fragment
 */
public class DistributionFragment extends Fragment  implements IMyOrderView,IOrderItemView{
    /**
     * Replaced by the presenter's list on each load and set to null when the load returns nothing.
     */
    public List<Data> dpay_list = new ArrayList<Data>();
    private DistributionAdapter distributionAdapter;
    private View view;
    private ListView dpay_listview;
    private ImageView no_data_img;
    private ListView item_listview;
    /**
     * Password popup for confirming receipt; built once on first show and reused afterwards.
     */
    private PopupWindow popWindow;
    /**
     * Popup listing the items of one order; built once, like popWindow.
     */
    private PopupWindow pop2;
    /**
     * Set before code 6 is posted, so the handler reads the result that triggered it.
     */
    private Success success;
    private ProgressBar mProBar;
    private Button close_pop;
    RefreshableView refreshableView;
    /**订单信息展示  */
    private MyOrderPresenter myOrderPresenter;
    private OrderItemSelectPresenter orderItemSelectPresenter;
    private OrderItemSelectAdapter orderItemSelectAdapter;
    private List<OrderItemClass> itemlist;
    private long userid;//用户id
    private int OrderType;//订单类型
    private int orderstate;//订单状态
    /**
     * Codes: 0 shows orders, 1 shows the network toast, 2 shows the empty image, 5 and 7 open
     * popups, 6 handles a receipt result, and 8 fills the item popup.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The adapter is given this handler, so its rows can post codes back to this
                    // switch.
                    distributionAdapter = new DistributionAdapter(getActivity(),
                            dpay_list, refreshHandler);
                    dpay_listview.setAdapter(distributionAdapter);
                    distributionAdapter.notifyDataSetChanged();
                    no_data_img.setVisibility(View.GONE);
                    dpay_listview.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    Toast.makeText(getActivity(),"请连接网络",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    dpay_listview.setVisibility(View.GONE);
                    no_data_img.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    showPopupWindow();
                    break;
                case 6:
                    // On success the list is reloaded and the popup closed. On failure the server
                    // message is shown and the popup stays open so the password can be re-entered.
                    if (success.isSuccess() == true) {
                        Toast.makeText(getActivity(), "收货成功", Toast.LENGTH_SHORT).show();
                        init();
                        popWindow.dismiss();
                    } else {
                        Toast.makeText(getActivity(), success.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The item fetch starts before the popup is built. Code 8 cannot be handled until
                // this message returns, so item_listview is assigned by then.
                case 7:
                    CreateOrderItemData();
                    showOrderItemPopupWindow();
                    break;
                case 8:
                    // An empty list clears the adapter, so items from a previously viewed order do
                    // not stay in the popup.
                    if(itemlist.size()!=0){
                        orderItemSelectAdapter = new OrderItemSelectAdapter(getActivity(),itemlist);
                        item_listview.setAdapter(orderItemSelectAdapter);
                        orderItemSelectAdapter.notifyDataSetChanged();
                    } else {
                        orderItemSelectAdapter = null;
                        item_listview.setAdapter(null);
                    }
                    break;

            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dpay_fragment,container, false);
        initView();
        // The empty image is looked up here rather than in initView; it must be set before init's
        // result can reach codes 0 or 2.
        no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
        // The fragment needs arguments: getArguments returns null when none were set. getInt
        // yields 0 if the "ordertype" key is missing.
        OrderType = getArguments().getInt("ordertype");
        init();
        dpay_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        return view;
    }

    private void init() {
        // The activity is captured on the calling thread; when the fragment is detached it is null
        // and no fetch starts.
        final Context context = getActivity();
        if (context == null) {
            return;
        }
        // A new presenter replaces the old one on each load, and the password button uses
        // whichever instance is current when pressed.
        myOrderPresenter = new MyOrderPresenter(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                orderstate = 3;//配送
                SharedPreferences preferences = context.getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                // Falls back to 0 when no user id has been stored.
                userid = preferences.getLong("userid", 0);
                myOrderPresenter.getMyOrderCollection(userid, orderstate, OrderType);
            }
        }).start();
    }

    private void initView() {
        dpay_listview = (ListView) view.findViewById(R.id.dpay_list);
        //对pull to layout的设置
        refreshableView = (RefreshableView) view.findViewById(R.id.pull_to_layout);
        // The refresh waits two seconds and then calls init. finishRefreshing follows as soon as
        // the fetch thread is started, not when its data arrives.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    Thread.sleep(2000);
                    init();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 刷新完成之后回调RefreshableView的finishRefreshing()，通知它已经刷新完成
                refreshableView.finishRefreshing();
            }
        }, 0);

    }

    @Override
    public void getMyOrderView(Order order) {
        // Both a null order and an empty data list end at code 2, the empty image; only a
        // non-empty list posts 0.
        if (order != null) {
            dpay_list = order.getData();
            if(dpay_list.size()==0){
                refreshHandler.sendEmptyMessage(2);
            }else {
                refreshHandler.sendEmptyMessage(0);
            }
        } else {
            dpay_list = null;
            refreshHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void SureReviceGood(Success success) {
        // A null result is reported as code 1, the network toast, and the password popup stays
        // open.
        if (success != null) {
            this.success = success;
            refreshHandler.sendEmptyMessage(6);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }

    }
    /**
     * 显示订单子项
     * */
    private void CreateOrderItemData() {

        // A presenter built with the extra flag, for the items only: the password popup keeps
        // myOrderPresenter.
        final MyOrderPresenter itemPresenter = new MyOrderPresenter(this,true);
        // The member id is read on the calling thread. Constant.OrderID is read only when the
        // worker thread runs, so it names whichever order was set last.
        final long memberid = getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE)
                .getLong("userid", 0);
        new Thread() {
            @Override
            public void run() {
                itemPresenter.GetOrderItems("" + Constant.OrderID,memberid);
            }
        }.start();
    }
    /**
     * 密码
     * */
    private DisplayMetrics dm;
    /**
     * The popup and its listeners are created only once. The EditText is never cleared, so text
     * typed before stays on the next show.
     */
    private void showPopupWindow() {
        if (popWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.layout_paypwd, null);

            final EditText edit = (EditText) view.findViewById(R.id.pay_edit_int);
            Button btn = (Button) view.findViewById(R.id.pay_btn_ok);
             ImageView close =(ImageView)view.findViewById(R.id.img_cancel);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String edit2 = edit.getText().toString();
                    // Only the length is checked: "abc123" has six characters and is sent, while
                    // "12345" shows the toast and sends nothing.
                    if (edit2.length() != 6) {
                        Toast.makeText(getActivity(), "密码为6位数字密码", Toast.LENGTH_SHORT).show();
                    } else {
                        // The username defaults to an empty string when none is stored.
                        final String username = getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE).getString("username", "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                long orderid = Constant.OrderID;
                                Log.i("orderid", "" + orderid);
                                Log.i("username", username);
                                // Sent through the current myOrderPresenter; the outcome comes
                                // back through SureReviceGood as code 6 or 1.
                                myOrderPresenter.SureReviceGood(orderid, username, edit2);
                            }
                        }).start();


                    }
                }
            });
            dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The popup is as wide as the screen in pixels and as tall as its content.
            popWindow = new PopupWindow(view, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Outside touches dismiss a PopupWindow only when a background is set, so this drawable
        // goes with setOutsideTouchable.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside the if block, view is the fragment's root view again rather than the inflated
        // popup view, so that root is the anchor.
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0,
                getResources().getDimensionPixelSize(R.dimen.paypwd_popup_height));

    }
    private void showOrderItemPopupWindow() {
        if (pop2 == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.order_item_popupwindow, null);

            // item_listview is assigned only when the popup is first built, and code 8 keeps
            // writing into this same list view.
            item_listview = (ListView) view.findViewById(R.id.order_item_listView);
            ImageView close = (ImageView) view.findViewById(R.id.img_cancel);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop2.dismiss();

                }
            });

            dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            pop2 = new PopupWindow(view, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        pop2.setFocusable(true);
        pop2.setOutsideTouchable(true);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        // Uses the same bottom offset as the password popup, so both open at the same height.
        pop2.showAtLocation(view, Gravity.BOTTOM,0,
                getResources().getDimensionPixelSize(R.dimen.paypwd_popup_height));
    }
    @Override
    public void GetOrderItemList(List<OrderItemClass> list) {
        // A list that failed to load (null) posts code 1, the network toast. An empty list posts
        // code 8, which clears the item popup.
        if (list != null) {
            // Stored before posting 8, which reads itemlist on the main thread.
            this.itemlist = list;
            refreshHandler.sendEmptyMessage(8);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }
}
