/*
 * Validates user-entered strings. Null always yields false; email and chat names must match a
 * whole pattern, while a link only needs to contain a fixed address.
 */
package com.welnelia.livestreamong.ModelClass;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExps {

    public static boolean isValidEmail(String email) {
        if (email == null) return false;
        String regex =  "^[a-zA-Z][a-zA-Z0-9._]{3,30}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
        Pattern p = Pattern.compile(regex);

        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isValidChatName(String chatName) {
        if (chatName == null) return false;
        // A letter followed by 3 to 20 letters or digits, so 4 to 21 characters in all; "ab1"
        // fails.
        String regex =  "^[a-zA-Z][a-zA-Z0-9]{3,20}";
        Pattern p = Pattern.compile(regex);

        Matcher m = p.matcher(chatName);
        return m.matches();
    }

    public static boolean isValidLink(String url) {
        return url != null && url.trim().length() != 0 && url.contains("https://www.videohost.example:4443/");
    }
}
