/*
 * Covers two checkout steps: fetching order details for the selected cart items, then placing the
 * order. Each step calls the order model on its own thread and reports to a different callback of
 * the same view. A caller that needs the details before submitting must wait for
 * toGetSubmitOrderDetailsView.
 */
package presenter;

import model.impl.SubmitOrderModel;

import view.ISubmitOrderView;

public class SubmitOrderPresenter {
    private ISubmitOrderView iSubmitOrderView;

    private SubmitOrderModel submitOrderModel;

    public SubmitOrderPresenter(ISubmitOrderView iSubmitOrderView){
        this.iSubmitOrderView=iSubmitOrderView;
        submitOrderModel=new SubmitOrderModel();
    }

    /**
     * All thirteen values go to MakeOrders in the order declared here; price is a double sent as
     * given.
     */
    public void toSubmitOrderCollection(final long memberid, final String cartitemids, final long recieveaddressid,
                                        final String couponids, final int invoicetype, final String invoicetitle, final String invoicecontext,
                                        final String paypwd, final int integral, final int balancetype, final int etype, final int eid,
                                        final double price){
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iSubmitOrderView.toSubmitOrderView(submitOrderModel.MakeOrders(memberid,cartitemids,
                        recieveaddressid,couponids,invoicetype,invoicetitle,invoicecontext,paypwd,integral,
                        balancetype,etype,eid,price));
            }
        }.start();
    }

    public void getSubmitOrderDetailsCollection(final long memberid, final String cartids){
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iSubmitOrderView.toGetSubmitOrderDetailsView(submitOrderModel.getSubmitOrderDeatils(memberid,cartids));
            }
        }.start();
    }
}
