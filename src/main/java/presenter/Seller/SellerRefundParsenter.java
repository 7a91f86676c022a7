/*
 * Pages through a shop's refund orders and records the seller's decision on one of them through
 * RefundOrderDAL. Each call uses a new thread, with results going to IRefundView.
 */
package presenter.Seller;

import model.Seller.IRefundOrderDAL;
import model.impl.Seller.RefundOrderDAL;

import view.seller.IRefundView;

public class SellerRefundParsenter {
    private IRefundOrderDAL iRefundOrderDAL = new RefundOrderDAL();
    private IRefundView iRefundView;

    public SellerRefundParsenter(IRefundView iRefundView) {
        this.iRefundView = iRefundView;
    }
    /**
     * page and rows set the paging window, for example page 2 with rows 10. They are forwarded
     * without any check.
     */
    public void GetRefundList(final long shopid,final int page,final int rows,final int auditstatus,final int showtype){
        new Thread(){
            @Override
            public void run() {
                iRefundView.GetSellerRefunds(iRefundOrderDAL.GetRefundOrderList(shopid,page,rows,auditstatus,showtype));
            }
        }.start();
    }
    /**
     * The same AgreeRefund DAL method and view callback are used for every auditstatus value, so
     * the chosen outcome is carried only by auditstatus and Reson.
     */
    public void SellerDealRefund(final long  refundid,final int  auditstatus,final String Reson,final String UserName,final String cachekey){

        new Thread(){
            @Override
            public void run() {
                iRefundView.AgreeRefund(iRefundOrderDAL.AgreeRefund(refundid, auditstatus, Reson, UserName, cachekey));
            }
        }.start();
    }
}
