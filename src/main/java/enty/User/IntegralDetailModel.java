/*
 * Describes one points entry: an id, a type name, the points amount, an int Type code and a time
 * string. It implements Serializable, so instances can go through Java object serialization, which
 * works because every field is an int or a String.
 */
package enty.User;

import java.io.Serializable;

public class IntegralDetailModel implements Serializable {
    public int DetailId;
    public String IntegralTypeName;
    public int Integral;
    public int Type;
    /**
     * Time stays a string, and nothing here parses or orders it.
     */
    public String Time;

    public int getDetailId() {
        return DetailId;
    }

    public void setDetailId(int detailId) {
        DetailId = detailId;
    }

    public String getIntegralTypeName() {
        return IntegralTypeName;
    }

    public void setIntegralTypeName(String integralTypeName) {
        IntegralTypeName = integralTypeName;
    }

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
