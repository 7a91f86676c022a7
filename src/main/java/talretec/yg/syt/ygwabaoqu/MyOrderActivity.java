/*
 * Order list screen with five status tabs, each backed by a fragment that is created in
 * myorder_content the first time its tab is selected and afterwards only hidden or shown. The
 * optional "ordertype" extra is read once and passed to each tab fragment as its "ordertype"
 * argument. A click resets all five tab indicators, and setSelect then highlights the chosen tab;
 * tab 0 also sets the dpay_message badge from its fragment's dpay_list size. CreatePopupWindow
 * inflates a layout into a window-filling popup, shows it at the bottom, and dismisses it on the
 * close button or on a touch.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.AcceptedFragment;
import fragment.CanceledFragment;
import fragment.CompletedFragment;
import fragment.DPayFragment;
import fragment.DistributionFragment;

public class MyOrderActivity extends UserBaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout dpay, distribution, completed, canceled, accepted, dpay_message;
    private ImageView dpay_im, distribution_im, completed_im, canceled_im, accepted_im;
    private TextView dpay_tx, distribution_tx, completed_tx, canceled_tx, accepted_tx, dpay_message_number;
    private Fragment tab01;
    /**
     * Typed as DPayFragment rather than Fragment so that setSelect can read its dpay_list.
     */
    private DPayFragment tab02;
    private Fragment tab03;
    private Fragment tab04;
    private Fragment tab05;
    private LinearLayout myorder_back;
    /**
     * The close button wired in CreatePopupWindow dismisses the popup held in this field, so the
     * popup to be closed must be stored here.
     */
    public PopupWindow pop;
    public ImageButton close;
    /**
     * Order filter taken from the launching intent, 0 when absent; each tab fragment receives it.
     */
    private int OrderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myorder_activity);
        super.onCreate(null);
        header_title.setText("我的订单");
        // The default 0 stays when the intent has no extras, because getExtras() is then null and
        // the exception is swallowed; getInt also gives 0 when the key is absent.
        OrderType = 0;
        initView();
        try {
            OrderType = getIntent().getExtras().getInt("ordertype");
        } catch (Exception ex) {

        }
        getOnclick();
        // Always opens on tab 0; OrderType reaches the fragments only as an argument.
        setSelect(0);
    }

    public void getOnclick() {
        dpay.setOnClickListener(this);
        distribution.setOnClickListener(this);
        completed.setOnClickListener(this);
        canceled.setOnClickListener(this);
        accepted.setOnClickListener(this);
    }


    /**
     * Maps the index to a field: 0 to tab02 (DPayFragment), 1 to tab01 (DistributionFragment), 2
     * to tab03 (CompletedFragment), 3 to tab04 (CanceledFragment), 4 to tab05 (AcceptedFragment).
     * The field numbers do not follow the index. Every created tab is hidden first, then the
     * chosen one is added or shown, and all of it is committed at once; an index outside 0 to 4
     * only hides.
     */
    public void setSelect(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        // A fresh bundle is built on each call, but only a fragment created in this call receives
        // it, so each fragment keeps the OrderType it got at creation.
        Bundle bundle = new Bundle();
        bundle.putInt("ordertype", OrderType);
        switch (index) {
            case 0:
                if (tab02 == null) {
                    tab02 = new DPayFragment();
                    tab02.setArguments(bundle);
                    transaction.add(R.id.myorder_content, tab02);
                    // The badge is set only when tab 0 is first created, from dpay_list's size at
                    // that moment: empty hides it, and any entries show it.
                    if (tab02.dpay_list.size() == 0) {
                        dpay_message.setVisibility(View.INVISIBLE);
                    } else
                        dpay_message.setVisibility(View.VISIBLE);
                } else {
                    transaction.show(tab02);
                }
                dpay_im.setImageResource(R.mipmap.icon_arrow_up);
                dpay_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 1:
                if (tab01 == null) {
                    tab01 = new DistributionFragment();
                    tab01.setArguments(bundle);
                    transaction.add(R.id.myorder_content, tab01);
                } else {
                    transaction.show(tab01);
                }
                distribution_im.setImageResource(R.mipmap.icon_arrow_up);
                distribution_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 2:
                if (tab03 == null) {
                    tab03 = new CompletedFragment();
                    tab03.setArguments(bundle);
                    transaction.add(R.id.myorder_content, tab03);
                } else {
                    transaction.show(tab03);
                }
                completed_im.setImageResource(R.mipmap.icon_arrow_up);
                completed_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 3:
                if (tab04 == null) {
                    tab04 = new CanceledFragment();
                    tab04.setArguments(bundle);
                    transaction.add(R.id.myorder_content, tab04);
                } else {
                    transaction.show(tab04);
                }
                canceled_im.setImageResource(R.mipmap.icon_arrow_up);
                canceled_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 4:
                if (tab05 == null) {
                    tab05 = new AcceptedFragment();
                    tab05.setArguments(bundle);
                    transaction.add(R.id.myorder_content, tab05);
                } else {
                    transaction.show(tab05);
                }
                accepted_im.setImageResource(R.mipmap.icon_arrow_up);
                accepted_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
        }
        transaction.commit();
    }

    /**
     * Hides every created fragment so that only the tab selected afterwards is visible.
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
        if (tab05 != null) {
            transaction.hide(tab05);
        }
    }

    /**
     * Sets the unpressed arrow and black text on all five tabs; onClick calls this before
     * setSelect highlights one again.
     */
    public void resetImg() {
        accepted_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        dpay_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        distribution_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        completed_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        canceled_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        dpay_tx.setTextColor(getResources().getColor(R.color.black));
        distribution_tx.setTextColor(getResources().getColor(R.color.black));
        completed_tx.setTextColor(getResources().getColor(R.color.black));
        canceled_tx.setTextColor(getResources().getColor(R.color.black));
        accepted_tx.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Binds the five tab rows with their arrow icons and labels, plus the badge container and its
     * count text.
     */
    private void initView() {
        dpay = (RelativeLayout) findViewById(R.id.dpay);
        distribution = (RelativeLayout) findViewById(R.id.distribution);
        completed = (RelativeLayout) findViewById(R.id.completed);
        canceled = (RelativeLayout) findViewById(R.id.canceled);
        accepted = (RelativeLayout) findViewById(R.id.accepted);
        accepted_im = (ImageView) findViewById(R.id.accepted_im);
        dpay_im = (ImageView) findViewById(R.id.dpay_im);
        distribution_im = (ImageView) findViewById(R.id.distribution_im);
        completed_im = (ImageView) findViewById(R.id.completed_im);
        canceled_im = (ImageView) findViewById(R.id.canceled_im);
        accepted_tx = (TextView) findViewById(R.id.accepted_tx);
        dpay_tx = (TextView) findViewById(R.id.dpay_tx);
        distribution_tx = (TextView) findViewById(R.id.distribution_tx);
        completed_tx = (TextView) findViewById(R.id.completed_tx);
        canceled_tx = (TextView) findViewById(R.id.canceled_tx);
        dpay_message_number = (TextView) findViewById(R.id.dpay_message_number);
        dpay_message = (RelativeLayout) findViewById(R.id.dpay_message);
    }

    /**
     * Ids map to the indices setSelect uses: dpay 0, distribution 1, completed 2, canceled 3,
     * accepted 4. An unlisted id still resets every tab.
     */
    @Override
    public void onClick(View v) {
        resetImg();
        switch (v.getId()) {
            case R.id.completed:
                setSelect(2);
                break;
            case R.id.dpay:
                setSelect(0);
                break;
            case R.id.accepted:
                setSelect(4);
                break;
            case R.id.distribution:
                setSelect(1);
                break;
            case R.id.canceled:
                setSelect(3);
                break;
        }

    }

    /**
     * Builds and shows a popup from the given layout resource and returns it; the close button and
     * a touch on the popup's root view both dismiss it.
     */
    public PopupWindow CreatePopupWindow(Context context, int resource) {
        PopupWindow mPopupWindow = null;
        if (mPopupWindow == null) {
            View po = View.inflate(context, resource, null);
            // Replaces the shared close field on each call.
            close = (ImageButton) po.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            // FILL_PARENT for both sizes makes the popup cover the window.
            mPopupWindow = new PopupWindow(po, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            // A background drawable is set along with outside-touchable so that touches outside
            // the popup dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            int height = po.getHeight();
            int popHeight = getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            int windowHeight = display.getHeight();
            // The y offset is the window height minus twice popup_upload_height, counted up from
            // the bottom because of Gravity.BOTTOM; for example, a 1920px window with a 400px
            // dimension gives 1120.
            int height1 = windowHeight - popHeight - popHeight;
            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, height1);
            // Copied into a final local so that the anonymous touch listener can capture it.
            final PopupWindow finalMPopupWindow = mPopupWindow;
            po.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    finalMPopupWindow.dismiss();
                    // Returning false leaves the touch unconsumed after the popup is dismissed.
                    return false;
                }
            });
        }
        return mPopupWindow;
    }

}
