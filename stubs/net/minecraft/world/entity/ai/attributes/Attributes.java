// Stand-in for Minecraft's Attributes: the player attributes the mod changes.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = new Attribute(20.0);
    /** ARMOR */
    public static final Attribute f_22284_ = new Attribute(0.0);
    /** ARMOR_TOUGHNESS */
    public static final Attribute f_22285_ = new Attribute(0.0);
}
