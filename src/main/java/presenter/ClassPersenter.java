/*
 * Loads category lists through ClassDAL, each call on its own thread, and forwards them to the
 * view. Platform and shop categories both land in GetAllCategorites, so the view cannot tell which
 * list arrived; if both are requested, the view ends up with whichever thread finishes last.
 */
package presenter;

import model.IClassDAL;
import model.impl.ClassDAL;

import view.IClassView;

/**
 * 分类 presenter: platform categories, a shop's categories (both to GetAllCategorites) and report
 * categories. Callbacks run on the worker thread.
 */
public class ClassPersenter {
    private IClassView iClassView;
    private IClassDAL iClassDAL;

    public ClassPersenter(IClassView iClassView) {
        this.iClassView = iClassView;
        this.iClassDAL = new ClassDAL();
    }

    public void GetAllCategorites() {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iClassView.GetAllCategorites(iClassDAL.GetAllCategory());
            }
        }.start();
    }

    /**
     * Feeds the same GetAllCategorites callback, from GetShopAllCategory for the given shopid.
     */
    public void GetShopCategorys(final long shopid) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iClassView.GetAllCategorites(iClassDAL.GetShopAllCategory(shopid));
            }
        }.start();
    }

    /**
     * Report categories use the separate GetReportClass callback.
     */
    public void GetReportClass() {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iClassView.GetReportClass(iClassDAL.GetReportClass());
            }
        }.start();
    }
}
