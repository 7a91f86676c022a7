/*
 * Shows unpaid orders in a list, one row each with date, picture, total, item count and state,
 * plus buttons to cancel, to pay, and to open details. Cancelling goes through a
 * CancelOrderPresenter that reports back to toCancelOrderView; paying posts to the server for a
 * payment record. Both results, and network failures, become messages on refreshHandler, which
 * shows toasts or opens the payment screen with the parsed SubmitOrders. The clicked row's
 * position is read from the view's tag into the shared field p, and orders are handed to other
 * screens through static fields of Constant.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.Data;
import enty.SubmitOrders;
import enty.Success;

import java.util.List;

import presenter.CancelOrderPresenter;

import util.Constant;
import util.LoginCheck;

import view.ICancelOrderView;

import talretec.yg.syt.ygwabaoqu.BuyerOrderDetailsActivity;
import talretec.yg.syt.ygwabaoqu.PaymentOrderActivity;
import talretec.yg.syt.ygwabaoqu.R;

public class DPayAdapter extends BaseAdapter implements ICancelOrderView{

    private Context context;
    private CancelOrderPresenter cancelOrderPresenter;
    private Success  cancel;
    private List<Data> dpay_list;
    private SubmitOrders submitOrders;
    /**
     * Must be set through setCheckedListener before any cancel result arrives, since
     * toCancelOrderView calls it directly for every non-null result.
     */
    private ICheckedListener iCheckedListener;
    /**
     * Position of the last clicked row, read back from the clicked view's tag; shared by all three
     * row listeners.
     */
    private int p;
    public DPayAdapter(Context context, List<Data> dapay_list,Handler handler) {
        this.context=context;
        this.dpay_list=dapay_list;
        // The presenter keeps this adapter as its view, so cancel results come back through
        // toCancelOrderView.
        cancelOrderPresenter=new CancelOrderPresenter(this);
        this.handler=handler;

    }

    public interface ICheckedListener {
        void onCheckedChange();
    }

    public void setCheckedListener(ICheckedListener iCheckedListener) {
        this.iCheckedListener = iCheckedListener;
    }
    @Override
    public int getCount() {
        return dpay_list.size() ;
    }

    @Override
    public Object getItem(int position) {
        return dpay_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null) {
            convertView=View.inflate(context, R.layout.dpay_adapter, null);
            viewHolder=new ViewHolder();
            viewHolder.dpay_time=(TextView)convertView.findViewById(R.id.dpay_time);
            viewHolder.dpay_pic=(ImageView)convertView.findViewById(R.id.dpay_pic);
            viewHolder.allamount_number=(TextView)convertView.findViewById(R.id.allamount_number);
            viewHolder.dpay_objectnumber=(TextView)convertView.findViewById(R.id.dpay_objectnumber);
            viewHolder.dpay_zhuangtai=(TextView)convertView.findViewById(R.id.dpay_zhuangtai);
            viewHolder.dpay_cancel_pay=(Button)convertView.findViewById(R.id.dpay_cancel_pay);
            viewHolder.dpay_cash_pay=(Button)convertView.findViewById(R.id.dpay_cash_pay);
            viewHolder.detail=(RelativeLayout)convertView.findViewById(R.id.detail);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // After 'T' becomes a space only the first 19 characters are kept, so
        // 'yyyy-MM-ddTHH:mm:ss.fff' shows as 'yyyy-MM-dd HH:mm:ss'; a date string shorter than 19
        // characters throws StringIndexOutOfBoundsException.
        String time=dpay_list.get(position).getOrderdate().replace("T", " ").substring(0,19);
        viewHolder.dpay_time.setText(time);
        Glide.with(context).load(dpay_list.get(position).getOrderimg()).into(viewHolder.dpay_pic);
        viewHolder.allamount_number.setText(dpay_list.get(position).getAmount()+"");
        viewHolder.dpay_objectnumber.setText("共"+dpay_list.get(position).getOrdercount()+"件商品 | ");
        viewHolder.dpay_zhuangtai.setText(dpay_list.get(position).getOrderstatename());
        viewHolder.dpay_cancel_pay.setText("取消付款");
        viewHolder.dpay_cash_pay.setText("立即付款");
        // Each button carries its row position as a tag, which its click handler reads back into
        // p.
        viewHolder.dpay_cash_pay.setTag(position);
        viewHolder.dpay_cash_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p=(int)v.getTag();
                CreatePayId(dpay_list.get(p).getOrderid());
            }
        });
        viewHolder.detail.setTag(position);
        viewHolder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p=(int)v.getTag();
                Intent intent=new Intent(context,BuyerOrderDetailsActivity.class);
                // The details screen gets the order through Constant.ORDERIDS and ORDERSTATE, not
                // through the intent; this list sends state 1, where the delivery list sends 3.
                Constant.ORDERIDS=dpay_list.get(p).getOrderid();
                Constant.ORDERSTATE=1;
                context.startActivity(intent);
            }
        });

        viewHolder.dpay_cancel_pay.setTag(position);
        viewHolder.dpay_cancel_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p=(int)v.getTag();
                // The buyer's username comes from the private 'buyeraccount' preferences, with "0"
                // when none is saved, and is sent with the order id to cancel it.
                SharedPreferences sps =context.getSharedPreferences("buyeraccount",Context.MODE_PRIVATE);
                username=sps.getString("username","0");
                cancelOrderPresenter.toCancelOrderColletion(dpay_list.get(p).getOrderid(),username);

            }
        });

        return convertView;
    }
    private String username;
    @Override
    public void toCancelOrderView(Success cancel) {
        if (cancel!=null) {
            this.cancel=cancel;
            iCheckedListener.onCheckedChange();
            refreshHandler.sendEmptyMessage(0);

        }else {
            refreshHandler.sendEmptyMessage(1);
        }

    }
    public class ViewHolder{
        private TextView  	dpay_time,allamount_number,dpay_objectnumber,dpay_zhuangtai;
        private ImageView 	dpay_pic;
        private Button		dpay_cancel_pay,dpay_cash_pay;
        private RelativeLayout detail;
    }
    /**
     * Runs on the looper of the thread that built the adapter. Code 0 toasts the cancel result's
     * message, and the text is the same whether it succeeded or not. Code 1 asks the user to
     * connect to the network. Code 3 opens PaymentOrderActivity with submitOrders serialized under
     * the key "obj". Other codes are ignored.
     */
    private Handler refreshHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    if (cancel.isSuccess()) {
                        Toast.makeText(context, cancel.getMsg(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, cancel.getMsg(), Toast.LENGTH_SHORT).show();

                    }


                    break;
                case 1:
                    Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Intent intent=new Intent(context,PaymentOrderActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("obj", submitOrders);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }

        }

    };

    private Handler handler;
    /**
     * Posts the order id and the logged-in user's id as query parameters to Constant.IP plus
     * /api/v1/Users, with an Authorization header built from the token type and access token. A
     * successful body is parsed as SubmitOrders JSON and message 3 opens the payment screen; any
     * failure sends message 1.
     */
    private void CreatePayId(long orderId){
        LoginCheck check=new LoginCheck(context);
        long UserId =check.GetUserId();
        final AsyncHttpClient client=new AsyncHttpClient();
        String ipUrl="/api/v1/Users?orderId="+orderId+"&UserId="+UserId;
        client.addHeader("Authorization",Constant.TOKEN_TYPE+" "+Constant.ACCESS_TOKEN);
        client.post(Constant.IP+ipUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String sign=new String(responseBody);
                Log.i("WeixinSign", sign);

                submitOrders=JSON.parseObject(sign, SubmitOrders.class);
                refreshHandler.sendEmptyMessage(3);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                String sign=responseBody==null?"":new String(responseBody);
                refreshHandler.sendEmptyMessage(1);

            }
        });

    }

}
