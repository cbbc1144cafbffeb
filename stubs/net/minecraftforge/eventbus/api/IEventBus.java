// Stand-in of the host (Forge) for running The Copier without the game; not the game's own code.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);
    boolean post(Event event);
}
