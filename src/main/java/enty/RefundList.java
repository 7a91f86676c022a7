package enty;

/**
 * One step of a return: who (posi), when, what and a note. auit is non-zero once the step is
 * done.
 */
public class RefundList {
    private int auit;
    private String date;
    private String desc;
    private String posi;
    private String note;

    public int getAuit() {
        return auit;
    }

    public void setAuit(int auit) {
        this.auit = auit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPosi() {
        return posi;
    }

    public void setPosi(String posi) {
        this.posi = posi;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
