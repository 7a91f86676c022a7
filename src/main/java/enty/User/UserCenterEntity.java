/*
 * Gathers a user's summary data in one object: followed goods, shops and products with their
 * counts, grade name, points, balance, photo, phone, three social account numbers, order status
 * counts, coupon and refund counts, and an Orders string. Most fields are public and also have
 * accessors, while WeixinNo, QQNo and WeiboNo are private and can be reached only through theirs.
 * No method computes anything, so each value is whatever the filler set.
 */
package enty.User;

import java.util.List;

public class UserCenterEntity {
    /**
     * Each list comes with a separate count field. Nothing sets a count from its list's size(), so
     * the two can differ; for example, a paged list of 10 items can sit beside a count of 42.
     */
    public List<FollowShopCart> FollowShopCarts;//我收藏的商品
    public int FollowShopCartsCount;//我收藏的商品数量
    public List<FollowShop> FollowShops;//我收藏的店铺
    public int FollowShopsCount;//我收藏的店铺数量
    /**
     * The field and its accessors use the spelling FollwProducts, while the matching count is
     * FollowProductCount, so the two names do not follow one pattern.
     */
    public List<FollowProduct> FollwProducts;//我关注的产品
    public int FollowProductCount;//我关注的产品数量
    public String GradeName;//用户身份
    public int Intergral;//用户积分
    public double Expenditure;//账户余额

    public double getExpenditure() {
        return Expenditure;
    }

    public void setExpenditure(double expenditure) {
        Expenditure = expenditure;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    /**
     * Photo and Phone are declared after their accessors; Java resolves fields anywhere in the
     * class body, so this order has no effect.
     */
    public String Photo;
    public String Phone;

    public String getPhone()
    {
        return Phone;
    }

    public void setPhone(String phone)
    {
        Phone = phone;
    }

    /**
     * Unlike the public fields around them, these three are private, so code outside the class
     * reads and writes them only through the accessors below.
     */
    private String WeixinNo;
    private String QQNo;
    private String WeiboNo;

    public String getWeixinNo() {
        return WeixinNo;
    }

    public void setWeixinNo(String weixinNo) {
        WeixinNo = weixinNo;
    }

    public String getQQNo() {
        return QQNo;
    }

    /**
     * this. is required because the parameter hides the QQNo field.
     */
    public void setQQNo(String QQNo) {
        this.QQNo = QQNo;
    }

    public String getWeiboNo() {
        return WeiboNo;
    }

    public void setWeiboNo(String weiboNo) {
        WeiboNo = weiboNo;
    }

    public int getFollowProductCount() {
        return FollowProductCount;
    }

    public void setFollowProductCount(int followProductCount) {
        FollowProductCount = followProductCount;
    }

    public List<FollowShopCart> getFollowShopCarts() {
        return FollowShopCarts;
    }

    public void setFollowShopCarts(List<FollowShopCart> followShopCarts) {
        FollowShopCarts = followShopCarts;
    }

    public int getFollowShopCartsCount() {
        return FollowShopCartsCount;
    }

    public void setFollowShopCartsCount(int followShopCartsCount) {
        FollowShopCartsCount = followShopCartsCount;
    }

    public List<FollowShop> getFollowShops() {
        return FollowShops;
    }

    public void setFollowShops(List<FollowShop> followShops) {
        FollowShops = followShops;
    }

    public int getFollowShopsCount() {
        return FollowShopsCount;
    }

    public void setFollowShopsCount(int followShopsCount) {
        FollowShopsCount = followShopsCount;
    }

    public List<FollowProduct> getFollwProducts() {
        return FollwProducts;
    }

    public void setFollwProducts(List<FollowProduct> follwProducts) {
        FollwProducts = follwProducts;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public int getIntergral() {
        return Intergral;
    }

    public void setIntergral(int intergral) {
        Intergral = intergral;
    }

    /**
     * The three waiting-order counts are long, while UserCoupon and RefundCount are int. Each
     * setter takes the same type as its field, so passing a long count to an int setter needs an
     * explicit cast.
     */
    public long WaitPayOrders;//待支付
    public long WaitReceivingOrders;//待收货订单
    public long WaitEvaluationOrders;//待评价订单
    public int UserCoupon;//优惠券
    public int RefundCount;//退货订单

    /**
     * Orders is a single String declared at the end of the class, not a list or a number; its
     * content is whatever the filler put in.
     */
    public String getOrders() {
        return Orders;
    }

    public void setOrders(String orders) {
        Orders = orders;
    }

    public int getRefundCount() {
        return RefundCount;
    }

    public void setRefundCount(int refundCount) {
        RefundCount = refundCount;
    }

    public int getUserCoupon() {
        return UserCoupon;
    }

    public void setUserCoupon(int userCoupon) {
        UserCoupon = userCoupon;
    }

    public long getWaitEvaluationOrders() {
        return WaitEvaluationOrders;
    }

    public void setWaitEvaluationOrders(long waitEvaluationOrders) {
        WaitEvaluationOrders = waitEvaluationOrders;
    }

    public long getWaitPayOrders() {
        return WaitPayOrders;
    }

    public void setWaitPayOrders(long waitPayOrders) {
        WaitPayOrders = waitPayOrders;
    }

    public long getWaitReceivingOrders() {
        return WaitReceivingOrders;
    }

    public void setWaitReceivingOrders(long waitReceivingOrders) {
        WaitReceivingOrders = waitReceivingOrders;
    }

    public String Orders;
}
