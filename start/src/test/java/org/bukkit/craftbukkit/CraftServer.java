// A newer server (1.20.5 and later): its classes are in org.bukkit.craftbukkit, with no version in the package.
package org.bukkit.craftbukkit;

import java.io.File;

public class CraftServer extends org.bukkit.craftbukkit.v1_16_R3.CraftServer {
    public CraftServer(File folder) {
        super(folder);
    }

    @Override
    public String getBukkitVersion() {
        // The server version v1_20_6 is read from this string.
        return "1.20.6-R0.1-SNAPSHOT";
    }
}
