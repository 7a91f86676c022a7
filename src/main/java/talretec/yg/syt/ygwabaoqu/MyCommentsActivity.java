/*
 * Two-tab comments screen in which each tab row swaps a fragment in mycomments_content: tab 0
 * holds ToCommentFragment and tab 1 HaveCommentsFragment. Each fragment is created the first time
 * its tab is selected and afterwards only hidden and shown, never replaced, so it keeps its state
 * while the activity lives. A click first resets both tab indicators, and setSelect then
 * highlights the chosen one.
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

import fragment.HaveCommentsFragment;
import fragment.ToCommentFragment;

public class MyCommentsActivity extends UserBaseFragmentActivity implements View.OnClickListener {
    private LinearLayout mycomments_back;
    private RelativeLayout to_comment, have_comments;
    private ImageView to_comment_im, have_comments_im;
    private TextView to_comment_tx, have_comments_tx;
    /**
     * Null until its tab is first selected; after that the same instance is shown or hidden.
     */
    private Fragment tab01;
    private Fragment tab02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_comments_activity);
        // The base gets no saved state, so the fragment manager restores no fragments and
        // setSelect(0) below starts with fresh tabs.
        super.onCreate(null);
        header_title.setText("我的评论");
        initView();
        implementsOnclick();
        setSelect(0);
    }

    private void implementsOnclick() {
        to_comment.setOnClickListener(this);
        have_comments.setOnClickListener(this);
    }

    /**
     * Hides every created tab, then adds or shows the chosen one in a single transaction; for
     * example, selecting 1 for the first time hides tab01 and adds a new HaveCommentsFragment. Any
     * index other than 0 or 1 only hides. The other tab's look is not reset here, so callers run
     * resetImg first, as onClick does.
     */
    public void setSelect(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0:
                if (tab01 == null) {
                    tab01 = new ToCommentFragment();
                    transaction.add(R.id.mycomments_content, tab01);
                } else {
                    transaction.show(tab01);
                }
                to_comment_im.setImageResource(R.mipmap.icon_arrow_up);
                to_comment_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 1:
                if (tab02 == null) {
                    tab02 = new HaveCommentsFragment();
                    transaction.add(R.id.mycomments_content, tab02);
                } else {
                    transaction.show(tab02);
                }
                have_comments_im.setImageResource(R.mipmap.icon_arrow_up);
                have_comments_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
        }
        transaction.commit();
    }

    private void initView() {
        to_comment = (RelativeLayout) findViewById(R.id.to_comment);
        have_comments = (RelativeLayout) findViewById(R.id.have_comments);
        to_comment_im = (ImageView) findViewById(R.id.to_comment_im);
        have_comments_im = (ImageView) findViewById(R.id.have_comments_im);
        to_comment_tx = (TextView) findViewById(R.id.to_comment_tx);
        have_comments_tx = (TextView) findViewById(R.id.have_comments_tx);
    }

    /**
     * Tabs not yet created are skipped, since only an added fragment can be hidden.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
    }

    /**
     * Puts both tabs back to the unpressed arrow and black text.
     */
    public void resetImg() {
        to_comment_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        have_comments_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        to_comment_tx.setTextColor(getResources().getColor(R.color.black));
        have_comments_tx.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        resetImg();
        switch (v.getId()) {
            case R.id.to_comment:
                setSelect(0);
                break;
            case R.id.have_comments:
                setSelect(1);
                break;
        }

    }
}
