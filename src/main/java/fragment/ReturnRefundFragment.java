/*
 * Shows a seller's refund requests in a pull-to-refresh list and lets the seller act on them.
 * Loading and refund decisions go through SellerRefundParsenter on plain background threads. The
 * presenter answers through the IRefundView callbacks, which store the result in a field and post
 * a code to the handler, so the UI work happens on the thread that built the fragment. Confirming
 * receipt of returned goods calls the server directly with AsyncHttpClient instead. A progress bar
 * in the activity's content frame is shown before each load or decision and hidden when list data
 * or an error comes back.
 */
package fragment;

import adapter.PendingReturnAdapter;

import android.content.Intent;
import android.net.Uri;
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

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.PendingReturn;
import enty.Success;

import java.util.List;

import presenter.Seller.SellerRefundParsenter;

import util.Constant;
import util.LoginCheck;

import view.seller.IRefundView;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.RefundsDetailActivity;

import widget.RefreshableView;

public class ReturnRefundFragment extends Fragment implements IRefundView
{
    private View view;
    private ListView pending_return_list;
    private PendingReturnAdapter refundAdapter;
    private SellerRefundParsenter sellerRefundParsenter;
    private List<PendingReturn> list;
    private Success success,confirmRefundGood;
    private ProgressBar mProBar;
    /**
     * Message codes for the handler; codes 4, 7 and 8 are used as bare numbers further down.
     */
    private static final int GET_DATA_FALIURE=0;
    private static final int GET_DATA_SUCCESS=1;
    private static final int SUCCESS_CODE=2;
    private static final int ERROR_CODE=3;
    RefreshableView refreshableView;
    /**
     * Built in onCreateView from the shop id and ShowType, so shop 42 gives
     * "APP_Refund_List_42_2", and passed to the presenter with every refund decision.
     */
    private String CacheKey;
    private long ShopID;
    private String UserName;
    private int AuditStatus=1;
    int ShowType=2;
    ImageView no_img;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.pending_return_fragment,container,false);
        initView();
        LoginCheck loginCheck=new LoginCheck(getActivity());
        // The id is converted through its string form, so a value that is not a whole number makes
        // Long.valueOf throw NumberFormatException before the view is returned.
        ShopID=Long.valueOf(""+loginCheck.GetShopID());
        UserName=loginCheck.GetUserName();
        CacheKey="APP_Refund_List_"+ShopID+"_"+ShowType;
        // The spinner must exist before the load starts, because the handler hides it when the
        // result arrives.
        ShowProgressBar();
        getListData();
        return view;
    }

    private void initView()
    {
        pending_return_list= (ListView) view.findViewById(R.id.pending_return_list);
        refreshableView= (RefreshableView) view.findViewById(R.id.pull_to_layout);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                try
                {
                    // finishRefreshing runs as soon as getListData has started the worker thread,
                    // without waiting for the data to come back.
                    Thread.sleep(2000);
                    getListData();
                } catch (Exception e)
                {

                }
                refreshableView.finishRefreshing();
            }
        },0);
       no_img= (ImageView) view.findViewById(R.id.no_data_img);
    }

    public void getListData()
    {

        // The presenter is created lazily and then shared with SellerDealRefund, whichever of the
        // two runs first.
        if (sellerRefundParsenter==null)
        {
            sellerRefundParsenter=new SellerRefundParsenter(this);
        }

        new Thread(){
             @Override
             public void run()
            {
                // The call blocks this worker thread and reports back through GetSellerRefunds;
                // every reload sends the same fixed arguments.
                sellerRefundParsenter.GetRefundList(ShopID,1,100,AuditStatus,ShowType);
            }
            }.start();
    }
    private void setAdapter()
    {
        // The adapter and click listener are set up only on the first successful load; later loads
        // hand the new list to the existing adapter.
        if (refundAdapter==null)
        {
            refundAdapter=new PendingReturnAdapter(getActivity(),list,handler);
            pending_return_list.setAdapter(refundAdapter);
            pending_return_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    long refundid=list.get(position).getRefundid();
                    Intent intent=new Intent(getActivity(), RefundsDetailActivity.class);
                    Bundle bundle=new Bundle();
                    // The refund id goes to the detail screen as a string extra under "refundid".
                    bundle.putString("refundid",refundid+"");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }else{
            refundAdapter.setList(list);
        }
    }
    /*商家确认收货*/
    private void ConfirmReviceGood(int refundId)
    {
        AsyncHttpClient client=new AsyncHttpClient();
        client.addHeader("Authorization", Constant.TOKEN_TYPE+" "+ Constant.ACCESS_TOKEN);
        // The user name is URL-encoded because it sits in the query string; the request is a PUT
        // carrying the Authorization header built from the token type and token.
        String url=Constant.IP + "/api/v1/sellerrefunds?refundid="+refundId+"&username="+Uri.encode(UserName);
        client.put(url,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
            {
                String jsonStr=new String(bytes);
                confirmRefundGood= JSON.parseObject(jsonStr,Success.class);
                // The parsed result is kept in a field; code 8 shows its message and reloads the
                // list only when the server reports success.
                handler.sendEmptyMessage(8);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable)
            {
                Toast.makeText(getActivity(),"确认收货失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void SellerDealRefund(final long refundid,final int auditStatus, final String Reson)
    {
        if (sellerRefundParsenter==null)
        {
            sellerRefundParsenter=new SellerRefundParsenter(this);

        }

        // The spinner stays up until the reload that follows a successful decision, or an error,
        // hides it.
        ShowProgressBar();
        new Thread() {
            @Override
            public void run() {
                sellerRefundParsenter.SellerDealRefund(refundid, auditStatus, Reson,UserName,CacheKey);

            }
        }.start();
    }
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment. It is also passed to PendingReturnAdapter, and no code in this
     * class sends codes 4 or 7.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case GET_DATA_FALIURE:
                    no_img.setVisibility(View.VISIBLE);
                    pending_return_list.setVisibility(View.GONE);
                    CloseProgressBar();
                    break;
                case GET_DATA_SUCCESS:
                    no_img.setVisibility(View.GONE);
                    pending_return_list.setVisibility(View.VISIBLE);
                    CloseProgressBar();
                    setAdapter();
                    break;
                // The progress bar is not hidden here, because the reload ends in GET_DATA_SUCCESS
                // or GET_DATA_FALIURE, and both hide it.
                case SUCCESS_CODE:
                    getListData();
                    Toast.makeText(getActivity(),success.getMsg(),Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_CODE:
                    CloseProgressBar();
                    // success is set only by a non-null AgreeRefund result, so it stays null until
                    // one arrives.
                    if (success!=null)
                    {
                        Toast.makeText(getActivity(),success.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 7:
                    int refundid=msg.arg1;
                    ConfirmReviceGood(refundid);
                    break;
                case 8:
                    Toast.makeText(getActivity(),confirmRefundGood.getMsg(),Toast.LENGTH_SHORT).show();
                    if (confirmRefundGood.isSuccess())
                    {
                        getListData();
                    }
                    break;
                case 4:
                    // obj holds "id,reason", and the limit of 2 keeps commas inside the reason:
                    // "15,torn, wrong size" gives id 15 and reason "torn, wrong size". arg2
                    // carries the audit status to apply.
                    String[] array=msg.obj.toString().split(",", 2);
                    int state=msg.arg2;
                    long refundids=Long.valueOf(""+array[0]);
                    String Reson=array[1];
                    SellerDealRefund(refundids,state,Reson);
                    break;
            }
        }
    };

    @Override
    public void GetSellerRefunds(List<PendingReturn> list)
    {
        // A null list marks a failed load; any non-null list, even an empty one, is shown as data.
        if (list!=null)
        {
            this.list=list;
            handler.sendEmptyMessage(GET_DATA_SUCCESS);
        }else{
            handler.sendEmptyMessage(GET_DATA_FALIURE);
        }
    }

    @Override
    public void AgreeRefund(Success success)
    {
        if (success!=null)
        {
            this.success=success;
            handler.sendEmptyMessage(SUCCESS_CODE);
        }else{
            handler.sendEmptyMessage(ERROR_CODE);
        }
    }

    private void ShowProgressBar()
    {
        if (mProBar==null)
        {
            createProgressBar();
        }else{
            mProBar.setVisibility(View.VISIBLE);
        }
    }
    private void CloseProgressBar()
    {
        if (mProBar!=null)
        {
            mProBar.setVisibility(View.GONE);
        }
    }
    private void createProgressBar()
    {
        // The bar is centred over the activity's whole content frame rather than inside this
        // fragment's layout, and later ShowProgressBar calls reuse it.
        FrameLayout layout = (FrameLayout) getActivity().findViewById(android.R.id.content);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(getActivity());
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);
        layout.addView(mProBar);
    }
}
