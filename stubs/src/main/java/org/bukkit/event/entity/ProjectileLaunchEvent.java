// Stand-in for the Bukkit server API: something is thrown or shot.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class ProjectileLaunchEvent extends Event implements Cancellable {

    private final Entity entity;

    public ProjectileLaunchEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
