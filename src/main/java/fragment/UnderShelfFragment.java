/*
 * Shows a seller's off-shelf products and lets each one be put back on sale. onCreateView builds
 * the list screen, lays a spinner over the activity and starts a background fetch through
 * SellerProductParsenter, which is given this fragment as its IProductView. The GetProducts and
 * SalOff callbacks do not touch views; they post codes to the shared handler, which switches the
 * spinner, the empty image and the list. The adapter gets the same handler and posts code 9 with a
 * product ID, which sends the put-on-sale request and, on success, a fresh fetch.
 */
package fragment;

import adapter.SaleAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import enty.Sale;
import enty.Success;

import java.util.List;

import presenter.Seller.SellerProductParsenter;

import util.LoginCheck;

import view.seller.IProductView;

import talretec.yg.syt.ygwabaoqu.AddProductActivity;
import talretec.yg.syt.ygwabaoqu.R;

import widget.RefreshableView;

/**
 * 已下架产品
 */
public class UnderShelfFragment extends Fragment implements IProductView {
    private View view;
    private ListView sale_list;
    private List<Sale> list;
    /**
     * AduitStatus and ClassID are read only to build the cache key in PutSaleOn.
     */
    private long AduitStatus = 1;
    private long ClassID = 0;
    private SaleAdapter saleadapter;
    private SellerProductParsenter sellerProductParsenter;
    private ImageView no_data_img;
    private RelativeLayout add_goods;//添加产品按钮
    private RelativeLayout batch_edit;
    private TextView batch_edit_text;
    private ProgressBar mProBar;//加载动画
    /**
     * Read by setData when it builds the adapter and flipped by the batch edit button.
     */
    public boolean isEdit=false;
    private long CategoryID = 0;
    private long ShopId = 0;
    private Success success;
    /**
     * Set from arg1 of handler code 9 and read by the background thread in PutSaleOn.
     */
    private long ProductID = 0;
    private boolean isOff = true;
    RefreshableView refreshableView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sale_fragment, container, false);
        initView();
        LoginCheck lc = new LoginCheck(getActivity());
        // Appending an empty string turns GetShopID's value into text before parsing, so a
        // non-numeric value throws NumberFormatException here.
        ShopId = Long.valueOf(lc.GetShopID() + "");
        // The spinner starts visible before the fetch, and the handler hides it when a result code
        // arrives.
        createProgressBar();
        getListData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The spinner sits in the activity's content frame, not in this fragment's view, so it
        // must be detached here or it stays on screen; setting it to null makes ShowProgressBar
        // build a new one.
        if (mProBar != null && mProBar.getParent() != null) {
            ((ViewGroup) mProBar.getParent()).removeView(mProBar);
        }
        mProBar = null;
    }

    private void PutSaleOn() {
        if (sellerProductParsenter == null) {
            sellerProductParsenter = new SellerProductParsenter(this);
        }
        new Thread() {
            public void run() {
                // For example, ShopId 5 with the current fields gives "APP_Product_5_1_2_0_Cache".
                String key = "APP_Product_" + ShopId + "_" + AduitStatus + "_" + 2 + "_" + ClassID + "_Cache";
                sellerProductParsenter.PutSaleOn(ShopId, ProductID, key);
            }
        }.start();
    }

    @Override
    public void SalOff(Success success) {
        // Code 3 shows the spinner and reloads the list; code -1 hides it and shows the failure
        // toast.
        if (success != null) {
            this.success = success;
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    //加载数据
    private void setData() {
        // A new adapter is built each time, so changes to isEdit and isOff take effect on every
        // row.
        saleadapter = new SaleAdapter(getActivity(), list, CategoryID, handler, isEdit,isOff);
        sale_list.setAdapter(saleadapter);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A callback can arrive after the fragment is detached; with no activity there is no
            // context for views or Toast, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    CloseProgressBar();
                    no_data_img.setVisibility(View.VISIBLE);
                    refreshableView.setVisibility(View.GONE);
                    break;
                case 1:
                    CloseProgressBar();
                    // Code 1 expects setData to have created saleadapter already; if it arrives
                    // first, this throws NullPointerException.
                    saleadapter.notifyDataSetChanged();
                    break;
                case 2:
                    CloseProgressBar();
                    no_data_img.setVisibility(View.GONE);
                    refreshableView.setVisibility(View.VISIBLE);
                    setData();
                    break;
                case 3:
                    ShowProgressBar();
                    getListData();
                    break;
                case 9:
                    // arg1 is an int, so a product ID passed this way is limited to int range
                    // before it widens to long.
                    ProductID=msg.arg1;
                    ShowProgressBar();
                    PutSaleOn();
                    break;
                case -1:
                    CloseProgressBar();
                    Toast.makeText(getActivity(), "上架失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void initView() {
        sale_list = (ListView) view.findViewById(R.id.sale_list);
        refreshableView = (RefreshableView) view.findViewById(R.id.pull_to_layout);
        no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
        add_goods = (RelativeLayout) view.findViewById(R.id.add_goods);
        batch_edit = (RelativeLayout) view.findViewById(R.id.batch_edit);
        batch_edit_text = (TextView) view.findViewById(R.id.batch_edit_text);


        batch_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEdit) {
                    isEdit = true;
                    batch_edit_text.setText("撤销编辑");
                } else {
                    isEdit = false;
                    batch_edit_text.setText("批量编辑");
                }
                // The adapter is rebuilt so that every row redraws in the new mode.
                setData();
            }
        });
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // The fetch runs on its own thread, so finishRefreshing can run before new
                    // data arrives.
                    Thread.sleep(2000);
                    getListData();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshableView.finishRefreshing();
            }
        }, 0);



        add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddProductActivity.class);
                startActivity(intent);
            }
        });
    }



    //获取产品数据
    public void  getListData(){

        // Each call replaces the presenter, and PutSaleOn then reuses the latest one.
        sellerProductParsenter = new SellerProductParsenter(this);
        //读取店铺ID
        SharedPreferences preferences = getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
        // If no "shopid" is saved, Long.valueOf("") throws NumberFormatException; getActivity must
        // also be non-null here.
        final   long  shopid = Long.valueOf(preferences.getString("shopid", "") + "");
        new Thread() {
            public void run() {
                sellerProductParsenter.GetProducts(shopid,2, 1,0);
            }
        }.start();
    }

    @Override
    public void GetProducts(List<Sale> list) {
        // A null list and an empty list both post code 0, and the earlier list field is kept.
        if (list == null || list.size() == 0) {
            handler.sendEmptyMessage(0);
        } else {
            this.list = list;
            handler.sendEmptyMessage(2);
        }
    }


    //显示加载动画
    private  void ShowProgressBar() {
        // After onDestroyView sets it to null, a new visible spinner is created instead of the old
        // one being shown again.
        if(mProBar == null) {
            createProgressBar();
        } else {
            mProBar.setVisibility(View.VISIBLE);
        }
    }

    //关闭动画
    private  void CloseProgressBar() {
        if(mProBar != null) {
            mProBar.setVisibility(View.GONE);
        }
    }
    //创建一个动画组件
    private void createProgressBar(){
        // The cast requires the activity's content root to be a FrameLayout; the spinner wraps its
        // content and is centred.
        FrameLayout rootContainer =(FrameLayout) getActivity().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(getActivity());
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);
        rootContainer.addView(mProBar);
    }
}
