/*
 * Shows the details of one refund: payee, amount, account, payment method, reason, and a list of
 * the processing stages that have happened. onCreate reads the refund id from the "refundid" extra
 * into the shared static Constant.RefundID. A background thread then reads the buyer's user id
 * from preferences and asks RefundsDetailPresenter for the detail. The IRefundsDetailView callback
 * stores the result and posts message 1 to the handler, which fills the text views and the list; a
 * null result posts -1, which the handler ignores, leaving the screen unfilled.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.RefundsDetailAdapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import enty.RefundList;
import enty.RefundsDetail;

import java.util.ArrayList;
import java.util.List;

import presenter.RefundsDetailPresenter;

import util.Constant;

import view.IRefundsDetailView;

/*
退款明细
* */
public class RefundsDetailActivity extends Activity implements IRefundsDetailView {
    private TextView refund_account, refund_amount, refund_card_number, refund_card_type, refund_reason;
    private LinearLayout after_sale_back;
    private ListView refund_listview;
    private List<RefundList> list;
    private RefundsDetailAdapter refundsAdapter;
    private RefundsDetail refundsDetail;
    private RefundsDetailPresenter refundsPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_detail_activity);
        refund_amount = (TextView) findViewById(R.id.refund_amount);
        refund_account = (TextView) findViewById(R.id.refund_account);
        refund_card_type = (TextView) findViewById(R.id.refund_card_type);
        refund_card_number = (TextView) findViewById(R.id.refund_card_number);
        refund_reason = (TextView) findViewById(R.id.refund_reason);
        after_sale_back = (LinearLayout) findViewById(R.id.after_sale_back);
        refund_listview = (ListView) findViewById(R.id.refund_listview);
        after_sale_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must be present and numeric: a missing extras bundle throws
        // NullPointerException, and text such as "12a" makes Long.valueOf throw
        // NumberFormatException.
        String refundid = getIntent().getExtras().getString("refundid");
        Constant.RefundID = Long.valueOf(refundid);

        SetInternetData();

    }

    /*
    联网获取数据
     */
    private void SetInternetData() {
        refundsPresenter = new RefundsDetailPresenter(this);
        new Thread() {
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("buyeraccount", MODE_PRIVATE);
                // Defaults to 0 when no buyer has been saved under "buyeraccount".
                long userid = sharedPreferences.getLong("userid", 0);
                refundsPresenter.GetRefundsDetail(Constant.RefundID, userid);
            }
        }.start();
    }

    @Override
    public void GetRefundsDetail(RefundsDetail refundsDetail) {
        if (refundsDetail != null) {
            this.refundsDetail = refundsDetail;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(-1);
        }

    }

    /**
     * Created on the main thread during construction, so SetAdapter touches the views on that
     * thread even when the callback comes from another thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SetAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    private void SetAdapter() {
        refund_account.setText("    收款人：" + refundsDetail.getPerson());
        refund_amount.setText("退款金额：" + refundsDetail.getAmount());
        refund_card_number.setText("收款账号：" + refundsDetail.getPayeeacount());
        refund_card_type.setText("收款方式：" + refundsDetail.getRefundaccount());
        refund_reason.setText("退款理由：" + refundsDetail.getReason());
        list = new ArrayList<RefundList>();
        // Adds up to five stages in the fixed order defa, seller, buyer, sellerrevice, manager,
        // keeping only those whose getAuit() is non-zero; e.g. if only defa and buyer are non-zero
        // the list holds two entries in that order. Each of the five getters must return a
        // non-null object, or this throws.
        if(refundsDetail.getDefa().getAuit()!=0) {
            list.add(refundsDetail.getDefa());
        }
        if(refundsDetail.getSeller().getAuit()!=0) {
            list.add(refundsDetail.getSeller());
        }
        if(refundsDetail.getBuyer().getAuit()!=0) {
            list.add(refundsDetail.getBuyer());
        }
        if(refundsDetail.getSellerrevice().getAuit()!=0) {
            list.add(refundsDetail.getSellerrevice());
        }
        if(refundsDetail.getManager().getAuit()!=0) {
            list.add(refundsDetail.getManager());
        }
        Log.i("i",list.size()+"");
        refundsAdapter = new RefundsDetailAdapter(this, list);
        refund_listview.setAdapter(refundsAdapter);
        refundsAdapter.notifyDataSetChanged();
    }


}
