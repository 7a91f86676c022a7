/*
 * Delivers a list of Couponlist items belonging to the user.
 */
package view;

import enty.Couponlist;

import java.util.List;

public interface ICouponView {
    void GetAllUserCoupon(List<Couponlist> Couponlist);
}
