/*
 * Lists the buyer comments for an order and submits new ones. Each call runs the comment data
 * layer on a new thread and passes the result to the view.
 */
package presenter;

import model.ISubmitComment;
import model.impl.SubmitCommentDAL;

import view.ISubmitCommentView;

public class SubmitCommentPresenter {
    private ISubmitCommentView iSubmitCommentView;
    private ISubmitComment iSubmitComment;

    public SubmitCommentPresenter(ISubmitCommentView iSubmitCommentView) {
        this.iSubmitCommentView = iSubmitCommentView;
        iSubmitComment=new SubmitCommentDAL();
    }

    public void GetBuyerCommentList(final long memberid, final long orderid, final boolean showtype) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iSubmitCommentView.GetCommentList(iSubmitComment.GetBuyerCommentList(memberid,orderid,showtype));
            }
        }.start();
    }

    /**
     * The three star ratings and JsonStr are passed through unchanged, so the caller builds the
     * JSON string.
     */
    public void AddBuyerComments(final int star1, final int star2, final int star3, final long userid, final long orderid, final String JsonStr) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iSubmitCommentView.AddBuyerComments(iSubmitComment.AddBuyerComments(star1,star2,star3,userid,orderid,JsonStr));
            }
        }.start();
    }
}
