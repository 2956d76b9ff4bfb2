// stand-in for the Spigot 1.18.1 server, which can't be had here: hands each event to the @EventHandler methods that take its type
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager
{
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin)
    {
        listeners.add(listener);
    }

    public void callEvent(Object event)
    {
        for (Listener listener : listeners)
        {
            for (Method method : listener.getClass().getMethods())
            {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0] == event.getClass())
                {
                    try
                    {
                        method.invoke(listener, event);
                    }
                    catch (ReflectiveOperationException e)
                    {
                        // A handler's exception ends the whole dispatch here, unlike Bukkit, which
                        // logs it and goes on to the next handler.
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
    }
}
