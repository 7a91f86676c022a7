/*
 * Declares paged retrieval of seller demand orders and updating a product's offered price on a
 * demand.
 */
package model;

import enty.Success;
import enty.seller.SDemandOrederModel;

import java.util.List;

public interface IDemandDAL {
    public List<SDemandOrederModel> GetDemandList(int page);

    public Success ModifyOfferPrice(double price, String offercontent, int demandId, int productId, int offerPriceType);
}
