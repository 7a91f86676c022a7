/*
 * Shows the buyer's refund history. onCreateView starts the fetch before inflating, so the first
 * InitAdapter sees the empty initial list and shows the no-data image. When BuyerRefundsPresenter
 * answers through GetRefundsList, handler code 1 runs InitAdapter again with the new list. The
 * adapter is given the handler; code 5 opens SendGoodsActivity for the refund id in arg1 with
 * request code 2, and onActivityResult then reloads the list.
 */
package fragment;

import adapter.HistoricalReturnAdapter;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import enty.HistoricalReturn;

import java.util.ArrayList;
import java.util.List;

import presenter.BuyerRefundsPresenter;

import view.IBuyerRefundsView;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.SendGoodsActivity;

/**
 * 功能介绍描述：订单退货历史退货
 */
public class HistoricalReturnFragment extends Fragment implements IBuyerRefundsView {
    private View view;
    private ListView returnprogress_list;
    /**
     * Starts empty so the first InitAdapter takes the no-data branch; replaced only by a non-null
     * presenter result.
     */
    private List<HistoricalReturn> list = new ArrayList<HistoricalReturn>();
    private HistoricalReturnAdapter historicalReturnAdapter;
    private BuyerRefundsPresenter buyerRefundsPresenter;
    private ImageView no_img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fetch may start before the views exist because its result reaches them only through
        // handler, whose messages run after onCreateView returns.
        getListData();
        view = View.inflate(getActivity(), R.layout.return_progress_fragment, null);
        initView();
        InitAdapter();
        return view;
    }
    private void InitAdapter() {
        // An empty list hides the list view and shows the image; otherwise a fresh adapter
        // replaces the old one.
        if (list.size() == 0) {
            no_img.setVisibility(View.VISIBLE);
            returnprogress_list.setVisibility(View.GONE);
        } else {
            no_img.setVisibility(View.GONE);
            returnprogress_list.setVisibility(View.VISIBLE);
            historicalReturnAdapter = new HistoricalReturnAdapter(getActivity(), list,handler);
            returnprogress_list.setAdapter(historicalReturnAdapter);
        }
    }
    private void initView() {
        returnprogress_list = (ListView) view.findViewById(R.id.return_progress_list);
        no_img = (ImageView) view.findViewById(R.id.no_data_img);
    }
    public void getListData() {
        buyerRefundsPresenter = new BuyerRefundsPresenter(this);
        // Read on the calling thread, defaulting to 0 when no user id is stored.
        final long USERID = getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE)
                .getLong("userid", 0);
        new Thread() {
            @Override
            public void run() {
                // The literal 3 is passed as it stands; the answer arrives through GetRefundsList.
                buyerRefundsPresenter .GetRefundsList(USERID,3);
            }
        }.start();
    }
    @Override
    public void GetRefundsList(List<HistoricalReturn> refund) {
        // A null result posts -1 and leaves the previous list and views unchanged.
        if (refund != null) {
            this.list = refund;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Logs only the list size before the views are rebuilt.
                    Log.i("s", "" + list.size());
                    InitAdapter();
                    break;
                case -1:
                    Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Intent intent_send = new Intent(getActivity(), SendGoodsActivity.class);
                    Bundle bundle_send = new Bundle();
                    // The order id is always 0 here, and the refund id is arg1 widened to long: an
                    // arg1 of 42 becomes 42L.
                    bundle_send.putLong("orderid",0);
                    bundle_send.putLong("refundid", Long.valueOf(msg.arg1));
                    intent_send.putExtras(bundle_send);
                    // Request code 2 is the one onActivityResult matches to reload the list.
                    startActivityForResult(intent_send, 2);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 2 reloads the list, whatever resultCode is, so returning without
        // sending also refetches.
        switch (requestCode) {
            case 2:
                getListData();
                break;
        }
    }
}
