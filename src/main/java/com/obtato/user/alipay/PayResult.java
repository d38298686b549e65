package com.obtato.user.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the payment answer "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {

    // A value runs from "key={" to the "}" that ends the answer or is followed by the next key.
    private static final Pattern FIELD = Pattern.compile(
            "(resultStatus|memo|result)=\\{(.*?)\\}(?=;(?:resultStatus|memo|result)=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        Matcher matcher = FIELD.matcher(rawResult);
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
