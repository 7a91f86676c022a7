/*
 * Shows the buyer's refund progress as a list, or a no-data image when there are no entries.
 * onCreateView first starts getListData, which asks the presenter for refunds on a worker thread,
 * and then inflates the view and runs InitAdapter with whatever the list holds at that moment.
 * When GetRefundsList delivers a non-null list, it replaces the field and posts message 1, and the
 * handler runs InitAdapter again. A null result posts -1, which shows a "数据获取失败" (data fetch
 * failed) toast.
 */
package fragment;

import adapter.HistoricalReturnAdapter;

import android.content.Context;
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

public class ReturnProgressFragment extends Fragment implements IBuyerRefundsView {
    private ListView returnprogress_list;
    private View view;
    private List<HistoricalReturn> list = new ArrayList<>();
    private BuyerRefundsPresenter buyerRefundsPresenter;
    private HistoricalReturnAdapter historicalReturnAdapter;

    private ImageView no_img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is started before the view exists. The reply reaches the views only through
        // the handler, after onCreateView has set them up.
        getListData();
        view = View.inflate(getActivity(), R.layout.return_progress_fragment,null);
        initView();
        InitAdapter();
        return view;
    }

    private void InitAdapter(){
        // The no-data image and the list are toggled so that exactly one of them is visible. A new
        // adapter is built on each non-empty call.
        if (list.size() == 0){
            no_img.setVisibility(View.VISIBLE);
            returnprogress_list.setVisibility(View.GONE);
        }else {
            no_img.setVisibility(View.GONE);
            returnprogress_list.setVisibility(View.VISIBLE);
            historicalReturnAdapter = new HistoricalReturnAdapter(getActivity(), list,null);
            returnprogress_list.setAdapter(historicalReturnAdapter);
        }
    }
    private void initView() {
        returnprogress_list = (ListView)view.findViewById(R.id.return_progress_list);
        no_img = (ImageView) view.findViewById(R.id.no_data_img);
    }

    /**
     * 获取数据
     * */
    public void getListData() {
        buyerRefundsPresenter = new BuyerRefundsPresenter(this);
        // The user id defaults to 0 when none is stored, and the request is still sent with it.
        final long USERID = getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE).getLong("userid", 0);
        new Thread() {
            @Override
            public void run() {
                buyerRefundsPresenter.GetRefundsList(USERID, 1);
            }
        }.start();
    }

    /**
     * This Handler is bound to the looper of the thread that creates the fragment, so InitAdapter
     * and the toast run there rather than on the presenter's worker thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("s", "" + list.size());
                    InitAdapter();
                    break;
                case -1:
                    Toast.makeText(getActivity(),"数据获取失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    public void GetRefundsList(List<HistoricalReturn> refund) {
        if (refund!=null)
        {
            // The delivered list replaces the field, which InitAdapter reads when the posted
            // message is handled.
            list = refund;
            handler.sendEmptyMessage(1);
        }else {
            handler.sendEmptyMessage(-1);


        }
    }
}
