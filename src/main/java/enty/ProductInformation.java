/*
 * Carries the details of one product together with data about its shop, its SKU options and its
 * stock. It nests a ShopInfoEntity and a Sku, each set as a whole object by reference. The price
 * setters come in double and int overloads that both write the same double field. The custom flag
 * can be read through two differently cased methods that return the same value. No value is
 * checked or derived, and every accessor reads or writes exactly one field.
 */
package enty;

public class ProductInformation {

    private String customdesc;
    /**
     * Held by reference, so getShopinfo returns the same object that was set and changes made
     * through it show here too.
     */
    private ShopInfoEntity shopinfo;
    private int id;
    private String name;
    private String images;
    /**
     * images and productimage are separate strings, each set on its own; setting one leaves the
     * other unchanged.
     */
    private String productimage;
    //市场价
    private double marketprice;
    //本店价
    private double shopprice;
    //销售单位
    private String unitname;
    private double feelprice;
    /**
     * Read by both IsCustom and iscustom, and either returns this same field.
     */
    private boolean iscustom;
    // 订单数量
    private int ordercount;
    private String productaddress;
    private Sku sku;
    private Stock stock;
    /**
     * An int shop id, so a caller holding a long id must narrow it before setShopid accepts it.
     */
    private int shopid;
    private String shopname;
    private String shopimage;
    private int count;
    private String productinfos;
    private int star;
    private String categoryname;
    private int shoptype;
    private String shopsign;

    public String getCustomdesc() {
        return customdesc;
    }

    public void setCustomdesc(String customdesc) {
        this.customdesc = customdesc;
    }

    public ShopInfoEntity getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(ShopInfoEntity shopinfo) {
        this.shopinfo = shopinfo;
    }

    public boolean IsCustom() {
        return iscustom;
    }

    public void setIscustom(boolean iscustom) {
        this.iscustom = iscustom;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public int getShoptype() {
        return shoptype;
    }

    public void setShoptype(int shoptype) {
        this.shoptype = shoptype;
    }

    public String getShopsign() {
        return shopsign;
    }

    public void setShopsign(String shopsign) {
        this.shopsign = shopsign;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public Sku getSku() {
        return sku;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public int getId() {
        return id;
    }

    public double getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(double marketprice) {
        this.marketprice = marketprice;
    }

    /**
     * An int argument picks this overload rather than setMarketprice(double). The value widens to
     * double, so 12 is stored as 12.0 and getMarketprice returns 12.0.
     */
    public void setMarketprice(int marketprice) {
        this.marketprice = marketprice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getProductimage() {
        return productimage;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }


    public double getShopprice() {
        return shopprice;
    }

    public void setShopprice(double shopprice) {
        this.shopprice = shopprice;
    }

    /**
     * Same widening as the int setMarketprice: setShopprice(99) stores 99.0.
     */
    public void setShopprice(int shopprice) {
        this.shopprice = shopprice;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public double getFeelprice() {
        return feelprice;
    }

    public void setFeelprice(double feelprice) {
        this.feelprice = feelprice;
    }

    /**
     * A feelprice given as an int widens here too, so 5 becomes 5.0.
     */
    public void setFeelprice(int feelprice) {
        this.feelprice = feelprice;
    }

    public int getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    public String getProductaddress() {
        return productaddress;
    }

    public void setProductaddress(String productaddress) {
        this.productaddress = productaddress;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopimage() {
        return shopimage;
    }

    public void setShopimage(String shopimage) {
        this.shopimage = shopimage;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getProductinfos() {
        return productinfos;
    }

    public void setProductinfos(String productinfos) {
        this.productinfos = productinfos;
    }

    /**
     * Lower-case twin of IsCustom; both return iscustom, so callers may use either name.
     */
    public boolean iscustom() {
        return iscustom;
    }
}
