/*
 * Passes one RefundApplication object to the implementing view through toRefundView.
 */
package view;

import enty.RefundApplication;

public interface IRefundApplicationView {

    void toRefundView(RefundApplication refundApplication);
}
