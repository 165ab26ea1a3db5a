// Stand-in for Minecraft's Advancement: an id, a parent (null for a root) and a display (null when hidden).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Advancement parent;
    private final DisplayInfo display;

    public Advancement(ResourceLocation id, Advancement parent, DisplayInfo display) {
        this.id = id;
        this.parent = parent;
        this.display = display;
    }

    /** getId */
    public ResourceLocation m_138327_() { return id; }
    /** getParent */
    public Advancement m_138319_() { return parent; }
    /** getDisplay */
    public DisplayInfo m_138320_() { return display; }
}
