/*
 * Plain record of one product comment: the author's name and avatar image, the date as an unparsed
 * string, the text, the star rating and any shop reply. No field is checked or converted; dates
 * and images stay strings exactly as set.
 */
package enty;

/**
 * One product comment, with the shop's reply (null or blank when there is none).
 */
public class Comments {
    /**
     * Numeric id of the comment; 0 until set.
     */
    private long commentid;
    // 评论人
    private String membername;
    // 评论人头像
    private String memberlogo;
    // 评论时间
    private String commentdate;
    // 评论内容
    private String commentcontent;
    // 星级
    private int commentstar;
    // 回复内容
    private String replycontent;

    public long getCommentid() {
        return commentid;
    }

    public void setCommentid(long commentid) {
        this.commentid = commentid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getMemberlogo() {
        return memberlogo;
    }

    public void setMemberlogo(String memberlogo) {
        this.memberlogo = memberlogo;
    }

    public String getCommentdate() {
        return commentdate;
    }

    public void setCommentdate(String commentdate) {
        this.commentdate = commentdate;
    }

    public String getCommentcontent() {
        return commentcontent;
    }

    public void setCommentcontent(String commentcontent) {
        this.commentcontent = commentcontent;
    }

    /**
     * Star count is an int, so fractional ratings cannot be stored here; it is 0 if never set.
     */
    public int getCommentstar() {
        return commentstar;
    }

    public void setCommentstar(int commentstar) {
        this.commentstar = commentstar;
    }

    /**
     * Callers must test for both null and blank before showing a reply section.
     */
    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }
}
