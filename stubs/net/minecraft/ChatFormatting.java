// Stand-in for Minecraft's ChatFormatting: the sixteen chat colours.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

    /** getByName: null when unknown */
    public static ChatFormatting m_126657_(String name) {
        for (ChatFormatting format : values()) {
            if (format.name().equalsIgnoreCase(name)) return format;
        }
        return null;
    }
}
