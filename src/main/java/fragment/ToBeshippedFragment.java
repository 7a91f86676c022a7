/*
 * Shows one shop's seller orders, filtered by audit status and order type, and turns the row
 * actions raised by the list adapter into dialogs, other screens or presenter calls. Each network
 * call runs on a new background thread, either through the presenter or through a synchronous HTTP
 * client. The IOrderView callbacks and the deposit lookup store their result in a field and post a
 * numbered message to the handler, which changes views on the main thread. The cancel and refuse
 * flows share CANCEL_ORDERID, which is set when the dialog opens and read when the choice is
 * confirmed. The deposit dialog reuses one inflated view for every order.
 */
package fragment;

import adapter.ToBeShippedAdapter;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import enty.Success;
import enty.ToBeShipped;

import java.util.List;

import presenter.Seller.SellerOrderParsenter;

import util.LoginCheck;
import util.RandomCode;
import util.Constant;

import view.seller.IOrderView;

import talretec.yg.syt.ygwabaoqu.PostalDetailActivity;
import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.SellerOrderItemActivity;
import talretec.yg.syt.ygwabaoqu.SendGoodsActivity;

import widget.RefreshableView;

public class ToBeshippedFragment extends Fragment implements IOrderView{
    private View view;
    private ToBeShippedAdapter tobeshippedadapter;
    private ListView to_beshipped_list;
    private List<ToBeShipped> list;
    private SellerOrderParsenter sellerOrderParsenter;
    private long ShopID;//商家编号
    private int AuditStatus;//审核状态
    /**
     * Set by handler cases 2 and 6 before the dialog opens, and read later by ColseOrder on its
     * worker thread.
     */
    private long CANCEL_ORDERID;//取消订单号
    /**
     * Set in handler case 3 and read again in onActivityResult for request code 1.
     */
    private String SEND_GOOD_ORDERID;//发货订单号
    /**
     * Holds the last presenter result, which handler cases 8 and 9 read for their toast.
     */
    private Success success;
    private String UserName;//操作人
    RefreshableView refreshableView;
    private ImageView no_data_img;////无数据提示
    private ImageView PayCode;//验证码
    /**
     * The code currently shown in the deposit dialog; the typed code must equal it exactly before
     * payment starts.
     */
    private String StrNum="";////验证码
    private Button btn_1;
    private Button btn_2;
    private EditText et_search;
    private TextView dialog_title;
    private TextView dialog_content;
    private View dialog_view;
    private Dialog dialog;
    private Dialog payDialog;
    private ProgressBar mProBar;
    /**
     * The deposit lookup response, written on the HTTP thread and read by handler case 11.
     */
    private Success success1 ;
    /**
     * Reset to 0 each time the deposit dialog opens, then filled by case 11; this value is what
     * gets paid.
     */
    private double NeedMoney=0;
    /**
     * Comes from the arguments and stays 0 when there are none.
     */
    private int ordertype;
    /**
     * 消息处理
     */
    private  Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are posted from background threads, so they can arrive after the fragment
            // has left its activity; they are dropped then, because every case needs getActivity()
            // or the views.
            if(getActivity()==null){
                return;
            }
            // Cases 2 to 7 come from the adapter, with obj as a comma-separated string whose first
            // field is the order id; cases 0, 1, 8, 9, 11 and 12 come from this fragment's own
            // callbacks.
            switch (msg.what){
                case 0://无数据提示
                 CloseProgressBar();
                 no_data_img.setVisibility(View.VISIBLE);
                 refreshableView.setVisibility(View.GONE);
                 break;
                case 1://刷新数据
                    CloseProgressBar();
                 no_data_img.setVisibility(View.GONE);
                 refreshableView.setVisibility(View.VISIBLE);
                 // A new adapter is built on every refresh with the latest list, and it gets the
                 // handler so its rows can post action messages back here.
                 tobeshippedadapter=new ToBeShippedAdapter(getActivity(),list,handler);
                 to_beshipped_list.setAdapter(tobeshippedadapter);
                 break;
                case 2://取消订单
                 String obj=msg.obj.toString();
                 String[] arr=obj.split(",");
                 // For example, "1024,..." gives 1024; a first field that is not a number throws
                 // on the main thread.
                 CANCEL_ORDERID= Long.valueOf(""+arr[0]);
                 showBuilder("提示");
                 break;
                case 3://发货
                    Intent intent_send=new Intent(getActivity(),SendGoodsActivity.class);
                    Bundle bundle_send=new Bundle();
                    String ojs_send=msg.obj.toString();
                    String[] array_send=ojs_send.split(",");
                    SEND_GOOD_ORDERID=""+array_send[0];
                    // Request code 2 makes onActivityResult reload the list when SendGoodsActivity
                    // returns.
                    bundle_send.putLong("orderid", Long.valueOf(""+SEND_GOOD_ORDERID));
                    intent_send.putExtras(bundle_send);
                    startActivityForResult(intent_send,2);
                    break;
                case 4://交纳浮动保证金
                    String[] ac=msg.obj.toString().split(",");
                    long orderid=Long.valueOf(ac[0]);
                    double price=Double.valueOf(ac[1]);
                    // Only prices of 50000 or more open the dialog: "1024,60000" opens it for
                    // order 1024, while "1024,49999.5" does nothing.
                    if(price>=50000){
                        showPayDialog(orderid,price);
                    }

                    break;
                case 5://填写物流信息
                    Intent intent=new Intent(getActivity(),PostalDetailActivity.class);
                    Bundle bundle=new Bundle();
                    String ojs=msg.obj.toString();
                    String[] array=ojs.split(",");
                    // Skips the second field, so "a,b,c,d" becomes "a,c,d"; the string needs at
                    // least four fields.
                    bundle.putString("data",array[0]+","+array[2]+","+array[3]);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,5);
                    break;
                case 6:
                    String obj6=msg.obj.toString();
                    String[] arr6=obj6.split(",");
                    CANCEL_ORDERID= Long.valueOf(""+arr6[0]);
                    // Any title other than "提示" makes showBuilder show the text box for a reason.
                    showBuilder("拒绝理由");
                    break;
                case 7://订单详情
                   Intent intent3=new Intent(getActivity(),SellerOrderItemActivity.class);
                   Bundle bundle2=new Bundle();
                   String obj3=msg.obj.toString();
                   bundle2.putString("orderid",obj3.split(",")[0]);
                   intent3.putExtras(bundle2);
                   // Uses request code 2, so the list reloads when the detail screen returns.
                   startActivityForResult(intent3,2);
                 break;
                case 8:
                 CloseProgressBar();
                 // The list reloads after every cancel, send or modify result, whether or not it
                 // succeeded; the toast shows the server's message.
                 getListData();
                 Toast.makeText(getActivity(), success.getMsg(), Toast.LENGTH_SHORT).show();
                 break;
                case 9://交纳金额结果
                    // Unlike case 8, this case reloads only when the payment succeeded, and it
                    // also closes the pay dialog.
                    payDialog.dismiss();
                    CloseProgressBar();
                    Toast.makeText(getActivity(), success.getMsg(), Toast.LENGTH_SHORT).show();
                    if(success.isSuccess()){
                        getListData();
                    }
                    break;
                case 11:
                    // Reads from the deposit dialog's view, not from the dialog_content field that
                    // showBuilder fills.
                    TextView tx= (TextView) dialog_view.findViewById(R.id.dialog_content);
                    try {
                        // The server puts the amount in the message text. If that text is not a
                        // number it is treated as an error: the dialog closes and the text is
                        // shown. For example, "1200.5" sets NeedMoney to 1200.5, fills in the
                        // label and enables the confirm button.
                        NeedMoney=Double.valueOf(success1.getMsg());
                    } catch (NumberFormatException e) {
                        payDialog.dismiss();
                        Toast.makeText(getActivity(), success1.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    tx.setText("应缴纳浮动保证金："+NeedMoney+"元");
                    dialog_view.findViewById(R.id.btn_2).setEnabled(true);
                    break;
                case 12:
                    payDialog.dismiss();
                    Toast.makeText(getActivity(), "获取保证金失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.to_beshipped_fragment,container,false);
        initView();
        Bundle data=getArguments();
        if(data!=null){
            // Arguments are optional; without them ordertype and AuditStatus stay 0.
            ordertype=data.getInt("ordertype");
        }
        Log.i("ordertype",""+ordertype);
        if(data!=null){
            // The status is stored as a long and converted to an int through a string, so a value
            // outside the int range throws here.
            AuditStatus=Integer.valueOf(""+data.getLong("status"));//订单状态
        }
        LoginCheck loginCheck=new LoginCheck(getActivity());
        // The shop id and user name are read once here and used by every later presenter call.
        ShopID=Long.valueOf(""+loginCheck.GetShopID());
        UserName=loginCheck.GetUserName();
        // The progress bar is added to the activity's content frame, so an existing one is shown
        // again rather than added a second time.
        if(mProBar==null){
            createProgressBar();
        }else{
            mProBar.setVisibility(View.VISIBLE);
        }
        getListData();//获取列表
        return view;
    }
    private void initView(){
        to_beshipped_list= (ListView) view.findViewById(R.id.to_beshipped_list);
        refreshableView= (RefreshableView) view.findViewById(R.id.pull_to_layout);
        no_data_img= (ImageView) view.findViewById(R.id.no_data_img);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The deposit dialog and its view are created once; showPayDialog sets them up again and
        // replaces the listeners on each opening.
        payDialog = new Dialog(getActivity(),R.style.dialog_notransparent);
        dialog_view= inflater.inflate(R.layout.pay_dialog_view, null);
        payDialog.setContentView(dialog_view);

        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // The list load runs on its own thread and getListData returns at once, so
                    // finishRefreshing follows the two-second wait, not the arrival of the data.
                    Thread.sleep(2000);
                    getListData();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshableView.finishRefreshing();
            }
        }, 0);
    }
    /**
     *
     * 获取列表
     */
    public void getListData(){
        // The presenter is created lazily, takes this fragment as its view and is shared by every
        // action method.
        if(sellerOrderParsenter==null){
            sellerOrderParsenter=new SellerOrderParsenter(this);
        }
        // The request runs off the main thread; GetOrders below passes the result to the handler.
        new Thread(){
            public void run(){
                sellerOrderParsenter.GetOrders(ShopID, AuditStatus,ordertype);
            }
        }.start();
    }
    /**
     *
     * 发货
     */
    private void SendGoods(final String OrderId,final String ShipNames, final String ShipNumber){
        // Called from onActivityResult for request code 1 with the carrier name and number
        // returned by that screen.
        if(sellerOrderParsenter==null){
            sellerOrderParsenter=new SellerOrderParsenter(this);
        }
        new Thread(){
            public void run(){
             sellerOrderParsenter.SendGoods(OrderId, ShipNames, ShipNumber, UserName);
            }
        }.start();
    }

    /**
     *
     * 交纳浮动保证金
     */
    public void showPayDialog(final long orderid, double price){
        Button btn_yes=(Button) dialog_view.findViewById(R.id.btn_2);
        Button btn_no=(Button) dialog_view.findViewById(R.id.btn_1);
        TextView dialog_title=(TextView) dialog_view.findViewById(R.id.dialog_title);
        dialog_title.setText("浮动保证金");
        TextView dialog_content=(TextView) dialog_view.findViewById(R.id.dialog_content);
        dialog_content.setVisibility(View.VISIBLE);
        // Clearing the amount and disabling confirm means nothing can be paid until case 11 parses
        // a fresh figure, so an amount left from an earlier opening does not carry over.
        NeedMoney=0;
        dialog_content.setText("");
        btn_yes.setEnabled(false);
        new Thread(){
          public void run(){
              // SyncHttpClient runs the request and its callbacks on this worker thread; the
              // outcome goes to handler case 11 on success or case 12 on failure.
              SyncHttpClient client=new SyncHttpClient();
              client.get(Constant.IP + "/api/v1/seller/SellerOrders?orderid=" + orderid, new AsyncHttpResponseHandler() {
                  @Override
                  public void onSuccess(int i, Header[] headers, byte[] bytes) {
                      String json = new String(bytes);
                      // The parsed result is stored in success1 before posting, because case 11
                      // reads that field and not msg.obj.
                      success1 = JSON.parseObject(json, Success.class);
                      Message mex1=Message.obtain();
                      mex1.obj=success1.getMsg();
                      mex1.what=11;
                      handler.sendMessage(mex1) ;
                  }

                  @Override
                  public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                      handler.sendEmptyMessage(12);
                  }
              });
          }
        }.start();
        final EditText paypwd = (EditText) dialog_view.findViewById(R.id.paypwd);//支付密码
        final EditText ptcode = (EditText) dialog_view.findViewById(R.id.ptcode);//验证码
        final TextView paycode = (TextView) dialog_view.findViewById(R.id.payCode);
        // Each opening gets a new local code; tapping it makes a new one, and StrNum always holds
        // the code that is shown.
        final RandomCode code = new RandomCode();
        StrNum = code.numStr;
        paycode.setText(StrNum);
        paycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code.SetNum();
                StrNum = code.numStr;
                paycode.setText(StrNum);
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: password, then code present, then code matching. Only
                // when all three pass does the payment run, using the presenter that getListData
                // created in onCreateView.
                final String paypwd2=""+paypwd.getText();
                String CodeNum=""+ptcode.getText();
                if(paypwd2.equals("")){
                    Toast.makeText(getActivity(),"请输入支付密码", Toast.LENGTH_SHORT).show();
                }else if(CodeNum.equals("")){
                    Toast.makeText(getActivity(),"请输入验证码", Toast.LENGTH_SHORT).show();
                }else if(!StrNum.equals(CodeNum)){
                    Toast.makeText(getActivity(),"验证码不正确", Toast.LENGTH_SHORT).show();
                }else {
                    new Thread(){
                        public void run(){
                            sellerOrderParsenter.PayOrderDesopit(orderid,NeedMoney,ShopID,paypwd2);
                        }
                    }.start();
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        payDialog.show();

    }
    /**
     *
     * 取消订单,拒绝退款
     */
    private void showBuilder(final String title) {

        // 自定义一个Dialog的风格
        dialog = new Dialog(getActivity(), R.style.dialog_notransparent);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_view, null);
        dialog.setContentView(layout);
        et_search = (EditText) layout.findViewById(R.id.dialog_txt);
        dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
        dialog_content = (TextView) layout.findViewById(R.id.dialog_content);
        // The title "提示" picks the confirm-only form; any other title shows the text box for a
        // reason.
        if(title.equals("提示")){
            et_search.setVisibility(View.GONE);
            dialog_content.setText("确定要取消该订单！");
            dialog_content.setVisibility(View.VISIBLE);
        }else {
            et_search.setVisibility(View.VISIBLE);
            dialog_content.setVisibility(View.GONE);
        }
        btn_1 = (Button) layout.findViewById(R.id.btn_1);
        btn_2 = (Button) layout.findViewById(R.id.btn_2);
        dialog_title.setText(title);
        dialog.show();

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancel sends a fixed reason. A refusal with an empty reason sends nothing. The
                // dialog closes either way.
                if (title.equals("提示")) {
                    ColseOrder("商家取消订单");
                } else {
                    if (!(""+et_search.getText()).equals("")) {
                        ColseOrder("" + et_search.getText());
                    }else {
                        dialog_content.setText("商家取消订单");
                    }
                }
                dialog.dismiss();
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dialog.dismiss();
            }
        });

    }
    /**
     *
     * 商家关闭订单
     */
    private void ColseOrder(final String Reson){
        if(sellerOrderParsenter==null){
            sellerOrderParsenter=new SellerOrderParsenter(this);
        }
        // The progress bar shown here is hidden by handler case 8 or 0 when the result arrives.
        ShowProgressBar();
        new Thread(){
            public void run(){
                // CANCEL_ORDERID is read when the thread runs, and it holds the id set by handler
                // case 2 or 6.
                sellerOrderParsenter.CancelOrder(CANCEL_ORDERID,UserName,Reson);
            }
        }.start();
    }
    @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1://物流信息
                    // Request code 1 expects the extra "data" as "carrier,number", so "X,123"
                    // calls SendGoods(SEND_GOOD_ORDERID, "X", "123").
                    String result = data.getExtras().getString("data");
                    String[] arr=result.split(",");
                    SendGoods(SEND_GOOD_ORDERID,arr[0],arr[1]);
                    break;
                case 2:
                    // Request code 2, used by the send-goods and detail screens, reloads the list
                    // for any result code.
                    getListData();
                    break;
                default:
                    break;
            }
        }
    @Override
    public void GetOrders(List<ToBeShipped> list) {
        if(list!=null){
            this.list=list;
            handler.sendEmptyMessage(1);
        }else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void CancelOrder(Success success) {
        // This callback and the three after it follow the same rule: a non-null result goes to
        // case 8 (toast and reload), and null goes to case 0 (no-data image).
        if(success!=null){
            this.success=success;
            handler.sendEmptyMessage(8);
        }else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void SendGoods(Success success) {
        if(success!=null){
            this.success=success;
            handler.sendEmptyMessage(8);
        }else {
            handler.sendEmptyMessage(0);
        }
    }
    @Override
    public void ModifyPrice(Success success) {
        if(success!=null){
            this.success=success;
            handler.sendEmptyMessage(8);
        }else {
            handler.sendEmptyMessage(0);
        }
    }


    @Override
    public void ModifyFreight(Success success) {
         if(success!=null){
            this.success=success;
            handler.sendEmptyMessage(8);
        }else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void JiaoNaDesopit(Success success) {
            if(success!=null){
                this.success=success;
                handler.sendEmptyMessage(9);
            }else {
                handler.sendEmptyMessage(0);
            }
    }

    /**
     *
     * 打开ProgressDialog
     */
    private void ShowProgressBar(){
        if(mProBar==null){
            createProgressBar();
        }else{
            mProBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     *
     * 关闭ProgressDialog
     */
    private void CloseProgressBar(){
        if(mProBar!=null){
            mProBar.setVisibility(View.GONE);
        }
    }

    /**
     *
     * 创建ProgressBar
     */
    private void createProgressBar() {
        // The bar is centred in the activity's content frame, outside this fragment's layout, so
        // it covers the whole screen.
        FrameLayout layout = (FrameLayout) getActivity().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(getActivity());
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);
        layout.addView(mProBar);
    }
}
