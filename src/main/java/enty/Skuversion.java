/*
 * Describes one version option with the same six fields and accessor names as SkuColor, each read
 * and replaced without checks.
 */
package enty;

public class Skuversion  {

    private String Name;
    private String SelectedClass;
    /**
     * getSKUId returns 0 until setSKUId runs. setSKUId needs this. because its parameter shares
     * the field's name, unlike the other setters.
     */
    private int SKUId;
    private String EnabledClass;
    private String Value;
    /**
     * Null until setImg is called.
     */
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

    public int getSKUId() {
        return SKUId;
    }

    public void setSKUId(int SKUId) {
        this.SKUId = SKUId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
