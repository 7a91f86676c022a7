/*
 * Runs the customer-management screen with three tabs: chat messages, comment management and
 * correspondents. Each tab's fragment is made once, on first visit, and added under a fixed tag.
 * Later visits only hide the others and show it again, so each fragment keeps its state. setSelect
 * looks the fragments up by tag when its fields are empty, so fragments the FragmentManager
 * restores after recreation are reused, not added twice. The public handler lets code holding this
 * activity show or hide a centered progress spinner. The spinner is built on first use and then
 * only toggled.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.ChatMessageFragment;
import fragment.CommentManagementFragment;
import fragment.CorrespondentsFragment;

/**
 * 客户管理
 */
public class CustomerManageMentActivity extends SellerBaseActivity implements View.OnClickListener{

    private RelativeLayout chat_message;
    private RelativeLayout comment_management;
    private RelativeLayout correspondents;

    private ImageView chat_message_im;
    private ImageView comment_management_im;
    private ImageView correspondents_im;

    private TextView chat_message_tx;
    private TextView comment_management_tx;
    private TextView correspondents_tx;
    /**
     * Made lazily by createProgressBar and kept for the life of the activity. Null means the
     * spinner has never been asked for.
     */
    private ProgressBar mProBar;
    private LinearLayout customer_management_back;
    /**
     * Cache of the three tab fragments. They are filled from the FragmentManager by tag when null,
     * so after recreation they point at the restored instances.
     */
    private Fragment tab01,tab02,tab03;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.customer_management_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("客户管理");
        initView();
        implementsOnclick();
        // Opens on the chat tab. On recreation the restored fragments are found by tag, the others
        // are hidden and tab01 is shown.
        setSelect(0);
    }
    private void implementsOnclick(){
        chat_message.setOnClickListener(this);
        comment_management.setOnClickListener(this);
        correspondents.setOnClickListener(this);
    }
    /**
     * Made while the activity is constructed on the main thread, so it runs there. what 0 hides
     * the spinner, 1 shows it, and any other value is ignored.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    CloseProgressBar();
                    break;
                case 1:
                    ShowProgressBar();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        resetImg();
        switch (v.getId()){
            case R.id.chat_message:
                setSelect(0);
                break;
            case R.id.comment_management:
                setSelect(1);
                break;
            case R.id.correspondents:
                setSelect(2);
                break;
        }
    }
    /**
     * i is 0, 1 or 2, matching chat, comments and correspondents. Any other value only hides all
     * fragments and highlights nothing.
     */
    public void setSelect(int i){
        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup covers fragments kept by the FragmentManager across recreation. Without
        // it a second fragment would be added under the same tag.
        if(tab01==null) tab01=fm.findFragmentByTag("tab01");
        if(tab02==null) tab02=fm.findFragmentByTag("tab02");
        if(tab03==null) tab03=fm.findFragmentByTag("tab03");
        FragmentTransaction transaction = fm.beginTransaction();
        // Every known fragment is hidden first, and the chosen one is shown or added after, in the
        // same transaction. Once committed, only one is visible.
        hideFragment(transaction);
        switch (i){
            case 0:
                // The first visit adds the fragment with its tag, which makes it visible. Later
                // visits only show it, keeping its views and data.
                if(tab01==null){
                    tab01=new ChatMessageFragment();
                    transaction.add(R.id.customer_management_content,tab01,"tab01");
                }else{
                    transaction.show(tab01);
                }
                chat_message_im.setImageResource(R.mipmap.icon_arrow_up);
                chat_message_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 1:
                if(tab02==null){
                    tab02=new CommentManagementFragment();
                    transaction.add(R.id.customer_management_content,tab02,"tab02");
                }else{
                    transaction.show(tab02);
                }
                comment_management_im.setImageResource(R.mipmap.icon_arrow_up);
                comment_management_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 2:
                if(tab03==null){
                    tab03=new CorrespondentsFragment();
                    transaction.add(R.id.customer_management_content,tab03,"tab03");
                }else{
                    transaction.show(tab03);
                }
                correspondents_im.setImageResource(R.mipmap.icon_arrow_up);
                correspondents_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
        }
        // Scheduled, not run at once. The hide and show steps are applied together on the main
        // thread.
        transaction.commit();
    }
    private void hideFragment(FragmentTransaction transaction){
        if(tab01!=null){
            transaction.hide(tab01);
        }
        if(tab02!=null){
            transaction.hide(tab02);
        }
        if(tab03!=null){
            transaction.hide(tab03);
        }
    }
    /**
     * The first call builds and attaches the spinner. Later calls only make it visible again.
     */
    private void ShowProgressBar() {
        if (mProBar == null) {
            createProgressBar();
        }
        else {
            mProBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if the spinner was never built. Otherwise it is hidden but stays in the view
     * tree.
     */
    private void CloseProgressBar() {
        if (mProBar != null) {
            mProBar.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the spinner straight to the window's content FrameLayout, centered and sized to fit. It
     * therefore sits over the whole layout, not inside a tab.
     */
    private void createProgressBar() {
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        mProBar = new ProgressBar(this);
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);

        layout.addView(mProBar);
    }
    /**
     * Public, and meant to run before setSelect, which then restyles the chosen tab only.
     */
    public void resetImg(){
        chat_message_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        comment_management_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        correspondents_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        chat_message_tx.setTextColor(getResources().getColor(R.color.black));
        comment_management_tx.setTextColor(getResources().getColor(R.color.black));
        correspondents_tx.setTextColor(getResources().getColor(R.color.black));
    }
    private void initView(){
        chat_message=(RelativeLayout)findViewById(R.id.chat_message);
        comment_management=(RelativeLayout)findViewById(R.id.comment_management);
        correspondents=(RelativeLayout)findViewById(R.id.correspondents);

        chat_message_im=(ImageView)findViewById(R.id.chat_message_im);
        comment_management_im=(ImageView)findViewById(R.id.comment_management_im);
        correspondents_im=(ImageView)findViewById(R.id.correspondents_im);

        chat_message_tx=(TextView)findViewById(R.id.chat_message_tx);
        comment_management_tx=(TextView)findViewById(R.id.comment_management_tx);
        correspondents_tx=(TextView)findViewById(R.id.correspondents_tx);
    }
}
