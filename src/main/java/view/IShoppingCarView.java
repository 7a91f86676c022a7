/*
 * Delivers a ShoppingCar and the Success result of deleting from it.
 */
package view;

import enty.ShoppingCar;
import enty.Success;

public interface IShoppingCarView {
    void toShoppingCar(ShoppingCar shoppingCar);
    void deleteShoppingCar(Success success);

}
