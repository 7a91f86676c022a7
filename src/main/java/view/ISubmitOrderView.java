/*
 * Delivers a SubmitOrders result and a SubmitOrderDetails object to the implementing view.
 */
package view;

import enty.SubmitOrderDetails;
import enty.SubmitOrders;

public interface ISubmitOrderView {
    void toSubmitOrderView(SubmitOrders submitOrders);
    void toGetSubmitOrderDetailsView(SubmitOrderDetails submitOrderDetails);

}
