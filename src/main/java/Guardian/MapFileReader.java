/*
 * Saves and loads maps as files. writeMapToFile replaces the .dat file, writes it through
 * MapLoader, then stores a PNG snapshot of the current game view. readMap reads a map back through
 * MapLoader. getRandomMap picks one .dat file from a Maps folder. Errors are printed and turned
 * into a null result rather than thrown.
 */
package Guardian;

import PriviLio.GameObject;
import PriviLio.RandomGenerator;

import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.LinkedList;

import javax.imageio.ImageIO;

/**
 * converts maps into map-files and the other way round...
 */
public class MapFileReader {

  private static final RandomGenerator ranGen = new RandomGenerator();

    private MapFileReader() {
    }

  /**
     * @param file the target file
     * @return the map file, or null if it could not be created or written
     */
    public static File writeMapToFile(GuardianGame game, Map map, MapFile file) {
        File mapFile = file.getMapFile();
        
        // Any old file is deleted first so that createNewFile starts from an empty file.
        if (mapFile.exists()) {
            mapFile.delete();
        }

        try {
            mapFile.createNewFile();
        } catch (IOException e) {
            System.out.println("Error creating map file: "  + e.getMessage());
            return null;
        }

        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(new FileOutputStream(mapFile));

            MapLoader.writeMap(map, dos);
        } catch (IOException e) {
            System.out.println("Error writing map file: " + e.getMessage());

            // A partly written file is removed, so a failed write leaves no broken map in the
            // folder.
            mapFile.delete();
            return null;
        } finally {
            // The stream is closed in finally so the file handle is released on both success and
            // failure; errors from close are ignored.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
        }

        // The screenshot is taken only after the map is written; a failure there is only printed
        // and does not change the returned file.
        saveScreenshot(game, file.getScreenshotFile());

        return mapFile;
    }

    /**
     * @param file the source file
     * @return may return null if reading failed
     */
    public static Map readMap(File file) {
        Map map = null;

        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(file));
            map = MapLoader.readMap(dis);
        } catch (IOException e) {
            // On failure map stays null, which is what the caller receives.
            System.out.println("Error reading map file: " + file);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {}
            }
        }

        return map;
    }

    public static File getRandomMap() {
        // A relative path, resolved against the process working directory.
        File mapDir = new File("Maps");

        if (!mapDir.exists()) {
            return null;
        }

        File[] mapFiles = getMapsFromDir(mapDir);
        // listFiles returns null when the path is not a readable directory; both that case and an
        // empty folder give null.
        if (mapFiles == null || mapFiles.length == 0) {
            return null;
        }
        return mapFiles[ranGen.nextInt(mapFiles.length)];
    }

    /**
     * @param dir the directory to list the maps from
     * @return an Array of File Objects, all the maps in that directory
     */
    public static File[] getMapsFromDir(File dir) {
        /*
         * filter for *.dat
         */
        File[] mapFiles = dir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // The match is case-sensitive, so a name ending in .DAT is not listed.
                    return name.endsWith(".dat");
                }
            });

        return mapFiles;
    }

    public static void saveScreenshot(GuardianGame game, File file) {
        try {
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
        } catch (IOException e) {
            System.out.println("Error creating screenshot file: " + e.getMessage());
            return;
        }

        BufferedImage image = game.getDrawer().createCompatibleImageAdv(game.getWidth(), game.getHeight(), Transparency.OPAQUE);
        Graphics2D g = (Graphics2D)image.getGraphics();

        game.getDrawer().setDefaultRendering(g);

        LinkedList<GameObject> changedVisibilities = new LinkedList<GameObject>();

        // Visible menus are hidden so only the game scene is captured; changedVisibilities records
        // exactly which ones to show again.
        for (GameObject go : game.getObjects()) {
            if (go.isVisible() && go instanceof MovingMenu) {
                go.setVisible(false);

                changedVisibilities.add(go);
            }
        }

        // Painting goes into the off-screen image's graphics rather than to the window.
        game.doPaint(g);

        for (GameObject go : changedVisibilities) {
            go.setVisible(true);
        }

        try {
            // PNG stores the snapshot without lossy compression.
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            System.out.println("Error writing map file: " + e.getMessage());
        }
    }

}
