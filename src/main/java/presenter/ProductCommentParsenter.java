/*
 * Fetches comments for a product through the comments model on a background thread and passes them
 * to the view. pid and lv are forwarded unchanged, and concurrent calls may deliver their results
 * in any order.
 */
package presenter;

import model.IDCommentsModel;
import model.impl.DCommentsModel;

import view.IProductCommentView;

public class ProductCommentParsenter {

    private IProductCommentView iProductCommentView;

    private IDCommentsModel idCommentsModel;

    public ProductCommentParsenter(IProductCommentView iProductCommentView) {
        this.iProductCommentView = iProductCommentView;
        idCommentsModel=new DCommentsModel();
    }

    public void GetProductComments(final int pid, final int lv) {
        new Thread() {
            @Override
            public void run() {
                iProductCommentView.GetProductComments(idCommentsModel.getProductComments(pid, lv));
            }
        }.start();
    }
}
