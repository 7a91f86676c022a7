/*
 * Holds one article of a seller as plain fields, each with a getter and setter. All its fields but
 * list describe the article. list is a local selection flag, so keeping it in step with the list
 * screen is up to the code that uses it. No method checks or derives a value.
 */
package enty.seller;

/**
 * A seller's article. list is local selection state of the article list.
 */
public class ArticleModel {
    /**
     * id and shopid are long, while typeid is an int.
     */
    private long id;
    private long shopid;
    private String shopname;
    // 频道
    private int typeid;
    private String name;
    private String image;
    private String content;
    /**
     * Kept as text; any parsing is left to the caller.
     */
    private String addtime;
    // 点赞
    private int clike;
    // 浏览
    private int vist;
    /**
     * Defaults to false, so a new or freshly loaded article starts unselected; its getter is
     * getList, not isList.
     */
    private boolean list;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getClike() {
        return clike;
    }

    public void setClike(int clike) {
        this.clike = clike;
    }

    public int getVist() {
        return vist;
    }

    public void setVist(int vist) {
        this.vist = vist;
    }

    public boolean getList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }
}
