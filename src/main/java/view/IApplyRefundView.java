/*
 * Delivers a Success object to the implementer for a refund application.
 */
package view;

import enty.Success;

public interface IApplyRefundView {
    void ApplyRefundSuccess(Success success);
}
