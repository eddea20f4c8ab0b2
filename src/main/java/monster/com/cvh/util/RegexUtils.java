/*
 * Checks with regular expressions whether input is an 11-digit mobile number or an email address.
 */
package monster.com.cvh.util;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class RegexUtils {
    /**
     * Anchored: "1", then a digit from 3 to 9, then nine digits; "13800000001" matches,
     * "12345678901" does not.
     */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    /** 是否为11位手机号 */
    public static boolean isMobileExact(CharSequence input) {
        // Pattern.matches compiles the pattern on every call and requires the whole input to
        // match; null input throws.
        return Pattern.matches(REGEX_MOBILE_EXACT, input);
    }

    /** 是否为邮箱 */
    public static boolean isEmail(CharSequence input) {
        return Pattern.matches(REGEX_EMAIL, input);
    }
}
