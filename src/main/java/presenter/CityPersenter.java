package presenter;

import model.ICityDAL;
import model.impl.CityDAL;

import view.ICityView;

/**
 * 城市信息 presenter: hands the region list, as JSON text, to the view on the worker thread.
 */
public class CityPersenter {
    private ICityView iCityView;
    private ICityDAL iCityDAL;

    public CityPersenter(ICityView iCityView) {
        this.iCityView = iCityView;
        this.iCityDAL = new CityDAL();
    }

    public void GetCityJsonStr() {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iCityView.GetCityJson(iCityDAL.GetCityJsonStr());
            }
        }.start();
    }
}
