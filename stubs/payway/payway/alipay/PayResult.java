// Stand-in for the payment kit's Alipay PayResult (payway.alipay), which no registry serves: parses a
// result string of the form resultStatus={...};memo={...};result={...}.
package payway.alipay;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        int i = 0;
        while (i < rawResult.length()) {
            int open = rawResult.indexOf("={", i);
            if (open < 0) {
                break;
            }
            String key = rawResult.substring(i, open).trim();
            int start = open + 2;
            // A value runs to the next "};", so it may hold a lone ";", unlike Alipay's own
            // PayResult, which splits the whole string at every ";".
            int close = rawResult.indexOf("};", start);
            int next;
            if (close < 0) {
                close = rawResult.lastIndexOf('}');
                if (close < start) {
                    close = rawResult.length();
                }
                next = rawResult.length();
            } else {
                next = close + 2;
            }
            String value = rawResult.substring(start, close);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
            i = next;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
