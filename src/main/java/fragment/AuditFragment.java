/*
 * Shows a seller's audit list for one audit status. onCreateView reads the shop id from LoginCheck
 * and the long "status" argument, then shows a loading dialog and fetches through DAuditParsenter
 * on a new thread. The presenter answers through getAuditView, which stores the list and posts
 * message 1 (data) or 0 (no data) to refreshHandler, so all view changes happen on the handler's
 * thread. There the dialog is dismissed and a SellerAuditAdapter is built over the stored list.
 */
package fragment;

import adapter.SellerAuditAdapter;

import android.app.Dialog;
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

import enty.seller.AuditModel;

import java.util.List;

import presenter.Seller.DAuditParsenter;

import util.LoginCheck;

import view.IAuditView;

import talretec.yg.syt.ygwabaoqu.R;

import widget.RefreshableView;

public class AuditFragment extends Fragment implements IAuditView{
    private View view;
    private DAuditParsenter dAuditPrasenter;
    private SellerAuditAdapter sellerAuditAdapter;
    private Dialog dialog;
    private ImageView no_data_img;
    private ListView audit_list;
    private List<AuditModel> list;
    private int shopid,auditstatus;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =View.inflate(getActivity(), R.layout.audit_fragment,null);
        initView();
        // The dialog must exist before getListData, which shows it at once.
        dialog =new Dialog(getActivity(),R.style.dialog);
        dialog.setContentView(R.layout.dalog_layout);
        LoginCheck ck =new LoginCheck(getActivity());
        // The id goes long-to-string-to-int, so a value outside int range throws
        // NumberFormatException.
        shopid =Integer.valueOf(""+ck.GetShopID());
        //获取到传递过来的参数
        Bundle bundle =getArguments();
        // getArguments() must be non-null here; a missing "status" key reads as 0.
        auditstatus =Integer.valueOf(""+bundle.getLong("status"));
        getListData();
        return view;
    }
    /**
     * 功能描述:下拉刷新list列表
     */
    RefreshableView refreshableView;

    private void initView() {
        audit_list =(ListView)view.findViewById(R.id.audit_list);
        refreshableView =(RefreshableView)view.findViewById(R.id.pull_to_layout);
        no_data_img =(ImageView)view.findViewById(R.id.no_data_img);
        // The refresh callback waits two seconds and then ends the refresh animation; it does not
        // call getListData, and the trailing 0 is passed on to RefreshableView as given.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshableView.finishRefreshing();
            }
        }, 0);

    }


    /**
     * 功能描述:getlsitdata数据
     */
    private void getListData() {
        // The presenter is created once and reused across calls.
        if (dAuditPrasenter == null) {
            dAuditPrasenter = new DAuditParsenter(this);
        }
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                // Each fetch runs on its own new thread, keeping the network call off the caller's
                // thread.
                dAuditPrasenter.getDAuditList(auditstatus,shopid);
            }
        }.start();
    }


    @Override
    public void getAuditView(List<AuditModel> list) {
        // Any non-null list, even an empty one, goes to message 1; only a null result reaches
        // message 0.
        if (list != null) {
            this.list=list;
            Log.i("size",""+list.size());
            refreshHandler.sendEmptyMessage(1);
        } else {
            refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 功能描述:刷新类
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the fragment is no longer attached, only the dialog is dismissed and no views are
            // touched.
            if (getActivity() == null) {
                dialog.dismiss();
                return;
            }
            // Codes 2 to 4 build the adapter with that code as its last argument; getAuditView
            // itself posts only 0 and 1.
            switch (msg.what){
                case 0:
                    dialog.dismiss();
                    no_data_img.setVisibility(View.VISIBLE);
                    refreshableView.setVisibility(View.GONE);
                case 1:
                    dialog.dismiss();
                    sellerAuditAdapter =new SellerAuditAdapter(getActivity(),list,1);
                    audit_list.setAdapter(sellerAuditAdapter);
                    break;
                case 2:
                    dialog.dismiss();
                    sellerAuditAdapter =new SellerAuditAdapter(getActivity(),list,2);
                    audit_list.setAdapter(sellerAuditAdapter);
                    break;
                case 3:
                    dialog.dismiss();
                    sellerAuditAdapter =new SellerAuditAdapter(getActivity(),list,3);
                    audit_list.setAdapter(sellerAuditAdapter);
                    break;
                case 4:
                    dialog.dismiss();
                    sellerAuditAdapter =new SellerAuditAdapter(getActivity(),list,4);
                    audit_list.setAdapter(sellerAuditAdapter);
                    break;
            }
        }
    };
}
