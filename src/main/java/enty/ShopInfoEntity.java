/*
 * Holds three int shop attributes. The field names start with capital letters, so the setters
 * assign without this.; Java is case-sensitive, which makes each lower-case parameter a distinct
 * name.
 */
package enty;

public class ShopInfoEntity {

    private int IsAuctioning;
    private int SellerLvStar;
    public int Despoit;

    public int getIsAuctioning() {
        return IsAuctioning;
    }

    public void setIsAuctioning(int isAuctioning) {
        IsAuctioning = isAuctioning;
    }

    public int getSellerLvStar() {
        return SellerLvStar;
    }

    public void setSellerLvStar(int sellerLvStar) {
        SellerLvStar = sellerLvStar;
    }

    public int getDespoit() {
        return Despoit;
    }

    public void setDespoit(int despoit) {
        Despoit = despoit;
    }
}
