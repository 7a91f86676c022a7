/*
 * Loads one shop's statistics and lets the user open a chart for visitors, orders or money.
 * onCreate reads the shop id from the login state, builds the views and the loading dialog, then
 * starts the request through the presenter on a new thread. The presenter answers through
 * GetStaticModel, which stores the model and signals the handler. The handler dismisses the dialog
 * and either fills the views or shows a failure toast. Clicks do nothing until a model has
 * arrived.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.seller.StatisticModel;

import presenter.Seller.StatisticParsenter;

import util.LoginCheck;

import view.seller.IStaictisView;

public class StatisticsActivity extends SellerBase2Activity implements View.OnClickListener , IStaictisView {

    private TextView statistics_head_title,yesterday_browse_tx,total_browse_volume_tx,collection_tx,zambia_tx;
    private ImageView statistics_head;
    private LinearLayout visitor,statistics_order,amount_of_money;
    private StatisticModel statisticModel;
    private StatisticParsenter statisticParsenter;
    private Dialog dialog;
    private long ShopID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       setContentView(R.layout.statistics_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("统计");


        LoginCheck loginCheck=new LoginCheck(this);
        // The id is turned into text and then parsed, so a non-numeric value throws
        // NumberFormatException here.
        ShopID =Long.valueOf(loginCheck.GetShopID()+"");
        // initView must run before getData, because getData shows the dialog that initView
        // creates.
        initView();
        getData();
        implementsOnclick();
    }

    /**
     * 获取数据
     */
    private void getData() {
        if(statisticParsenter==null){
            statisticParsenter=new StatisticParsenter(this);
        }
        dialog.show();
        // The request runs off the main thread; its result comes back through GetStaticModel.
        new Thread(){
            @Override
            public void run() {
                statisticParsenter.GetStatictis(ShopID);
            }
        }.start();
    }

    /**
     * 绑定事件监听
     */
    private void implementsOnclick() {
        visitor.setOnClickListener(this);
        statistics_order.setOnClickListener(this);
        amount_of_money.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initView() {
        statistics_head= (ImageView) findViewById(R.id.statistics_head);
        statistics_head_title= (TextView) findViewById(R.id.statistics_head_title);
        yesterday_browse_tx= (TextView) findViewById(R.id.yesterday_browse_tx);
        total_browse_volume_tx= (TextView) findViewById(R.id.total_browse_volume_tx);
        collection_tx= (TextView) findViewById(R.id.collection_tx);
        zambia_tx= (TextView) findViewById(R.id.zambia_tx);
        visitor= (LinearLayout) findViewById(R.id.visitor);
        statistics_order= (LinearLayout) findViewById(R.id.statistics_order);
        amount_of_money= (LinearLayout) findViewById(R.id.amount_of_money);
        dialog=new Dialog(this,R.style.dialog_notransparent);
        dialog.setContentView(R.layout.dalog_layout);

    }

    /**
     * 刷新数据
     */
    private void setData(){
        Glide.with(this).load(statisticModel.getShoplogo()).into(statistics_head);
        statistics_head_title.setText(statisticModel.getShopname());
        // Appending an empty string turns each count into text, so setText gets a string rather
        // than treating an int as a resource id.
        yesterday_browse_tx.setText(statisticModel.getYesterdayvists()+"");
        total_browse_volume_tx.setText(statisticModel.getVists()+"");
        collection_tx.setText(statisticModel.getCollectioncount()+"");
        zambia_tx.setText(statisticModel.getZan()+"");

    }

    /**
     * 子项点击事件
     */
    @Override
    public void onClick(View v) {
        // Nothing to chart yet: either the data has not loaded or the request returned no model.
        if(statisticModel==null){
            return;
        }
        // Each panel sends a different part of the model to ChartsActivity under the same key
        // "obj".
        Intent intent=new Intent(this,ChartsActivity.class);
        Bundle bundle=new Bundle();
        switch (v.getId()){
            case R.id.visitor:
                bundle.putSerializable("obj",statisticModel.getVistor());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.statistics_order:
                bundle.putSerializable("obj",statisticModel.getOrder());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.amount_of_money:
                bundle.putSerializable("obj",statisticModel.getMoney());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求回调
     */
    @Override
    public void GetStaticModel(StatisticModel statisticModel) {
     // This can be reached from the request thread, so views are updated through the main-thread
     // handler rather than by calling setData here.
     if(statisticModel!=null){
         this.statisticModel=statisticModel;
         handler.sendEmptyMessage(1);
     }else{
       handler.sendEmptyMessage(0);
     }

    }
     //相应网络回调的handler
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what 1 means a model was stored and what 0 means the request returned null. Both
            // cases close the loading dialog first.
            switch (msg.what){
                case 1:
                    dialog.dismiss();
                    setData();
                    break;
                case 0:
                    dialog.dismiss();
                    Toast.makeText(StatisticsActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
}
