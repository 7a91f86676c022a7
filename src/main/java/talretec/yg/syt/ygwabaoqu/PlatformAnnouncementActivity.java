/*
 * Hosts a NoticeFragment in R.id.demand_management_content beneath a header titled for platform
 * notices. The fragment is added only on a fresh start, because after recreation the fragment
 * manager restores the one added before.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import fragment.NoticeFragment;

public class PlatformAnnouncementActivity extends SellerBaseActivity implements View.OnClickListener {
    /**
     * Points to the NoticeFragment added by setSelect; stays null after recreation, because
     * setSelect is then skipped.
     */
    private Fragment tab01;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.platform_announcement_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("平台公告");

        if (savedInstanceState == null) {
            setSelect(1);
        }

    }
    private void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();// 开启一个事务
        Bundle bundle = new Bundle();

        // 先将所有的Fragment隐藏，防止有多个Fragment显示在界面上的情况
        hideFragment(transaction);

       switch (i) {
            case 1:
                // Each call builds a new NoticeFragment and adds it in a committed transaction;
                // only the value 1 adds anything.
                tab01 = new NoticeFragment();
                bundle.getLong("status", 1L);
                transaction.add(R.id.demand_management_content, tab01);
                transaction.show(tab01);
                break;
            default:
                break;
        }
        transaction.commit();// 提交事务
    }


    private void hideFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.show(tab01);
        }

    }

    @Override
    public void onClick(View v) {

    }


}
