/*
 * Delivers an Order, plus a Success result for confirming goods received.
 */
package view;

import enty.Order;
import enty.Success;

public interface IMyOrderView {
    void getMyOrderView(Order order);
    void SureReviceGood(Success success);


}
