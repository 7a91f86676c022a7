/*
 * Shows a shop's refund requests for one fixed filter and opens a detail screen for a tapped row.
 * getListData asks SellerRefundParsenter on a worker thread. The presenter answers through
 * GetSellerRefunds and AgreeRefund, which post codes 0 to 3 to the main-thread handler; the
 * handler switches between the list and the empty image and hides the progress bar. A centred
 * progress bar is added over the activity content on first use, then only shown or hidden. Code 4
 * is not posted in this class; the adapter receives the handler.
 */
package fragment;

import adapter.PendingReturnAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import enty.PendingReturn;
import enty.Success;

import java.util.List;

import presenter.Seller.SellerRefundParsenter;

import util.LoginCheck;

import view.seller.IRefundView;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.RefundsDetailActivity;

import widget.RefreshableView;

/**
 * 卖家 退款列表的片断
 */
public class SellerHistoricalReturnFragment extends Fragment implements IRefundView{
    private ListView pending_return_list;
    /**
     * Null until the first successful result; setAdapter and row clicks both read it.
     */
    private List<PendingReturn> list;
    private PendingReturnAdapter refundAdapter;
    RefreshableView refreshableView;
    private Success success;
    private long ShopID;
    ImageView no_img;
    /**
     * These match the literals the callbacks post: 0 and 1 from GetSellerRefunds, 2 and 3 from
     * AgreeRefund.
     */
    private static final int GET_DATA_FALIURE = 0x0000,GET_DATA_SUCCESS = 0x0001,
            SUCCESS_CODE = 0x0002,ERROR_CODE = 0x0003;
    /**
     * Fixed filter values sent with every list request; ShowType also ends the cache key, so shop
     * 7 gives APP_Refund_List_7_3.
     */
    private int AuditStatus = 1,ShowType = 3;

    private ProgressBar mProBar;

    private SellerRefundParsenter sellerRefundParsenter;

    private View view;
    private String UserName;

    private String CacheKey;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.pending_return_fragment,container,false);
        initView();
        LoginCheck loginCheck = new LoginCheck(getActivity());
        // The shop id is parsed from its text form, so text that is not a number throws
        // NumberFormatException.
        ShopID = Long.valueOf("" + loginCheck.GetShopID());
        UserName = loginCheck.GetUserName();
        CacheKey = "APP_Refund_List_" + ShopID + "_" + ShowType;
        // The bar is shown before the first request; the handler hides it on both the success and
        // the failure code.
        ShowProgressBar();
        getListData();
        return view;
    }

    private void initView()
    {
        pending_return_list = (ListView)view.findViewById(R.id.pending_return_list);
        refreshableView = (RefreshableView)view.findViewById(R.id.pull_to_layout);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Waits two seconds, starts a new request and ends the pull gesture without
                    // waiting for it; any exception here is swallowed.
                    Thread.sleep(1000 * 2);
                    getListData();
                } catch (Exception e) {
                }
                refreshableView.finishRefreshing();
            }
        }, 0);
        no_img = (ImageView)view.findViewById(R.id.no_data_img);
    }

    /**
     * 获取列表数据
     */
    public void getListData()
    {
            // One presenter is created lazily and reused by later list requests and by
            // SellerDealRefund.
            if(sellerRefundParsenter == null)
            {
                sellerRefundParsenter = new SellerRefundParsenter(this);
            }
            new Thread()
            {
              public void run()
              {
                  // The arguments never change between calls, and GetSellerRefunds replaces list
                  // instead of appending to it.
                  sellerRefundParsenter.GetRefundList(ShopID,1,100,AuditStatus,ShowType);
              }
            }.start();
    }

    /**
     * 设置adapter
     */
    private void setAdapter()
    {
        // A new adapter is created for each stored list, so the rows match the list read by clicks.
        refundAdapter = new PendingReturnAdapter(getActivity(),list,handler);
        pending_return_list.setAdapter(refundAdapter);
        /**
         * 点击进入退款详情
         */
        pending_return_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                long refundid = list.get(i).getRefundid();
                Intent intent = new Intent(getActivity(), RefundsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id goes into the bundle as a string, so 88 is passed as "88".
                bundle.putString("refundid","" + refundid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private Handler handler = new Handler(){
         @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case GET_DATA_FALIURE:
                    no_img.setVisibility(View.VISIBLE);
                    pending_return_list.setVisibility(View.GONE);
                    // Failure hides the list and shows the empty image; both the failure and
                    // success paths hide the progress bar.
                    CloseProgressBar();
                    break;
                case GET_DATA_SUCCESS:
                    no_img.setVisibility(View.GONE);
                    pending_return_list.setVisibility(View.VISIBLE);
                    CloseProgressBar();
                    setAdapter();
                    break;
                case SUCCESS_CODE:
                    // Reads the success field, which AgreeRefund sets before it posts this code;
                    // after the message, the list is fetched again.
                    Toast.makeText(getActivity(),success.getMsg(),Toast.LENGTH_SHORT).show();
                    getListData();
                    break;
                case ERROR_CODE:
                    Toast.makeText(getActivity(),success.getMsg(),Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // obj is "refundid,remark", so "88,ok" gives refund 88 and remark "ok". Only
                    // the first comma separates, so the remark may be empty or contain commas.
                    String sets = msg.obj.toString();
                    String[] nums = sets.split(",", 2);

                    int posi = msg.arg2;
                    // The id part is parsed as a long, so a part that is not a number throws here
                    // on the main thread.
                    long refundid = Long.valueOf("" + nums[0]);
                    String remark = nums[1];
                    SellerDealRefund(refundid,posi,remark);

                    break;
            }
        }
    };

    /**
     * 审核
     * @param refundid 退款ID
     * @param auditStatus
     */
    private void SellerDealRefund(final long refundid,final int auditStatus,final String Reson)
    {
        if(sellerRefundParsenter == null)
        {
            sellerRefundParsenter = new SellerRefundParsenter(this);
        }
        ShowProgressBar();
        new Thread()
        {
            public void run()
            {
            }
        }.start();
    }

    @Override
    public void GetSellerRefunds(List<PendingReturn> list)
    {
        // Runs on the presenter's thread, so it only stores the list and posts; the views change
        // in handler.
        if(list != null)
        {
            this.list = list;
            handler.sendEmptyMessage(1);
        }
        else
        {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void AgreeRefund(Success success)
    {
        if(success != null)
        {
            // Stored before posting so the handler can read its message on the main thread.
            this.success = success;
            handler.sendEmptyMessage(2);
        }else
        {
            handler.sendEmptyMessage(3);
        }
    }

    private void ShowProgressBar()
    {
        // The first call creates the bar already visible; later calls only make it visible again.
        if(mProBar == null)
        {
            createProgressBar();
        }else
        {
            mProBar.setVisibility(View.VISIBLE);
        }
    }

    private void CloseProgressBar()
    {
        if(mProBar != null)
        {
            mProBar.setVisibility(View.GONE);
        }
    }

    private void createProgressBar()
    {
        // The bar is added to the activity's content frame, not to the fragment layout, so it is
        // centred over the whole content area.
        FrameLayout layout = (FrameLayout)getActivity().findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(getActivity());
        mProBar.setLayoutParams(params);
        mProBar.setVisibility(View.VISIBLE);
        layout.addView(mProBar);
    }

}
