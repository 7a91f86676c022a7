/*
 * Lists and answers a shop's comments through CommentDAL. Each request starts a new thread, and
 * the DAL result is passed to the matching ICommentView callback from that thread.
 */
package presenter.Seller;

import model.Seller.ICommentDAL;
import model.impl.Seller.CommentDAL;

import view.seller.ICommentView;

public class SellerCommentsParsenter {
    private ICommentDAL iCommentDAL = new CommentDAL();
    private ICommentView iCommentView;

    public SellerCommentsParsenter(ICommentView iCommentView) {
        this.iCommentView = iCommentView;
    }
    public void  GetComments(final long shopid,final int showtype)
    {

        new Thread(){
            @Override
            public void run() {
                iCommentView.GetComments(iCommentDAL.GetComments(shopid,showtype));
            }
        }.start();
    }
    /**
     * The cachekey string travels unchanged with the reply to CommentDAL.ReplyComments. If that
     * call throws, the view's ReplyComments is never called.
     */
    public void  ReplyComments(final long shopid,final long commentid,final String content,final String cachekey){

        new Thread(){
            @Override
            public void run() {
                iCommentView.ReplyComments(iCommentDAL.ReplyComments(shopid,commentid,content,cachekey));
            }
        }.start();

    }
}
