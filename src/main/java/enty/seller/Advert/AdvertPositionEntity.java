/*
 * Holds one advert slot in use as plain fields, each with a getter and setter.
 */
package enty.seller.Advert;

/**
 * An advert slot in use.
 */
public class AdvertPositionEntity {
    /**
     * An int slot number, 0 until set.
     */
    private int no;
    private String name;
    private String image;
    /**
     * Kept as text, so comparing it with the current time is left to the caller.
     */
    private String expireTime;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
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

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
