/*
 * Gives the implementing view city data as a raw JSON string.
 */
package view;

public interface ICityView {
    public void GetCityJson(String jsonStr);
}
