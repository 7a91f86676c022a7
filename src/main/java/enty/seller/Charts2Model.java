/*
 * Carries two Serializable lists of long values, sevenday and thirtyday. Nothing checks their
 * lengths, so a series may hold a number of entries other than 7 or 30.
 */
package enty.seller;

import java.io.Serializable;
import java.util.List;

public class Charts2Model implements Serializable {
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
