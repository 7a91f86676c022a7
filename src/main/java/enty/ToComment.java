/*
 * Holds one item awaiting a comment: time, an int picture value, name and price text.
 */
package enty;

public class ToComment {
   private String to_comment_time;
   /**
    * Stored as int while the other three fields are Strings; this class gives it no further
    * meaning.
    */
   private int to_comment_pic;
   private String to_comment_name;
   /**
    * Price is text; any arithmetic on it needs parsing first.
    */
   private String to_comment_price;

   /**
    * The only constructor takes all four values, so no instance can be made empty; the setters can
    * still change each one later.
    */
   public ToComment(String to_comment_time, int to_comment_pic, String to_comment_name, String to_comment_price) {
        this.to_comment_time = to_comment_time;
        this.to_comment_pic = to_comment_pic;
        this.to_comment_name = to_comment_name;
        this.to_comment_price = to_comment_price;
    }

    public String getTo_comment_time() {
        return to_comment_time;
    }

    public void setTo_comment_time(String to_comment_time) {
        this.to_comment_time = to_comment_time;
    }

    public int getTo_comment_pic() {
        return to_comment_pic;
    }

    public void setTo_comment_pic(int to_comment_pic) {
        this.to_comment_pic = to_comment_pic;
    }

    public String getTo_comment_name() {
        return to_comment_name;
    }

    public void setTo_comment_name(String to_comment_name) {
        this.to_comment_name = to_comment_name;
    }

    public String getTo_comment_price() {
        return to_comment_price;
    }

    public void setTo_comment_price(String to_comment_price) {
        this.to_comment_price = to_comment_price;
    }
}
