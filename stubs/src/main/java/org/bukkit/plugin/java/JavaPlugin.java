// Stand-in for Bukkit's JavaPlugin: a plugin with a description and a folder under plugins/.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description;

    /**
     * Takes its description directly; Bukkit's JavaPlugin reads it from the plugin's plugin.yml.
     */
    protected JavaPlugin(PluginDescriptionFile description) {
        this.description = description;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return new File(new File(Bukkit.getWorldContainer(), "plugins"), getName());
    }

    @Override
    public void onEnable() {
    }
}
