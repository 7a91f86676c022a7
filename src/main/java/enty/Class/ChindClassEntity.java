/*
 * Holds a sub-category's numeric classid and name; classid is 0 until set, so 0 cannot be told
 * apart from unset.
 */
package enty.Class;

/**
 * A sub-category of a ClassEntity.
 */
public class ChindClassEntity {
    private long classid;
    private String name;

    public long getClassid() {
        return classid;
    }

    public void setClassid(long classid) {
        this.classid = classid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
