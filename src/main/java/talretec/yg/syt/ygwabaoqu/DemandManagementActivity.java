/*
 * Hosts a single SellerDemandFragment in demand_management_content, under a fixed title. The
 * fragment is added only on a fresh start. After recreation the FragmentManager restores it, so
 * none is added again.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import fragment.SellerDemandFragment;

/**
 * 需求管理
 */
public class DemandManagementActivity extends SellerBaseActivity implements View.OnClickListener{

    private Fragment tab01;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.demand_management_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("需求管理");

        // A non-null state means the fragment is already restored. Adding another here would put
        // two in the container.
        if (savedInstanceState == null) {
            setSelect(1);
        }
    }

    /**
     * Only i equal to 1 adds a fragment. Any other value commits a transaction that holds only
     * what hideFragment queued.
     */
    private void setSelect(int i){
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        hideFragment(transaction);
        switch (i){
            case 1:
                tab01=new SellerDemandFragment();
                bundle.getLong("status", 1);
                transaction.add(R.id.demand_management_content,tab01);
                transaction.show(tab01);
                break;
        }
        transaction.commit();
    }


    private void hideFragment(FragmentTransaction transaction){
        if(tab01!=null){
            transaction.show(tab01);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
