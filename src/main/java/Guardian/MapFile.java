/*
 * Names one map in a maps directory by its bare name and derives the map data file name.dat and
 * the screenshot name.png; exists checks only the .dat file.
 */
package Guardian;

import java.io.File;

/**
 * represents a map file in the maps directory
 */
public final class MapFile {

    public final String name;
    public final File mapsDir;

    public MapFile(File mapsDir, String name) {
        this.name = name;
        this.mapsDir = mapsDir;
    }

    public File getMapFile() {
        return new File(this.mapsDir, this.name + ".dat");
    }

    public File getScreenshotFile() {
        return new File(this.mapsDir, this.name + ".png");
    }

    public boolean exists() {
        return getMapFile().exists();
    }

    public String toString() {
        return name;
    }

}
