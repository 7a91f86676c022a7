/*
 * Delivers a list of Products to the implementing view's setProductAdapter.
 */
package view;

import enty.Products;

import java.util.List;

public interface IProductView {
    void setProductAdapter(List<Products> products);
}
