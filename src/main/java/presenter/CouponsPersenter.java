/*
 * Fetches all coupons of one user from CouponDAL on a new thread and passes the result unchanged
 * to the view's GetAllUserCoupon.
 */
package presenter;

import model.ICouponDAL;
import model.impl.CouponDAL;

import view.ICouponView;

/**
 * 优惠券 presenter. The view callback runs on the worker thread.
 */
public class CouponsPersenter {
    private ICouponView iCouponView;
    private ICouponDAL iCouponDAL;

    public CouponsPersenter(ICouponView iCouponView) {
        this.iCouponView = iCouponView;
        this.iCouponDAL = new CouponDAL();
    }

    /**
     * Every call starts a separate request; results of overlapping calls reach the view in the
     * order their threads finish.
     */
    public void GetAllUserCoupon(final long userid) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iCouponView.GetAllUserCoupon(iCouponDAL.GetAllUserCoupon(userid));
            }
        }.start();
    }
}
