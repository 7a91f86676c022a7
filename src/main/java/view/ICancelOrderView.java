/*
 * Reports the Success result of cancelling an order to the implementing view.
 */
package view;

import enty.Success;

public interface ICancelOrderView {
    void toCancelOrderView(Success success);
}
