/*
 * Holds one posted comment's time, int pic, name, star count and content, all supplied by the only
 * constructor and readable or replaceable through getters and setters.
 */
package enty;

public class HaveComment {
    private String have_comment_time;
    private String have_comment_name;
    private String have_comment_content;
    /**
     * Order is time, pic, name, starnumber, content; the two ints share a type and so do the three
     * strings, so exchanging pic with starnumber, or name with content, still compiles.
     */
    public HaveComment(String have_comment_time, int have_comment_pic,String have_comment_name, int starnumber, String have_comment_content) {
        super();
        this.have_comment_time = have_comment_time;
        this.have_comment_pic = have_comment_pic;
        this.have_comment_name = have_comment_name;
        this.starnumber = starnumber;
        this.have_comment_content = have_comment_content;
    }
    public String getHave_comment_time() {
        return have_comment_time;
    }
    public void setHave_comment_time(String have_comment_time) {
        this.have_comment_time = have_comment_time;
    }
    public int getHave_comment_pic() {
        return have_comment_pic;
    }
    public void setHave_comment_pic(int have_comment_pic) {
        this.have_comment_pic = have_comment_pic;
    }
    private int have_comment_pic;
    /**
     * No range is enforced, so any int, including 0 or a negative number, is kept as given.
     */
    private int starnumber;
    public String getHave_comment_name() {
        return have_comment_name;
    }
    public void setHave_comment_name(String have_comment_name) {
        this.have_comment_name = have_comment_name;
    }
    public int getStarnumber() {
        return starnumber;
    }
    public void setStarnumber(int starnumber) {
        this.starnumber = starnumber;
    }
    public String getHave_comment_content() {
        return have_comment_content;
    }
    public void setHave_comment_content(String have_comment_content) {
        this.have_comment_content = have_comment_content;
    }
}
