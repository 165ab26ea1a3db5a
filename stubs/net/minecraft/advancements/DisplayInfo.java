// Stand-in for Minecraft's DisplayInfo: an advancement that has one is shown to players.
package net.minecraft.advancements;

public class DisplayInfo {
}
