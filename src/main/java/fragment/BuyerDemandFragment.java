/*
 * Shows the signed-in buyer's demand orders. onCreateView takes the user id from LoginCheck, and
 * init fetches through BDemandParsenter on a new thread. getDemandView posts message 0 when the
 * result holds a non-empty customlist and -1 otherwise. Only 0 has a handler case, which builds a
 * BuyerDemandOrderAdapter over the stored list; -1 leaves the list without an adapter.
 */
package fragment;

import adapter.BuyerDemandOrderAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import enty.User.Custom;
import enty.User.customlist;

import java.util.List;

import presenter.BDemandParsenter;

import util.LoginCheck;

import view.IBuyerDemandView;

import talretec.yg.syt.ygwabaoqu.R;

public class BuyerDemandFragment extends Fragment implements IBuyerDemandView{
    private ListView to_beshipped_list;
    private  View view;
    private BuyerDemandOrderAdapter buyerDemandOrderAdapter;
    private  int customid;
    private List<customlist> list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.to_beshipped_fragment,container,false );
        LoginCheck ck =new LoginCheck(getActivity());
        // The user id goes long-to-string-to-int, so a value outside int range throws
        // NumberFormatException.
        customid =Integer.valueOf(""+ck.GetUserId());
        initView();
        init();
        return view;
    }

    private void init() {
        // init runs only from onCreateView, so the list is fetched once each time the view is
        // created.
        final BDemandParsenter bDemandParsenter =new BDemandParsenter(this);
        new Thread(new Runnable() {
              @Override
            public void run() {
                 bDemandParsenter.getBDemandList(customid);
            }
        }).start();
    }

    private void initView() {
        to_beshipped_list =(ListView)view.findViewById(R.id.to_beshipped_list);
    }

    @Override
    public void getDemandView(Custom custom) {
        if(custom!=null){
            // getCustomlist() must be non-null here; an empty list is treated the same as a
            // missing result.
            if(custom.getCustomlist().size()!=0){
                list=custom.getCustomlist();
                refreshHandler.sendEmptyMessage(0);
            }else{
                refreshHandler.sendEmptyMessage(-1);
            }
        }else{
            refreshHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * 功能描述:刷新类
     */
    private Handler refreshHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
           switch (msg.what){
               // The list is read from the field set in getDemandView before message 0 was posted.
               case 0:
                    buyerDemandOrderAdapter =new BuyerDemandOrderAdapter(getActivity(),list,null);
                     to_beshipped_list.setAdapter(buyerDemandOrderAdapter);
                     buyerDemandOrderAdapter.notifyDataSetChanged();
                   break;
           }
        }
    };
}
