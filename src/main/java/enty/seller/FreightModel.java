/*
 * Holds one freight template's id and name, reachable through public fields or through the getters
 * and setters.
 */
package enty.seller;

/**
 * A seller's freight template.
 */
public class FreightModel {
    /**
     * Public field; the accessors only mirror it. 0 when unset.
     */
    public long Id;
    public String Name;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
