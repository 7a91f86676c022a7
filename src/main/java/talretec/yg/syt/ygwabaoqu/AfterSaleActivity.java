/*
 * Refund and after-sale screen with two tabs, return progress and return history, each backed by a
 * fragment in after_sale_content. setSelect hides every existing tab fragment, then adds the
 * chosen one on first use or shows it again. It also highlights the chosen tab's arrow and text.
 * onClick first calls resetImg to set both tabs to the plain style, so only the new tab stays
 * highlighted. Fragments are added with the tags "tab01" and "tab02", so after the activity is
 * recreated onCreate can find them again instead of stacking duplicates.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.HistoricalReturnFragment;
import fragment.ReturnProgressFragment;

/**
 * 退款售后界面
 */
public class AfterSaleActivity extends UserBaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout return_progress;
    private RelativeLayout historical_return;
    private ImageView return_progress_im, historical_return_im;
    private TextView return_progress_tx, historical_return_tx;
    private LinearLayout after_sale_back;
    /**
     * Stay null until first shown, or until recovered by tag after recreation. setSelect uses null
     * to decide between add and show.
     */
    private Fragment tab01, tab02;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.after_sale_service_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("退款售后");
        initView();
        implementsOnclick();
        // After recreation the FragmentManager has already restored the fragments, so they are
        // found by tag. Otherwise setSelect would add a second copy of each.
        if (savedInstanceState != null) {
            tab01 = getSupportFragmentManager().findFragmentByTag("tab01");
            tab02 = getSupportFragmentManager().findFragmentByTag("tab02");
        }
        // Opens on the first tab without calling resetImg, so the second tab keeps whatever style
        // the layout gives it.
        setSelect(0);

    }

    //设置显示切换页面
    public void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        //隐藏全部页面
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (tab01 == null) {
                    tab01 = new ReturnProgressFragment();
                    // The tag given here is the one onCreate looks up after recreation.
                    transaction.add(R.id.after_sale_content, tab01, "tab01");
                } else {
                    transaction.show(tab01);
                }
                return_progress_im.setImageResource(R.mipmap.icon_arrow_up);
                return_progress_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 1:
                if (tab02 == null) {
                    tab02 = new HistoricalReturnFragment();
                    transaction.add(R.id.after_sale_content, tab02, "tab02");
                } else {
                    transaction.show(tab02);
                }
                historical_return_im.setImageResource(R.mipmap.icon_arrow_up);
                historical_return_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
        }
        // One transaction applies the hides plus the add or show together.
        transaction.commit();
    }

    //隐藏全部页面
    private void hideFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
    }

    //重置图片
    public void resetImg() {
        return_progress_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        historical_return_im.setImageResource(R.mipmap.icon_arrow_up_unpress);

        return_progress_tx.setTextColor(getResources().getColor(R.color.black));
        historical_return_tx.setTextColor(getResources().getColor(R.color.black));

    }

    private void implementsOnclick() {
        return_progress.setOnClickListener(this);
        historical_return.setOnClickListener(this);
    }

    private void initView() {
        return_progress = (RelativeLayout) findViewById(R.id.return_progress);
        historical_return = (RelativeLayout) findViewById(R.id.historical_return);
        return_progress_im = (ImageView) findViewById(R.id.return_progress_im);
        historical_return_im = (ImageView) findViewById(R.id.historical_return_im);
        return_progress_tx = (TextView) findViewById(R.id.return_progress_tx);
        historical_return_tx = (TextView) findViewById(R.id.historical_return_tx);
    }

    @Override
    public void onClick(View view) {
        // Both tabs go back to the plain style before the new one is highlighted, so only one tab
        // stays highlighted.
        resetImg();
        switch (view.getId()) {
            case R.id.return_progress:
                setSelect(0);
                break;
            case R.id.historical_return:
                setSelect(1);
                break;
            case R.id.after_sale_back:
                finish();
                break;

        }
    }
}
