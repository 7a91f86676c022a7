/*
 * Declares paged, filtered product-list retrieval for a seller.
 */
package model;

import enty.Products;

import java.util.List;

public interface IProductModel {
	public List<Products> getProducts(long sellerid, int type, int aduitStatus, String order, int pn, int height, int salestatus,int status);
}
