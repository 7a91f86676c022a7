/*
 * Describes one size option with the same six fields as SkuColor, each behind a plain accessor
 * pair.
 */
package enty;

public class SkuSize {
    private String Name;
    private String SelectedClass;
    /**
     * Spelled SkUId, so its accessors are getSkUId and setSkUId rather than the getSKUId used by
     * SkuColor and Skuversion. Code that reads ids across the three option types must call each
     * name.
     */
    private int SkUId;
    private String EnabledClass;
    private String Value;
    private String Img;
    public String getEnabledClass() {
        return EnabledClass;
    }

    public void setEnabledClass(String enabledClass) {
        EnabledClass = enabledClass;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSelectedClass() {
        return SelectedClass;
    }

    public void setSelectedClass(String selectedClass) {
        SelectedClass = selectedClass;
    }

    public int getSkUId() {
        return SkUId;
    }

    public void setSkUId(int skUId) {
        SkUId = skUId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
