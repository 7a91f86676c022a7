package presenter;

import model.IAdvertDAL;
import model.impl.AdvertDAL;

import view.HomeAdvertView;

/**
 * 首页广告 presenter: the adverts of one position (1 home carousel, 2 auction home). The view
 * callback runs on the worker thread.
 */
public class HomeAdvertParsenter {
    private HomeAdvertView homeAdvertView;
    private IAdvertDAL iAdvertDAL;

    public HomeAdvertParsenter(HomeAdvertView homeAdvertView) {
        this.homeAdvertView = homeAdvertView;
        this.iAdvertDAL = new AdvertDAL();
    }

    public void GetHomeAdvertList(final int position) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                homeAdvertView.GetHomeAdvertList(iAdvertDAL.GetAdvertList(position));
            }
        }.start();
    }
}
