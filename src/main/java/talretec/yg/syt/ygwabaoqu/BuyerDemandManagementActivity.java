/*
 * Hosts one BuyerDemandFragment in the demand_management_content container. It passes the fragment
 * a long argument "status" set to 1. setSelect builds a single transaction, and only index 1 adds
 * and shows the fragment before the commit.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import fragment.BuyerDemandFragment;

public class BuyerDemandManagementActivity extends SellerBaseActivity implements View.OnClickListener {
    private Fragment tab01;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.demand_management_activity);
        super.onCreate(null);
        header_title.setText("需求管理");
        setSelect(1);
    }



    private void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        hideFragment(transaction);
        switch (i){
            case 1:
                tab01 = new BuyerDemandFragment();
                // The value is stored as a long, so the fragment must read "status" with getLong.
                long status=1;
                bundle.putLong("status",status);
                tab01.setArguments(bundle);
                transaction.add(R.id.demand_management_content,tab01);
                transaction.show(tab01);
                break;
        }
        // The add and show steps take effect only once this transaction is committed.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if(tab01!=null)transaction.show(tab01);
    }

    @Override
    public void onClick(View v) {

    }
}
