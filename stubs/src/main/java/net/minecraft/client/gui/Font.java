// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.gui;

/** Text measuring: every character is about 6 px wide, a § code and its letter are 0 wide. */
public class Font {

    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return CHAR_WIDTH * strip(text).length();
    }

    /** The longest start of the text that is at most maxWidth wide (§ codes are kept). */
    public String m_92834_(String text, int maxWidth) {
        int width = 0;
        int i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            if (width + CHAR_WIDTH > maxWidth) break;
            width += CHAR_WIDTH;
            i++;
        }
        return text.substring(0, i);
    }

    /** Plain: the text with its § formatting codes removed. */
    public static String strip(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
