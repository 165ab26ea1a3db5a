// Stand-in for Minecraft's Entity with Forge's capabilities: making one posts AttachCapabilitiesEvent.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private final UUID uuid;
    private final List<ICapabilityProvider> capabilities = new ArrayList<>();
    private boolean capabilitiesValid = true;

    /**
     * The id comes from the subclass here, whereas a Minecraft Entity starts with a random UUID
     * that loading may replace.
     */
    protected Entity(UUID uuid) {
        this.uuid = uuid;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.addAll(event.getCapabilities().values());
    }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() { capabilitiesValid = false; }

    public void reviveCaps() { capabilitiesValid = true; }
}
