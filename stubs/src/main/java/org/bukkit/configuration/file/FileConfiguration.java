// stand-in for the Spigot 1.18.1 server, which can't be had here: a YAML settings file with defaults
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
    /**
     * Paths stay flat keys here, so "a.b" is one top-level key and nested YAML loads as plain
     * maps, unlike Bukkit, which treats dots as sections.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public class Options
    {
        public Options copyDefaults(boolean value)
        {
            copyDefaults = value;
            return this;
        }
    }

    public Options options()
    {
        return new Options();
    }

    public void addDefault(String path, Object value)
    {
        defaults.put(path, value);
    }

    // the value, else the default, else 0
    public int getInt(String path)
    {
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void load(File file)
    {
        // A missing file leaves the values empty here, where Bukkit's load throws
        // FileNotFoundException.
        if (!file.exists())
        {
            return;
        }
        try (Reader reader = new FileReader(file))
        {
            Map<String, Object> read = new Yaml().load(reader);
            if (read != null)
            {
                values.putAll(read);
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    // writes the values, with the defaults under them when copyDefaults is set
    public void save(File file)
    {
        Map<String, Object> all = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
        all.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file))
        {
            new Yaml(options).dump(all, writer);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
