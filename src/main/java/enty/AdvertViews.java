/*
 * Holds eight values for one advert entry, six ints and two strings, each behind a plain getter
 * and setter pair with no checks and nothing derived.
 */
package enty;

public class AdvertViews {
    /**
     * Private, so these accessors are the only way in; an unset int field reads as 0 and an unset
     * String field as null.
     */
    private  int ShopId;

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    private int PosiId;

    public int getPosiId() {
        return PosiId;
    }

    public void setPosiId(int posiId) {
        PosiId = posiId;
    }

    private String Image;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    private String AdvertName;

    public String getAdvertName() {
        return AdvertName;
    }

    public void setAdvertName(String advertName) {
        AdvertName = advertName;
    }

    private int Type;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    private int TypeId;

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    private int ForId;

    public int getForId() {
        return ForId;
    }

    public void setForId(int forId) {
        ForId = forId;
    }

    /**
     * Stored and returned as given; nothing here orders, ranks or validates it.
     */
    private int No;

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }


}
