package com.belrebex.base.core.utils;

import java.util.regex.Pattern;

/** Regular-expression checks on text the user typed. */
public final class RegexUtils {

    private RegexUtils() {
    }

    /** Whether the whole input matches regex; a null input matches nothing. */
    public static boolean matches(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }
}
