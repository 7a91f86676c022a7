/*
 * Lists a shop's products for one audit status and category, and supports batch editing, adding a
 * product and taking a product off sale. Loading and taking off sale run SellerProductParsenter
 * calls on background threads. The IProductView callbacks GetProducts and SalOff post numeric
 * codes to the handler, which updates the UI, and a successful take-off starts a fresh load.
 * Status and category come from the fragment arguments. A centred progress bar in the activity's
 * content frame is shown around each request and removed when the view is destroyed.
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
import android.util.Log;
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

public class SaleFragment extends Fragment implements IProductView
{
    private ListView sale_list;
    private View view;
    private List<Sale> list;
    RefreshableView refreshableView;
    private ProgressBar mProBar;
    private SaleAdapter saleadapter;
    /**
     * Both start at 0 and are overwritten from the "status" and "classid" arguments;
     * Bundle.getLong also returns 0 for a missing key.
     */
    private long AduitStatus,ClassID=0;
    public boolean isEdit=false;
    private RelativeLayout add_goods,batch_edit;
    private TextView batch_edit_text;
    private ImageView no_data_img;
    private SellerProductParsenter sellerProductParsenter;
    private long CategoryID=0;
    private long ShopId=0;
    private  long ProductID=0;
    private Success success;
    private boolean isOff=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.sale_fragment,container,false);
        initView();
        LoginCheck check=new LoginCheck(getActivity());
        // The id is converted through a string, so a non-numeric id throws NumberFormatException
        // here.
        ShopId=Long.valueOf(""+check.GetShopID());
        Bundle data=getArguments();

            if (data!=null)
            {
                AduitStatus=data.getLong("status");
                ClassID=data.getLong("classid");
                Log.i("lo",""+ClassID);
            }
        ShowProgressBar();
        getListData();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The bar lives in the activity's content frame, not in this fragment's view, so it has to
        // be detached here. Nulling the field makes the next onCreateView build a new bar.
        if (mProBar!=null&&mProBar.getParent()!=null)
        {
            ((ViewGroup) mProBar.getParent()).removeView(mProBar);
        }
        mProBar=null;
    }

    private void PutSaleOff()
    {
        if (sellerProductParsenter==null)
        {
            sellerProductParsenter=new SellerProductParsenter(this);
        }
        new Thread(){
            @Override
            public void run()
            {
                // The key is built from the current filters: shop 42, status 1 and class 0 give
                // "APP_Product_42_1_1_0_Cache".
                String key="APP_Product_"+ShopId+"_"+AduitStatus+"_1_"+ClassID+"_Cache";
                sellerProductParsenter.PutSaleOff(ShopId,ProductID,key);
            }
        }.start();
    }
    @Override
    public void SalOff(Success success)
    {
        // A null result means the take-off failed; code -1 hides the spinner and shows a toast.
        if (success!=null)
        {
            this.success=success;
            handler.sendEmptyMessage(3);
        }else{
            handler.sendEmptyMessage(-1);
        }
    }

    private void setData()
    {
        // A new adapter is built each time because isEdit and isOff are fixed when it is
        // constructed.
        saleadapter=new SaleAdapter(getActivity(),list,CategoryID,handler,isEdit,isOff);
        sale_list.setAdapter(saleadapter);
    }

    /**
     * Passed to SaleAdapter in setData; codes 1 and 8 are sent by no code in this class.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Messages that arrive after the fragment is detached are dropped, since the UI calls
            // below need an activity.
            if (getActivity()==null)
            {
                return;
            }
            switch (msg.what)
            {
                case 0:
                    CloseProgressBar();
                    no_data_img.setVisibility(View.VISIBLE);
                    refreshableView.setVisibility(View.GONE);
                    batch_edit.setVisibility(View.GONE);
                    break;
                case 1:
                    CloseProgressBar();
                    // Needs an adapter left by an earlier code 2.
                    saleadapter.notifyDataSetChanged();
                    break;
                case 2:
                    CloseProgressBar();
                    setData();

                    break;
                case 3:
                    ShowProgressBar();
                    getListData();
                    break;
                case 8:
                    // arg1 carries the product id; it is stored in the field so that PutSaleOff's
                    // worker thread can read it.
                    ProductID=msg.arg1;
                    ShowProgressBar();
                    PutSaleOff();
                    break;
                case -1:
                    CloseProgressBar();
                    Toast.makeText(getActivity(),"下架失败",Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    private void initView()
    {
        sale_list= (ListView) view.findViewById(R.id.sale_list);
        refreshableView= (RefreshableView) view.findViewById(R.id.pull_to_layout);
        no_data_img=(ImageView) view.findViewById(R.id.no_data_img);
        add_goods=(RelativeLayout) view.findViewById(R.id.add_goods);
        batch_edit_text= (TextView) view.findViewById(R.id.batch_edit_text);
        batch_edit=(RelativeLayout) view.findViewById(R.id.batch_edit);
        batch_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (!isEdit)
                {
                    isEdit=true;
                    batch_edit_text.setText("撤销编辑");

                }else{
                    isEdit=false;
                    batch_edit_text.setText("批量编辑");

                }
                // Rebuilding the adapter is what makes the new edit mode visible.
                setData();
            }
        });
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {

            @Override
            public void onRefresh()
            {
                try
                {
                    Thread.sleep(2000);
                    getListData();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // This runs right after getListData has started its thread, without waiting for
                // the load to report back.
                refreshableView.finishRefreshing();
            }
        }, 0);

        add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent=new Intent(getActivity(),AddProductActivity.class);
                startActivity(intent);
            }
        });
    }

    public void getListData()
    {
        // A new presenter is made on every load, replacing any one PutSaleOff created.
        sellerProductParsenter=new SellerProductParsenter(this);
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
        // This shop id comes from the "buyeraccount" preferences rather than the ShopId field; an
        // absent or non-numeric value makes Long.valueOf throw.
        final long shopid=Long.valueOf(""+sharedPreferences.getString("shopid",""));
        // Both filters are narrowed to int through their string form, so a value outside the int
        // range throws NumberFormatException.
        final int auitstatus=Integer.valueOf(""+AduitStatus);
        final int categoryid=Integer.valueOf(""+ClassID);
        new Thread(){
            @Override
            public void run()
            {
                sellerProductParsenter.GetProducts(shopid,1,auitstatus,categoryid);
            }
        }.start();
    }

    @Override
    public void GetProducts(List<Sale> list)
    {
        // A null list shows the no-data image; any non-null list, empty or not, gets a new adapter
        // through code 2.
        if (list!=null)
        {
            this.list=list;
            handler.sendEmptyMessage(2);
        }else{
            handler.sendEmptyMessage(0);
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
        FrameLayout layout = (FrameLayout) getActivity().findViewById(android.R.id.content);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(getActivity());
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);
        layout.addView(mProBar);
    }
}
