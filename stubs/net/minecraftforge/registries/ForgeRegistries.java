// Stand-in for Forge's ForgeRegistries: the item registry only.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final Registry<Item> ITEMS = new Registry<>();

    /** Stand-in for IForgeRegistry: values with their registered ids. */
    public static class Registry<V> {
        private final Map<V, ResourceLocation> keys = new HashMap<>();

        /** host side */
        public V register(String id, V value) {
            keys.put(value, ResourceLocation.parse(id));
            return value;
        }

        public ResourceLocation getKey(V value) { return keys.get(value); }
    }
}
