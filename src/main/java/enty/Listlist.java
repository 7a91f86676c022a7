/*
 * Holds one cart line: cart id and product id, name, image, unit price, quantity and spec text,
 * plus a selection flag that starts false.
 */
package enty;

/**
 * One cart item (a product with its attrs) inside a shop group (enty.List). ischeck is
 * local selection state.
 */
public class Listlist {
    /**
     * Two ids: cartid for this cart line, productid for the product it holds.
     */
    private long cartid;
    private long productid;
    private String name;
    private String image;
    private double price;
    private int num;
    // 规格
    private String attrs;
    private boolean ischeck;

    public long getCartid() {
        return cartid;
    }

    public void setCartid(long cartid) {
        this.cartid = cartid;
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    /**
     * num is not checked, so zero or negative quantities are stored as given.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getAttrs() {
        return attrs;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    /**
     * The getter is named ischeck() rather than isIscheck(); pair it with setIscheck when toggling
     * selection.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
