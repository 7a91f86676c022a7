/*
 * Runs a product management screen with four tabs that swap fragments in one container and
 * highlight the chosen tab. A click first resets every tab's icon and text colour. setSelect then
 * hides every existing tab fragment and brings in the chosen one in a single transaction. The
 * sale, under-shelf and audit tabs are rebuilt on each selection, while the classification tab is
 * created once and afterwards only shown again. A classid from the launching Intent goes to the
 * sale tab, and a lazily created, centred ProgressBar can be shown and hidden over the content.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.ProductManagementClassificationFragment;
import fragment.SaleFragment;
import fragment.UnderShelfFragment;

/**
 * @Description:商品管理
 */
public class ProductManagementActivity extends SellerBaseActivity implements View.OnClickListener {
    private RelativeLayout product_management_classification;
    private RelativeLayout under_shelf;
    private RelativeLayout sale;
    private RelativeLayout audit_layout;
    private ImageView sale_im;
    private ImageView under_shelf_im;
    private ImageView product_management_classification_im;
    private ImageView audit_count;
    private TextView sale_tx;
    private TextView under_shelf_tx;
    private TextView product_management_classification_tx;
    private TextView audit_text;
    private ProgressBar mProBar;
    /**
     * Category filter taken from the launching Intent, or 0 when none is given. Only the sale tab
     * receives it.
     */
    private long classid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.product_management_activity);
        super.onCreate(savedInstanceState);
        // After recreation the framework restores the fragments itself. Looking them up by tag
        // lets setSelect hide or remove those instances instead of stacking new ones over them.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            tab01 = fm.findFragmentByTag("tab01");
            tab02 = fm.findFragmentByTag("tab02");
            tab03 = fm.findFragmentByTag("tab03");
            tab04 = fm.findFragmentByTag("tab04");
        }
        initView();
        header_title.setText("商品管理");
        implementsOnclick();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            classid = bundle.getLong("classid");
        }
        // Opens the sale tab by default. classid must be read before this call, because
        // setSelect(0) puts it into the fragment's arguments.
        setSelect(0);

    }

    private void implementsOnclick() {
        sale.setOnClickListener(this);
        under_shelf.setOnClickListener(this);
        product_management_classification.setOnClickListener(this);
        audit_layout.setOnClickListener(this);
    }

    private void initView() {
        sale = (RelativeLayout) findViewById(R.id.sale);
        under_shelf = (RelativeLayout) findViewById(R.id.under_shelf);
        product_management_classification = (RelativeLayout) findViewById(R.id.product_management_classification);
        sale_im = (ImageView) findViewById(R.id.sale_im);
        under_shelf_im = (ImageView) findViewById(R.id.under_shelf_im);
        product_management_classification_im = (ImageView) findViewById(R.id.product_management_classification_im);
        sale_tx = (TextView) findViewById(R.id.sale_tx);
        under_shelf_tx = (TextView) findViewById(R.id.under_shelf_tx);
        product_management_classification_tx = (TextView) findViewById(R.id.product_management_classification_tx);

        audit_layout = (RelativeLayout) findViewById(R.id.audit_layout);
        audit_count = (ImageView) findViewById(R.id.audit_count);
        audit_text = (TextView) findViewById(R.id.audit_text);
    }

    /**
     * One fragment per tab, added under the tags tab01 to tab04, and null until that tab is first
     * selected.
     */
    private Fragment tab01;
    private Fragment tab02;
    private Fragment tab03;
    private Fragment tab04;

    /**
     * i selects a tab: 0 sale, 1 under shelf, 2 audit, 3 classification. Any other value only
     * hides the current tabs and commits. Highlighting the chosen tab relies on resetImg having
     * run first, as onClick does.
     */
    public void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        hideFragment(transaction);
        switch (i) {
            case 0:
                // Removing the old instance and adding a fresh one makes this tab start over each
                // time it is chosen.
                if (tab01 != null) {
                    transaction.remove(tab01);
                }
                tab01 = new SaleFragment();
                // The sale list gets status 2 and classid. The audit tab below reuses SaleFragment
                // with status 1 and no classid.
                bundle.putLong("status", 2);
                bundle.putLong("classid", classid);
                tab01.setArguments(bundle);
                transaction.add(R.id.prodcuct_management_content, tab01, "tab01");
                transaction.show(tab01);
                sale_im.setImageResource(R.mipmap.icon_arrow_up);
                sale_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 1:
                if (tab02 != null) {
                    transaction.remove(tab02);
                }
                tab02 = new UnderShelfFragment();
                transaction.add(R.id.prodcuct_management_content, tab02, "tab02");
                transaction.show(tab02);
                under_shelf_im.setImageResource(R.mipmap.icon_arrow_up);
                under_shelf_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 2:
                if (tab03 != null) {
                    transaction.remove(tab03);
                }
                tab03 = new SaleFragment();
                bundle.putLong("status", 1);
                tab03.setArguments(bundle);
                transaction.add(R.id.prodcuct_management_content, tab03, "tab03");
                transaction.show(tab03);
                audit_count.setImageResource(R.mipmap.icon_arrow_up);
                audit_text.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 3:
                // Unlike the other tabs, this one keeps its instance, so its state survives
                // switching away and back.
                if (tab04 == null) {
                    tab04 = new ProductManagementClassificationFragment();
                    transaction.add(R.id.prodcuct_management_content, tab04, "tab04");
                } else {
                    transaction.show(tab04);
                }
                product_management_classification_im.setImageResource(R.mipmap.icon_arrow_up);
                product_management_classification_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
        }
        // The hide calls and the add or show are committed together, so afterwards only the chosen
        // tab is visible.
        transaction.commit();
    }

    /**
     * Hides every tab fragment that exists and skips the null ones.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
        if (tab03 != null) {
            transaction.hide(tab03);
        }
        if (tab04 != null) {
            transaction.hide(tab04);
        }

    }

    /**
     * Sets all four tabs back to the unpressed icon and black text before a new tab is
     * highlighted.
     */
    public void resetImg() {
        sale_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        under_shelf_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        product_management_classification_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        audit_count.setImageResource(R.mipmap.icon_arrow_up_unpress);
        sale_tx.setTextColor(getResources().getColor(R.color.black));
        under_shelf_tx.setTextColor(getResources().getColor(R.color.black));
        product_management_classification_tx.setTextColor(getResources().getColor(R.color.black));
        audit_text.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        // Resetting first keeps exactly one tab highlighted after the click.
        resetImg();
        switch (v.getId()) {
            case R.id.sale:
                setSelect(0);
                break;
            case R.id.under_shelf:
                setSelect(1);
                break;
            case R.id.audit_layout:
                setSelect(2);
                break;
            case R.id.product_management_classification:
                setSelect(3);
                break;

        }

    }


    /**
     * Creates the bar on first use and otherwise makes it visible again.
     */
    private void ShowProgressBar() {
        if (mProBar == null) createProgressBar();
        else mProBar.setVisibility(View.VISIBLE);
    }

    private void CloseProgressBar() {
        if (mProBar != null) mProBar.setVisibility(View.GONE);
    }

    /**
     * Adds a centred, wrap-content ProgressBar to the activity's content FrameLayout and keeps it
     * in mProBar, so later calls reuse it instead of adding another.
     */
    private void createProgressBar() {
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(this);
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);
        layout.addView(mProBar);
    }
}
