package presenter;

import model.IProductInformationModel;
import model.impl.ProductInformationModel;

import view.ICustomAddCartView;

/**
 * 定制/竞拍 加入购物车 presenter: puts a won auction lot or an accepted custom demand in the cart
 * (the product page's add-to-cart call). The view callback runs on the worker thread.
 */
public class CustomParsenter {
    private ICustomAddCartView iCustomAddCartView;
    private IProductInformationModel iProductInformationModel;

    public CustomParsenter(ICustomAddCartView iCustomAddCartView) {
        this.iCustomAddCartView = iCustomAddCartView;
        this.iProductInformationModel = new ProductInformationModel();
    }

    public void AddCart(final long productid, final long userid, final long num, final String attrs) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iCustomAddCartView.addShopcarview(iProductInformationModel.addShopcar(productid, userid, num, attrs));
            }
        }.start();
    }
}
