/*
 * Declares loading a user's shopping cart and deleting cart entries by ID string.
 */
package model;

import enty.ShoppingCar;
import enty.Success;

public interface IShoppingCarModel {
    public ShoppingCar getShoppingcar(long userid);
    public Success deleteShopcar(String carid,long userid);
}
