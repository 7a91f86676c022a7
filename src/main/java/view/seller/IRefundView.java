/*
 * Callback interface that delivers PendingReturn entries and the Success result of agreeing to a
 * refund.
 */
package view.seller;

import enty.PendingReturn;
import enty.Success;

import java.util.List;

/**
 * 卖家退货，退款
 */

public interface IRefundView {
    void GetSellerRefunds(List<PendingReturn> pendingReturnList);
    void AgreeRefund(Success success);
}
