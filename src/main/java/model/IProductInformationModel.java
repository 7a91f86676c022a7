package model;

import enty.ProductInformation;
import enty.Success;

public interface IProductInformationModel {
    /**
     * Loads product details by product ID, passed as a long.
     */
    public ProductInformation  productinfo(long pid);

    /**
     * Both this and AddProductHistory take a user ID and product ID pair and return a Success.
     */
    public Success addFoot(long userid, long pid);

    public Success AddProductHistory(long userid, long pid);
    /**
     * 加入购物车
     * @param userId
     * @param productId
     * @param skuId
     * @param price 加入 提交订单 时 此项为空
     * @return
     */
    Success addShopcar(long userId,long productId,long skuId,String price);
    /*
    用户收藏产品
     */
    public Success AddFavorites(long uid, long pid, int owncat);


    /**
     * 更新购物车
     * @param userid
     * @param productId
     * @param kinds
     * @return
     */
    public Success UpdateShopCarts(long userid,long productId,String kinds);
}
