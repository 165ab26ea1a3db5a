// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String text) { this.text = text; }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        // Any format is kept as the colour, so a later call replaces it, whereas Minecraft merges
        // the format into the style.
        color = format;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override public List<Component> getSiblings() { return siblings; }

    @Override public ChatFormatting getColor() { return color; }
}
