/*
 * Pairs one order of status counters with a list of customlist entries; both fields are private,
 * start null and change only through the setters.
 */
package enty.User;

import java.util.List;

public class Custom {
    private order order;
    private List<customlist> customlist;

    public order getOrder() {
        return order;
    }

    public void setOrder(order order) {
        this.order = order;
    }

    public List<customlist> getCustomlist() {
        return customlist;
    }

    public void setCustomlist(List<customlist> customlist) {
        this.customlist = customlist;
    }
}
