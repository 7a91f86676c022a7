/*
 * Carries two Serializable lists of long values, sevenday and thirtyday, with no length check. It
 * has the same fields as Charts2Model but is a distinct type, so an instance of one cannot be
 * assigned to the other.
 */
package enty.seller;

import java.io.Serializable;
import java.util.List;

public class ChartsModel implements Serializable {
    public List<Long> sevenday;//近7天
    public List<Long> thirtyday;//近30天

    public List<Long> getSevenday() {
        return sevenday;
    }

    public void setSevenday(List<Long> sevenday) {
        this.sevenday = sevenday;
    }

    public List<Long> getThirtyday() {
        return thirtyday;
    }

    public void setThirtyday(List<Long> thirtyday) {
        this.thirtyday = thirtyday;
    }
}
