// stand-in for the Spigot 1.18.1 server, which can't be had here: a dropped item
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity
{
    private final ItemStack stack;

    public Item(ItemStack stack, Location location)
    {
        super(location);
        this.stack = stack;
    }

    public ItemStack getItemStack()
    {
        return stack;
    }
}
