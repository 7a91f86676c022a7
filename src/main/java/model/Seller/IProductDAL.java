package model.Seller;

import enty.Class.ClassEntity;
import enty.Sale;
import enty.Success;
import enty.seller.ProductModel;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface IProductDAL {

	Success AddSellerProducts(ProductModel model)
			throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException;

	List<Sale> GetSellerProducts(long memberid, int type, int pageIndex,
			int pageSize);
	/**
	 * 下架商品
	 * @param memberid
	 * @param productid
	 * @param name
	 * @return
	 */
	Success PutSaleOff(long memberid, long productid, String name);
	/**
	 * 上架商品
	 * @param memberid
	 * @param productid
	 * @param name
	 * @return
	 */
	Success PutSaleOn(long memberid, long productid, String name);

	List<ClassEntity> GetShopCategotys(long userid, int type);
}
