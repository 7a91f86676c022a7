package enty;

/**
 * One advert image of a store page.
 */
public class Shopads {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
