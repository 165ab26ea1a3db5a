// Stand-in for Minecraft's Component: chat text with a colour and appended parts.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    /** host side: the plain text, appended parts included */
    String getString();

    List<Component> getSiblings();

    /** host side: null when none was set */
    ChatFormatting getColor();
}
