// stand-in for the Spigot 1.18.1 server, which can't be had here: the sounds Lastlife plays
package org.bukkit;

public enum Sound
{
    BLOCK_NOTE_BLOCK_BIT, ENTITY_ENDER_DRAGON_DEATH, ENTITY_ENDER_DRAGON_GROWL, ENTITY_ENDERMAN_DEATH, UI_BUTTON_CLICK
}
