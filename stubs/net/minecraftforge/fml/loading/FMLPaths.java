// Stand-in for Forge 47's FMLPaths: only what this mod calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /** <game folder>/config; the game folder is -Dforge.gameDir, else run under the working folder. */
    public Path get() {
        return Path.of(System.getProperty("forge.gameDir", "run")).resolve("config");
    }
}
