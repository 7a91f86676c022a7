package model;

import enty.Coupon;
import enty.Couponlist;

import java.util.List;

/**
 *  Dal层 优惠券
 */
public interface ICouponDAL extends IInterface<Coupon> {
    /**
     *  获取所有优惠券
     * @param userid
     * @return
     */
    List<Couponlist> GetAllUserCoupon(long userid);
}
