// Stand-in for Minecraft's Tag: the type of a saved value.
package net.minecraft.nbt;

public interface Tag {
}
