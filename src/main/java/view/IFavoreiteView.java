/*
 * Delivers a Favorites list, plus Success results for deleting a favorite and adding to the cart.
 */
package view;

import enty.Favorites;
import enty.Success;

import java.util.List;

public interface IFavoreiteView {
    void setFavoriteAdapter(List<Favorites> favorites);
    void DeleteFavorite(Success success);
    void AddToShopCart(Success success);


}
