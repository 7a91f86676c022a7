/*
 * Delivers product information, and Success results for adding to the cart, recording a footprint,
 * logging history and adding favorites.
 */
package view;

import enty.ProductInformation;
import enty.Success;

public interface IProductInformationView {

    void getProductinfo(ProductInformation productInformation);
    void addShopcarview(Success success);
    void addFootView(Success success);
    void LogProductHistory(Success success);
    void AddFavorites(Success success);
}
