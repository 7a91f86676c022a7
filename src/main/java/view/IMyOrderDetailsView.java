/*
 * Delivers one BuyerOrderDetails object to the implementing view through getMyOderDetailsView.
 */
package view;

import enty.BuyerOrderDetails;

public interface IMyOrderDetailsView {

    void getMyOderDetailsView(BuyerOrderDetails buyerOrderDetails);
}
