// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft;

import java.util.regex.Pattern;

/** Chat colours and formats. */
public enum ChatFormatting {
    GOLD;

    private static final Pattern CODES = Pattern.compile("§.?");

    /** Plain: the text without its § codes. */
    public static String strip(String text) {
        return text == null ? null : CODES.matcher(text).replaceAll("");
    }
}
