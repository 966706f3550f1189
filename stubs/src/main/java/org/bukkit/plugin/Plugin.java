// Stand-in for Bukkit's Plugin: the members the program and the stand-in server call.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    void onEnable();
}
