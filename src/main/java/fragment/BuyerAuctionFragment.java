/*
 * Lists a buyer's auctions for one status and turns a buy action into an order. The list is
 * fetched through DAuctionPresenter on a background thread both on create and on every resume, and
 * getAuctionView posts message 0 to rebuild the adapter. Message 2 carries an auction id, a
 * product id and an "attrs,price" string; the handler keeps the id and price and asks
 * CustomParsenter to add one item to the cart. addShopcarview then posts message 3, which opens
 * MakeSureOrderActivity with the saved price, the auction id and the returned cart id.
 */
package fragment;

import adapter.BuyerMyOrderAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import enty.Success;
import enty.User.AuctionModel;

import java.util.List;

import presenter.CustomParsenter;
import presenter.DAuctionPresenter;

import util.LoginCheck;

import view.IAuctionView;
import view.ICustomAddCartView;

import talretec.yg.syt.ygwabaoqu.MakeSureOrderActivity;
import talretec.yg.syt.ygwabaoqu.R;

/**
 * 类名：BuyerAuctionFragment
 * 描述：买家拍卖显示fragment
 */
public class BuyerAuctionFragment extends Fragment implements IAuctionView,ICustomAddCartView{
    private ListView my_auction_list;
    private  View view;
    private BuyerMyOrderAdapter buyerMyOrderAdapter;
    private  int userid,showtype;
    public List<AuctionModel> list;
    private CustomParsenter customParsenter;
    private Success success;
    /**
     * Price and auction id from the most recent message 2, kept until message 3 puts them into the
     * order screen's extras.
     */
    private  double  Money=0;
    private  int Eid=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =View.inflate(getActivity(), R.layout.my_auction_fragment,null );
        LoginCheck ck =new  LoginCheck(getActivity());
        userid =Integer.valueOf(""+ck.GetUserId());
        Bundle bundle =getArguments();
        // The long "status" argument becomes an int through a string, so getArguments() must be
        // non-null and the value must fit in an int.
        showtype=Integer.valueOf(""+bundle.getLong("status"));
        initView();
        init();
        // Created after init has started its thread; it is only used once a message 2 arrives.
        customParsenter =new CustomParsenter(this);
        return view;
    }

    private void init() {
        Log.i("d",userid+","+showtype);
        final  DAuctionPresenter dAuctionPresenter =new DAuctionPresenter(this);
         new  Thread(new Runnable() {
              @Override
         public void run() {
                    dAuctionPresenter.getDAuctionList(userid,showtype);
           }
    }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView on first display as well, so the list is fetched twice
        // then and refetched on every return to this screen.
        init();
    }

    private void initView() {
        my_auction_list =(ListView)view.findViewById(R.id.my_auction_list);
    }

    @Override
    public void getAuctionView(List<AuctionModel> list) {
        // A null result is ignored, leaving the current adapter in place.
        if(list!=null){
            this.list=list;
            refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 功能描述:刷新类
     */
    public Handler refreshHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // A new adapter is built for each result and given refreshHandler, so messages
                    // can be posted back to this handler.
                    buyerMyOrderAdapter =new BuyerMyOrderAdapter(getActivity(),list,showtype,refreshHandler);
                    my_auction_list.setAdapter(buyerMyOrderAdapter);
                    buyerMyOrderAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    int AuctionId=msg.arg1;
                    Eid =AuctionId;
                    int productId =msg.arg2;
                    // obj must split into at least two comma parts with a numeric second part;
                    // e.g. "red,99.5" gives attrs "red" and Price 99.5, while a single part throws
                    // ArrayIndexOutOfBoundsException and a non-number throws
                    // NumberFormatException.
                    String str =msg.obj.toString();
                    String[] arr =str.split(",");
                    String attrs =arr[0];
                    double Price = Double.valueOf(arr[1]);
                    Money =Price;
                    // Adds a quantity of 1 of the product for the current user with the parsed
                    // attributes.
                    customParsenter.AddCart(productId,userid,1L,attrs);
                    break;
                case 3:
                     // The order screen opens only when the cart call reports success, with etype
                     // 2 and the cart id passed as a string.
                     if(success.isSuccess()){
                         Intent intent= new Intent(getActivity(),MakeSureOrderActivity.class);
                         Bundle bundle =new Bundle();
                         bundle.putInt("etype",2);
                         bundle.putDouble("price",Money);
                         bundle.putInt("eid",Eid);
                         bundle.putString("cartid",""+success.getCartid());
                         intent.putExtras(bundle);
                         startActivity(intent);
                     }
                     break;
            }
        }
    };

    @Override
    public void addShopcarview(Success success) {
        // A null result posts nothing, so no order screen opens.
        if(success!=null){
            this.success=success;
            refreshHandler.sendEmptyMessage(3);
        }
    }
}
