/*
 * Top-level category: classid and name describe it, and data lists its ChindClassEntity children.
 * The getter returns the stored list itself, so changes made through it affect this object.
 */
package enty.Class;

import java.util.List;

/**
 * A category with its sub-categories (data, null when it has none).
 */
public class ClassEntity {
    private long classid;
    private String name;
    private List<ChindClassEntity> data;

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

    /**
     * Callers that iterate the children must guard against null first.
     */
    public List<ChindClassEntity> getData() {
        return data;
    }

    public void setData(List<ChindClassEntity> data) {
        this.data = data;
    }
}
