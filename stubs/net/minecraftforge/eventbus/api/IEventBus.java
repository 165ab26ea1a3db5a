// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds every public @SubscribeEvent method of the object, for the event type of its parameter. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener of the event's class or of a superclass of it. */
    void post(Event event);
}
