/*
 * Loads a user's shopping cart and deletes products from it. Each action calls the cart model on
 * its own thread and passes the result to the matching view callback.
 */
package presenter;

import model.impl.ShoppingCarModel;

import view.IShoppingCarView;

public class ShoppingCarPresenter {

    private IShoppingCarView iShoppingCarView;

    private ShoppingCarModel shoppingCarModel;

    public ShoppingCarPresenter(IShoppingCarView iShoppingCarView){
        this.iShoppingCarView=iShoppingCarView;
        shoppingCarModel=new ShoppingCarModel();
    }

    public void toShopCarCollection(final long userid){

        new Thread(){
            @Override
            public void run() {
                iShoppingCarView.toShoppingCar(shoppingCarModel.getShoppingcar(userid));

            }
        }.start();

    }

    /**
     * productids is a single string handed to the model as is; the cart is not reloaded after
     * deletion.
     */
    public void deleteShopCarCollection(final String productids,final long userid){

        new Thread(){
            @Override
            public void run() {
                iShoppingCarView.deleteShoppingCar(shoppingCarModel.deleteShopcar(productids,userid));

            }
        }.start();

    }

}
