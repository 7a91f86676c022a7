/*
 * Shows the coupons passed under the "coupon" argument in a ListView, copying them into the field
 * list before the adapter is built in onCreateView.
 */
package fragment;

import adapter.CouponAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import enty.Couponlist;

import java.util.ArrayList;
import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * @Description：优惠券状态
 *
 */
public class CouponFragment extends Fragment {
    private View view;
    private ListView coupon_list;
    private List<Couponlist> list = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.coupon_fragment,container,false);
        initView();
        getListData();
        CouponAdapter couponAdapter = new CouponAdapter(getActivity(),list);
        coupon_list.setAdapter(couponAdapter);
        return view;
    }
    private void initView() {
        coupon_list = (ListView) view.findViewById(R.id.coupon_list);
    }

    public void getListData() {
        // The arguments must hold a serializable List<Couponlist> under "coupon"; a missing entry
        // gives null and the loop throws NullPointerException. Items are appended to the field
        // list.
        List<Couponlist> cplist = (List<Couponlist>) getArguments().getSerializable("coupon");
        for (Couponlist c : cplist){
            list.add(c);
        }
    }
}
