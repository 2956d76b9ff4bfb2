// stand-in for the Spigot 1.18.1 server, which can't be had here: an entity catches fire, unless the event is cancelled
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityCombustEvent
{
    private final Entity entity;
    private boolean cancelled;

    public EntityCombustEvent(Entity entity)
    {
        this.entity = entity;
    }

    public Entity getEntity()
    {
        return entity;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }
}
