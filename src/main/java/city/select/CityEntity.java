/*
 * Plain data holder pairing a string named asi with a list of City2 entries, read and written
 * through getters and setters.
 */
package city.select;

import java.util.List;

public class CityEntity {
    private String asi;
    private List<City2> data;

    public String getAsi() {
        return asi;
    }

    public void setAsi(String asi) {
        this.asi = asi;
    }

    public List<City2> getData() {
        return data;
    }

    public void setData(List<City2> data) {
        this.data = data;
    }
}
