// Stand-in for Minecraft's RandomSource, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    /** nextDouble: in [0,1) */
    public double m_188500_() { return random.nextDouble(); }
}
