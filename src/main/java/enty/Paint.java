/*
 * Holds an int pic, content text and a price kept as a string, all set by the only constructor.
 */
package enty;

public class Paint {
    private String paint_content;
    private String paint_price;
    /**
     * Arguments come in the order pic, content, price; price is never parsed, so "9.90" and "9.9"
     * stay distinct strings.
     */
    public Paint(int paint_pic, String paint_content, String paint_price) {
        super();
        this.paint_pic = paint_pic;
        this.paint_content = paint_content;
        this.paint_price = paint_price;
    }
    public int getPaint_pic() {
        return paint_pic;
    }
    public void setPaint_pic(int paint_pic) {
        this.paint_pic = paint_pic;
    }
    public String getPaint_content() {
        return paint_content;
    }
    public void setPaint_content(String paint_content) {
        this.paint_content = paint_content;
    }
    public String getPaint_price() {
        return paint_price;
    }
    public void setPaint_price(String paint_price) {
        this.paint_price = paint_price;
    }
    private int paint_pic;

}
