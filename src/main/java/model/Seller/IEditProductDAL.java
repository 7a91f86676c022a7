/*
 * Declares loading a product model by user and shop id and saving an edited one.
 */
package model.Seller;

import enty.Success;
import enty.seller.ProductModel;

public interface IEditProductDAL {

	ProductModel GetProductDetails(long userid, long shopid);

	Success EditProducts(ProductModel m);
}
