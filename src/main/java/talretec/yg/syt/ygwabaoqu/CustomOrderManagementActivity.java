/*
 * Shows the custom-order screen: four status tabs and one content area that always holds a single
 * fresh ToBeshippedFragment. A tab click first makes every tab header look unpressed through
 * resetImg. setSelect then removes every tab fragment made so far, adds a new one with the tab
 * number as "status", and highlights that tab. Fragments are never reused, so a fragment's state
 * is lost on each switch. onCreate must call initView before implementsOnclick and setSelect,
 * because both read the view fields it fills.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.ToBeshippedFragment;

/**
 * 定制订单管理
 */
public class CustomOrderManagementActivity extends SellerBaseActivity implements View.OnClickListener{

    private RelativeLayout to_pay;
    private RelativeLayout to_beshipped;
    private RelativeLayout shipped;
    private RelativeLayout seller_completed;
    private RelativeLayout to_beshipped_message;

    private TextView to_pay_tx;
    private TextView to_beshipped_tx;
    private TextView shipped_tx;
    private TextView seller_completed_tx;
    private TextView to_beshipped_message_number;

    private ImageView to_pay_im;
    private ImageView to_beshipped_im;
    private ImageView shipped_im;
    private ImageView seller_completed_im;
    /**
     * Each field keeps the last fragment made for its tab and is never set back to null, so every
     * later setSelect queues a remove for each of them.
     */
    private Fragment tab01,tab02,tab03,tab04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.custom_order_management_activity);
        super.onCreate(savedInstanceState);
        // A fragment restored after recreation is kept in tab01 so that setSelect removes it.
        tab01=getSupportFragmentManager().findFragmentById(R.id.custom_order_management_content);
        header_title.setText("定制订单管理");
        initView();
        implementsOnclick();
        // Opens on the first tab. resetImg is not called here, so the other headers keep the look
        // they have in the layout.
        setSelect(1,R.id.to_pay);
    }

    private void implementsOnclick(){
        // Only these four headers get this listener, so onClick only ever sees one of the four ids
        // in its switch.
        to_pay.setOnClickListener(this);
        to_beshipped.setOnClickListener(this);
        shipped.setOnClickListener(this);
        seller_completed.setOnClickListener(this);
    }
    private void initView(){
        to_pay=(RelativeLayout)findViewById(R.id.to_pay);
        to_beshipped=(RelativeLayout)findViewById(R.id.to_beshipped);
        shipped=(RelativeLayout)findViewById(R.id.shipped);
        seller_completed=(RelativeLayout)findViewById(R.id.seller_completed);
        to_beshipped_message=(RelativeLayout)findViewById(R.id.to_beshipped_message);

        to_pay_tx=(TextView)findViewById(R.id.to_pay_tx);
        to_beshipped_tx=(TextView)findViewById(R.id.to_beshipped_tx);
        shipped_tx=(TextView)findViewById(R.id.shipped_tx);
        seller_completed_tx=(TextView)findViewById(R.id.seller_completed_tx);
        to_beshipped_message_number=(TextView)findViewById(R.id.to_beshipped_message_number);

        to_pay_im=(ImageView)findViewById(R.id.to_pay_im);
        to_beshipped_im=(ImageView)findViewById(R.id.to_beshipped_im);
        shipped_im=(ImageView)findViewById(R.id.shipped_im);
        seller_completed_im=(ImageView)findViewById(R.id.seller_completed_im);

    }
    @Override
    public void onClick(View v) {
        // Un-highlighting all tabs before setSelect highlights one leaves exactly one tab marked
        // after each click.
        resetImg();
        switch (v.getId()){
            case R.id.to_pay:
                setSelect(1,v.getId());
                break;
            case R.id.to_beshipped:
                setSelect(2,v.getId());
                break;
            case R.id.shipped:
                setSelect(3,v.getId());
                break;
            case R.id.seller_completed:
                setSelect(4,v.getId());
                break;
        }

    }


    /**
     * i is the tab number 1 to 4 and is also passed to the fragment, e.g. the third tab gets 3L
     * under "status". Any other i only removes what was showing.
     */
    private void setSelect(int i,int Id){
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // Removes every tab fragment created so far before the new one is added, so only the new
        // fragment is in custom_order_management_content.
        removeFragment(transaction);
        switch (i){
            case 1:
                // A new fragment is made on every visit, even to the same tab: tapping tab 2 twice
                // adds a second fragment, and the first one is removed in the same transaction.
                tab01=new ToBeshippedFragment();
                bundle.putLong("status", i);
                tab01.setArguments(bundle);
                transaction.add(R.id.custom_order_management_content,tab01);
                transaction.show(tab01);
                to_pay_im.setImageResource(R.mipmap.icon_arrow_up);
                to_pay_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 2:
                tab02=new ToBeshippedFragment();
                bundle.putLong("status", i);
                tab02.setArguments(bundle);
                transaction.add(R.id.custom_order_management_content,tab02);
                transaction.show(tab02);
                to_beshipped_im.setImageResource(R.mipmap.icon_arrow_up);
                to_beshipped_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 3:
                tab03=new ToBeshippedFragment();
                bundle.putLong("status", i);
                tab03.setArguments(bundle);
                transaction.add(R.id.custom_order_management_content,tab03);
                transaction.show(tab03);
                shipped_im.setImageResource(R.mipmap.icon_arrow_up);
                shipped_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 4:
                tab04=new ToBeshippedFragment();
                bundle.putLong("status", i);
                tab04.setArguments(bundle);
                transaction.add(R.id.custom_order_management_content,tab04);
                transaction.show(tab04);
                seller_completed_im.setImageResource(R.mipmap.icon_arrow_up);
                seller_completed_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
        }
        // commit only schedules the transaction, so the removes and the add take effect together
        // later on the main thread, not when this line returns.
        transaction.commit();
    }


    /**
     * All removes go into the caller's transaction ahead of its add, so no two tab fragments share
     * the container once it is applied.
     */
    private void removeFragment(FragmentTransaction transaction){
        if(tab02!=null){
            transaction.remove(tab02);
        }
        if(tab03!=null){
            transaction.remove(tab03);
        }
        if(tab04!=null){
            transaction.remove(tab04);
        }
        if(tab01!=null){
            transaction.remove(tab01);
        }
    }

    /**
     * Puts every arrow and label back to the unpressed icon and black text. setSelect then
     * restyles only the chosen tab.
     */
    private void resetImg(){
        to_beshipped_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        to_pay_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        shipped_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        seller_completed_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        to_beshipped_tx.setTextColor(getResources().getColor(R.color.black));
        to_pay_tx.setTextColor(getResources().getColor(R.color.black));
        shipped_tx.setTextColor(getResources().getColor(R.color.black));
        seller_completed_tx.setTextColor(getResources().getColor(R.color.black));
    }

}
