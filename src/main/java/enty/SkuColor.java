/*
 * Describes one color option through five strings and an int SKU id, each read and replaced by a
 * plain accessor pair.
 */
package enty;

public class SkuColor {

    private String Name;
    private String SelectedClass;
    private int SKUId;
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

    public int getSKUId() {
        return SKUId;
    }

    /**
     * Here the parameter has exactly the field's name, so this. is required. The other setters
     * differ from their fields by case and assign directly.
     */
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
