/*
 * Inflates the buyer's custom order screen and finds its ListView; init is empty and the handler's
 * switch has no cases, so no adapter is attached and every message is ignored.
 */
package fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 类名：BuyerCustomOrderFragment
 * 描述：买家定制管理信息界面
 */
public class BuyerCustomOrderFragment extends Fragment{
    private View view;
    private ListView custom_order_management_list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =View.inflate(getActivity(), R.layout.custom_order_management_fragment,null);
        initView();
        init();
        return view;
    }

    private void init() {

    }

    // 初始化显示布局
    private void initView() {
            custom_order_management_list =(ListView)view.findViewById(R.id.custom_order_management_list);
    }

    /**
     * 功能描述:刷新类
     */
    public Handler refreshHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

            }
        }
    };
}
