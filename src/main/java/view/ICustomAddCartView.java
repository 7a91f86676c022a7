/*
 * Reports the Success result of adding a custom item to the cart.
 */
package view;

import enty.Success;

public interface ICustomAddCartView {
    void addShopcarview(Success success);
}
