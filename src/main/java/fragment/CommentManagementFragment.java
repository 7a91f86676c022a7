/*
 * Shows four comment tabs (all, good, middle, bad) in one container, each backed by its own
 * AllCommentsFragment. A tab's fragment is built the first time the tab is chosen and then kept. A
 * click on a tab header first resets every header's arrow and text colour through resetImg.
 * setSelect then hides all built tabs, adds or shows the chosen one, highlights its header and
 * commits, all in one transaction. initView must fill the widget fields before getOnclick attaches
 * listeners and before the first setSelect(0), since both read those fields.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * @Description：评论管理
 *
 */
public class CommentManagementFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up every header, arrow and label inside
     * it.
     */
    private View view;

    //TextView
    private TextView all_comments_tx, praise_tx, inthecomments_tx, bad_tx;
    //ImageView
    private ImageView all_comments_im, praise_im, inthecomments_im, bad_im;
    // Fragment
    private Fragment tab01, tab02, tab03, tab04;
    //全部评论啊，好评，中评，差评 RelativeLayout
    private RelativeLayout all_comments, praise, inthecomments, bad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.comment_management_fragment, container, false);
        initView();
        getOnclick();
        // Index 0 opens the all-comments tab on first display; resetImg is not called first, so
        // the other headers keep the look set by the layout.
        setSelect(0);
        return view;
    }

    /**
     * 设置监听
     */
    public void getOnclick() {
        all_comments.setOnClickListener(this);
        praise.setOnClickListener(this);
        inthecomments.setOnClickListener(this);
        bad.setOnClickListener(this);
    }

    /**
     * 设置选中那个fragment
     *
     * @param i
     */
    public void setSelect(int i) {

        // The host activity's support FragmentManager is used rather than this fragment's child
        // manager, so the tab fragments are added to the activity's manager.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A fresh Bundle is made on every call but is attached only when a tab's fragment is
        // created for the first time.
        Bundle bundle = new Bundle();
        // Hides every tab already added in this same transaction, so only the one added or shown
        // below is visible after commit.
        hideFragment(transaction);
        switch (i) {
            // The first selection of a tab builds its AllCommentsFragment; later ones show it again.
            // The tab index maps to the "status" argument as 0→0, 1→3, 2→2, 3→1.
            case 0:
                if (tab01 == null) {
                    tab01 = new AllCommentsFragment();
                    bundle.putLong("status", 0);
                    tab01.setArguments(bundle);
                    transaction.add(R.id.commentManagement_content, tab01);
                } else {
                    transaction.show(tab01);
                }
                // Only the chosen header is highlighted here; clearing the other three is left to
                // resetImg, which onClick calls before this method.
                all_comments_im.setImageResource(R.mipmap.icon_arrow_up_white);
                all_comments_tx.setTextColor(getResources().getColor(R.color.possible_result_points));
                break;
            case 1:
                if (tab02 == null) {
                    tab02 = new AllCommentsFragment();
                    bundle.putLong("status", 3);
                    tab02.setArguments(bundle);
                    transaction.add(R.id.commentManagement_content, tab02);
                }
                // Unlike case 0, show is also queued right after add for a new fragment; a freshly
                // added fragment is already visible, so the outcome matches.
                transaction.show(tab02);
                praise_im.setImageResource(R.mipmap.icon_arrow_up_white);
                praise_tx.setTextColor(getResources().getColor(R.color.possible_result_points));
                break;
            case 2:
                if (tab03 == null) {
                    tab03 = new AllCommentsFragment();
                    bundle.putLong("status", 2);
                    tab03.setArguments(bundle);
                    transaction.add(R.id.commentManagement_content, tab03);
                }
                transaction.show(tab03);
                inthecomments_im.setImageResource(R.mipmap.icon_arrow_up_white);
                inthecomments_tx.setTextColor(getResources().getColor(R.color.possible_result_points));
                break;
            case 3:
                if (tab04 == null) {
                    tab04 = new AllCommentsFragment();
                    bundle.putLong("status", 1);
                    tab04.setArguments(bundle);
                    transaction.add(R.id.commentManagement_content, tab04);
                }
                transaction.show(tab04);
                bad_im.setImageResource(R.mipmap.icon_arrow_up_white);
                bad_tx.setTextColor(getResources().getColor(R.color.possible_result_points));
                break;
            // Any other index leaves every built tab hidden but still commits the transaction.
            default:
                break;
        }
        // commit is asynchronous, so the hide, add and show steps take effect when the
        // FragmentManager later runs the transaction.
        transaction.commit();
    }

    /**
     * @param transaction
     * @Description：隐藏所有Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Each tab stays null until it is first selected, so only built tabs are hidden; on the
        // very first setSelect(0) nothing is hidden at all.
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
     * 重置image
     */
    public void resetImg() {
        // Returns all four headers to the plain up arrow and white text, undoing whatever
        // highlight setSelect applied earlier.
        all_comments_im.setImageResource(R.mipmap.icon_arrow_up);
        praise_im.setImageResource(R.mipmap.icon_arrow_up);
        inthecomments_im.setImageResource(R.mipmap.icon_arrow_up);
        bad_im.setImageResource(R.mipmap.icon_arrow_up);
        all_comments_tx.setTextColor(getResources().getColor(R.color.white));
        praise_tx.setTextColor(getResources().getColor(R.color.white));
        inthecomments_tx.setTextColor(getResources().getColor(R.color.white));
        bad_tx.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * @Description：初始化控件
     */
    private void initView() {
        all_comments = (RelativeLayout) view.findViewById(R.id.all_comments);
        praise = (RelativeLayout) view.findViewById(R.id.praise);
        inthecomments = (RelativeLayout) view.findViewById(R.id.inthecomments);
        bad = (RelativeLayout) view.findViewById(R.id.bad);

        all_comments_im = (ImageView) view.findViewById(R.id.all_comments_im);
        praise_im = (ImageView) view.findViewById(R.id.praise_im);
        inthecomments_im = (ImageView) view.findViewById(R.id.inthecomments_im);
        bad_im = (ImageView) view.findViewById(R.id.bad_im);

        all_comments_tx = (TextView) view.findViewById(R.id.all_comments_tx);
        praise_tx = (TextView) view.findViewById(R.id.praise_tx);
        inthecomments_tx = (TextView) view.findViewById(R.id.inthecomments_tx);
        bad_tx = (TextView) view.findViewById(R.id.bad_tx);
    }

    @Override
    public void onClick(View v) {
        // The reset runs before the switch, so an id outside the four headers would leave no
        // header highlighted while the visible tab stays as it was.
        resetImg();
        switch (v.getId()) {
            // Header order maps to tab index: all_comments 0, praise 1, inthecomments 2, bad 3.
            case R.id.all_comments:
                setSelect(0);
                break;
            case R.id.praise:
                setSelect(1);
                break;
            case R.id.inthecomments:
                setSelect(2);
                break;
            case R.id.bad:
                setSelect(3);
                break;
        }
    }
}
