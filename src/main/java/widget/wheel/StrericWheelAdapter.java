/*
 * Holds WheelView's strings; a null array becomes empty, and getItem returns null for any index
 * outside it.
 */
package widget.wheel;

/**
 * WheelView 的数据：一组字符串
 */
public class StrericWheelAdapter {
    private final String[] strContents;

    public StrericWheelAdapter(String[] strContents) {
        this.strContents = strContents == null ? new String[0] : strContents;
    }

    public int getItemsCount() {
        return strContents.length;
    }

    public String getItem(int index) {
        if (index >= 0 && index < strContents.length) {
            return strContents[index];
        }
        return null;
    }
}
