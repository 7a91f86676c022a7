/*
 * Shows shipment tracking for one order. onCreate splits the "data" extra into order number,
 * shipping company and tracking number and puts them in three labels. If either shipping value is
 * the text "null", an error text goes straight into the WebView. Otherwise the presenter is asked
 * for tracking details on a worker thread and answers through GetPostalData. That callback stores
 * the result in detail and posts message 1, and refreshHandler renders it into the WebView on the
 * main thread.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import enty.PostalDetail;

import presenter.MyOrderDetailsPresenter;

import view.IPostalDetailView;

public class PostalDetailActivity extends Activity implements IPostalDetailView {
    private String[] arr;
    private PostalDetail detail;

    private TextView shipname,shipnumber,orderid;
    private WebView webView;

    private LinearLayout buyerorder_details_back;//返回

    private MyOrderDetailsPresenter myOrderDetailsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postal_detail_activity);
        // Needs at least three comma-separated fields: "A1,SF,123" gives order "A1", company "SF"
        // and number "123", and fewer fields throw at the first missing index.
        arr= getIntent().getExtras().getString("data").split(",");
        orderid= (TextView) findViewById(R.id.order_number_text);
        shipname= (TextView) findViewById(R.id.shipname);
        shipnumber= (TextView) findViewById(R.id.shipnumber);
        webView= (WebView) findViewById(R.id.postal_webview);

        buyerorder_details_back= (LinearLayout) findViewById(R.id.buyerorder_details_back);

        buyerorder_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orderid.setText(arr[0]);
        shipname.setText(arr[1]);
        shipnumber.setText(arr[2]);

        Log.i("arr",arr[1]+","+arr[2]);
        // Compares with the literal text "null" after trimming, so an empty field still goes on to
        // the lookup.
        if (arr[1].toString().trim().equals("null")||arr[2].toString().trim().equals("null")){
            webView.loadData("获取快递接口错误", "text/html; charset=UTF-8", "utf-8");
        }else{
            InitWebViewData();
        }

    }


    private void InitWebViewData(){
        myOrderDetailsPresenter=new MyOrderDetailsPresenter(this);
        // The lookup runs off the main thread, so GetPostalData is called on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                myOrderDetailsPresenter.GetPostalDetail(arr[1],arr[2]);
            }
        }).start();
    }


    @Override
    public void GetPostalData(PostalDetail obj) {
        // A null result posts nothing, and the WebView stays empty.
        if (obj!=null){
            this.detail=obj;
            // The WebView may only be touched on the main thread, so the worker thread hands off
            // through the handler and the detail field.
            refreshHandler.sendEmptyMessage(1);
        }
    }

    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (detail.isSuccess()){
                        // Concatenation turns a null array into "null", so this branch covers a
                        // missing data array.
                        if((""+detail.getData()).equals("null")){
                            webView.loadData("快递单号错误", "text/html; charset=UTF-8", "utf-8");
                        }else{
                            String dd=new String();
                            // Each entry becomes one line, so {"a","b"} renders as "a<br/>b<br/>".
                            for (int i=0;i<detail.getData().length;i++){
                                dd+=detail.getData()[i]+"<br/>";
                            }
                            webView.loadData(dd, "text/html; charset=UTF-8", null);
                        }
                    }else{
                        webView.loadData("获取快递接口错误", "text/html; charset=UTF-8", "utf-8");
                    }
                    break;
            }
        }
    };
}
