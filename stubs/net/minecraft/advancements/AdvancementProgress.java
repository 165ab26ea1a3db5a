// Stand-in for Minecraft's AdvancementProgress: done or not.
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    /** isDone */
    public boolean m_8193_() { return done; }

    /** host side: every criterion granted */
    public void grant() { done = true; }
}
