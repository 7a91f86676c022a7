package presenter;

import model.IDCommentsModel;
import model.impl.DCommentsModel;

import view.IDCommentsView;

/**
 * 我的评价 presenter: orders to review (showtype false) and reviews given (true). The view callback
 * runs on the worker thread.
 */
public class DCommentsPresenter {
    private IDCommentsView iDCommentsView;
    private IDCommentsModel iDCommentsModel;

    public DCommentsPresenter(IDCommentsView iDCommentsView) {
        this.iDCommentsView = iDCommentsView;
        this.iDCommentsModel = new DCommentsModel();
    }

    public void getDCommentsList(final long userid, final int page, final int rows, final boolean showtype) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iDCommentsView.getDCommentsView(iDCommentsModel.getMyComments(userid, page, rows, showtype));
            }
        }.start();
    }
}
