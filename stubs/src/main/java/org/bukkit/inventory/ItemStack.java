// stand-in for the Spigot 1.18.1 server, which can't be had here: an item of some material
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack
{
    private final Material type;

    public ItemStack(Material type)
    {
        this.type = type;
    }

    public Material getType()
    {
        return type;
    }
}
