/*
 * Loads and draws the game's graphics on top of the GameDrawer base. Each static sprite field
 * takes an ID from the shared spriteID counter as the class initializes. loadSprites binds those
 * IDs to image files. loadSpritesSpecial then wraps the loaded images in AdvancedObjectDrawer and
 * SimpleObjectDrawer caches, which are reused for every object of a kind. In each frame,
 * updateShadowBuffer paints crate shadows into a private offscreen image, and drawShadowBuffer
 * blends that image onto the screen. drawObjects then draws every visible object in layers. Static
 * helpers draw bevelled boxes, shadowed text and on-screen buttons.
 */
package Guardian;

import PriviLio.AdvancedObjectDrawer;
import PriviLio.FormattedLine;
import PriviLio.Game;
import PriviLio.GameDrawer;
import PriviLio.GameObject;
import PriviLio.LineObject;
import PriviLio.PointFloat;
import PriviLio.QuickSpark;
import PriviLio.SimpleObjectDrawer;
import PriviLio.Sprite;
import PriviLio.View;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Collection;

public class GuardianDrawer extends GameDrawer {

   
    /* Other Sprites */
    public static final int splashSprite = spriteID.nextId();
    
    /******Debugging******/
    private static final boolean DRAW_COLLISIONZONE = false;
    
    /* Text */
    public static final Color   TEXT_COLOR                      = new Color(0, 255, 0, 192);
    public static final Color   DARK_TEXT_COLOR                 = new Color(0, 128, 0, 255);
    
    /**
     * The shadow image is a fixed 512 by 512 translucent buffer. It is cleared and drawn only
     * within that area, starting at the top-left corner.
     */
    private final BufferedImage shadowBuffer;

    /* Type colors */
    public static final Color[] TYPE_COLORS                     = new Color[] { new Color(0, 192, 0), new Color(255, 96, 0), new Color(255, 0, 144) };
    
    /* Player sprites */
    public static final int     playerTestSprite                                    = spriteID.nextId();
    
    /* Special objects */
    public static final int     gridSparkSprite                                     = spriteID.nextId();

    /* UI Sprites */
    /* Buttons */
    public static final int[]     keySprites                                          = spriteID.nextIds(5);
    
    /* QuickSpark */
    public static final int     quicksparkSprite                                    = spriteID.nextId();
    /**
     * shotSprites index 0 to 2 matches QuickSpark types 1 to 3 in drawObjectSpecialAbove, for
     * example type 3 uses shotSprites[2].
     */
    public static final int[]   shotSprites                                        = spriteID.nextIds(3);

    /* SpawnGlow */
    public static final int     spawnGlowSprite                                     = spriteID.nextId();

    /* Cursor */
    public static final int[] cursorSprites = spriteID.nextIds(3);
    
    /* Background */
    public static final int     backSprite                                          = spriteID.nextId();

    /* Fog of war */
    public static final int[] fowSprites                               = spriteID.nextIds(4);

    /* Dust */
    public static final int     dustSprite                                          = spriteID.nextId();

    /* Crates */
    public static final int[]     crateSprites                                        = spriteID.nextIds(4);
    /**
     * The four crate and crate-scrap slots follow the same order as crateSprites, which
     * crateDrawers indexes by Crate.MaterialType ordinal.
     */
    public static final int[]     crateScrapSprites                                   = spriteID.nextIds(4);
    public static final int[]     scrapSprites                                        = spriteID.nextIds(4);
    /**
     * Index 0 and 1 are the powerup types. Each sheet is later split into variations in
     * loadSpritesSpecial.
     */
    public static final int[]     powerupSprites                                      = spriteID.nextIds(2);
    public static final int     powerupGlowSprite                                   = spriteID.nextId();
    /**
     * Slot 1 is used for crates of material Container, and slot 0 for every other material.
     */
    public static final int[]     crateShadowSprites                                  = spriteID.nextIds(2);

    /* Boxes */
    public static final Color   boxHighlighColor                = new Color(0, 255, 0, 127);
    /**
     * The box colours use alpha 127, or 63 for the shadow, so boxes drawn by drawBox stay partly
     * see-through over the scene.
     */
    public static final Color   boxShadeColor                   = new Color(0, 0, 0, 127);
    public static final Color   boxFillColor                    = new Color(0, 63, 0, 127);
    public static final Color   boxShadowColor                  = new Color(0, 0, 0, 63);
    
    public static final int tankTracksSprite                    = spriteID.nextId();
    public static final int tankHeadSprite                      = spriteID.nextId();
    public static final int spiderDroneSprite                   = spriteID.nextId();
    public static final int spiderDroneShadowSprite = spriteID.nextId();
    public static final int markedTileSprite                    = spriteID.nextId();
    public static final int smallSlimeSprite                        = spriteID.nextId();
    public static final int smallSlimeBloodSprite           = spriteID.nextId();

    private final GuardianGame  ga;
    
    
    /**
     * Image Drawers to make animated objects easier
     */
    public AdvancedObjectDrawer[] shotDrawers;
    public AdvancedObjectDrawer spawnGlowDrawer;
    public AdvancedObjectDrawer[] cursorDrawers;
    public AdvancedObjectDrawer sparkDrawer;
    public AdvancedObjectDrawer dustDrawer;
    public AdvancedObjectDrawer baseDrawer;
    public AdvancedObjectDrawer[] crateDrawers;
    /**
     * Holds one row per scrap sprite, and each row holds the drawers made from that sheet's four
     * split pieces. drawObjectSpecialAbove reads it as [type][variation].
     */
    public AdvancedObjectDrawer[][] scrapDrawers = new AdvancedObjectDrawer[4][];
    /**
     * Row 0 comes from a four-way split of powerupSprites[0], and row 1 from a one-way split of
     * powerupSprites[1]. A powerup's variation must stay inside its row.
     */
    public AdvancedObjectDrawer[][] powerupDrawers = new AdvancedObjectDrawer[2][];
    /**
     * Only slots 1 and 2 are filled in loadSpritesSpecial, and slot 0 is set to null there, so
     * readers of slot 0 get null.
     */
    public SimpleObjectDrawer[] fowDrawers = new SimpleObjectDrawer[3];
    public SimpleObjectDrawer[] crateScrapDrawers;
    public AdvancedObjectDrawer slimeDrawer;
    public AdvancedObjectDrawer slimeBloodDrawer;
    
    protected final Game.GraphicsQuality quality;

    /**
     * The shadow buffer is created here, before any sprite is loaded, so updateShadowBuffer can
     * run as soon as sprites exist.
     */
    public GuardianDrawer(GuardianGame ga, Component comp, URL systemURL, float width, float height, Game.GraphicsQuality quality) {
        super(comp, systemURL, width, height);
        this.quality = quality;
        // ShadowBuffer is used to buffer shadows.
        this.shadowBuffer = createCompatibleImageAdv(512, 512, Transparency.TRANSLUCENT);
        this.ga = ga;
    }

    // No splash image
	@Override
	public void loadSplashImage(URL url) {
	}
	
    @Override
    public void initialize(URL systemURL) {
        // The base initialization runs first because loadSpritesSpecial reads images through
        // getSprite and splits them, so they must already be loaded.
        super.initialize(systemURL);
        loadSpritesSpecial(systemURL);
    }

    /**
     * Each call binds a reserved ID to an image path under systemURL. The calls for backSprite and
     * the slime sprites pass an extra argument that the other calls leave out.
     */
    @Override
    protected void loadSprites(URL systemURL) {
        /* Special sprites */
        loadSprite(gridSparkSprite, systemURL, "Graphics/Particles/GridSpark02.png");

        /* UI Sprites */
        loadSprite(keySprites[0], systemURL, "Graphics/Buttons/KeyButtons/KeyLeft01.png");
        // The key button sprites go in the order left, right, up and down, then fire in slot 4.
        loadSprite(keySprites[1], systemURL, "Graphics/Buttons/KeyButtons/KeyRight01.png");
        loadSprite(keySprites[2], systemURL, "Graphics/Buttons/KeyButtons/KeyUp01.png");
        loadSprite(keySprites[3], systemURL, "Graphics/Buttons/KeyButtons/KeyDown01.png");
        loadSprite(keySprites[4], systemURL, "Graphics/Buttons/KeyButtons/KeyFire01.png");

        /* Load QuickSpark Sprite */
        loadSprite(quicksparkSprite, systemURL, "Graphics/Particles/QuickSpark02.png");
        
        /* Load Shot Sprites */
        loadSprite(shotSprites[0], systemURL, "Graphics/Particles/Shot03_g.png");
        loadSprite(shotSprites[1], systemURL, "Graphics/Particles/Shot03_o.png");
        loadSprite(shotSprites[2], systemURL, "Graphics/Particles/Shot03_p.png");

        /* Spawn glow sprite */
        loadSprite(spawnGlowSprite, systemURL, "Graphics/Particles/SpawnGlow02.png");
        
        /* Dust */
        loadSprite(dustSprite, systemURL, "Graphics/Particles/Star01.png");

        /* Tiled back */
        loadSprite(backSprite, systemURL, "Graphics/Backgrounds/ConcreteGround03.png", 1);

        /* FOW sprite */
        loadSprite(fowSprites[0], systemURL, "Graphics/Backgrounds/FogOfWar01.png");
        // All four fog sprites are loaded, but loadSpritesSpecial builds drawers from only
        // fowSprites[0] and fowSprites[2].
        loadSprite(fowSprites[1], systemURL, "Graphics/Backgrounds/FogOfWar02.png");
        loadSprite(fowSprites[2], systemURL, "Graphics/Backgrounds/FogOfWar03.png");
        loadSprite(fowSprites[3], systemURL, "Graphics/Backgrounds/FogOfWar04.png");
        
        /* Load Cursor */
        loadSprite(cursorSprites[0], systemURL, "Graphics/Cursor02g.png");
        loadSprite(cursorSprites[1], systemURL, "Graphics/Cursor02o.png");
        loadSprite(cursorSprites[2], systemURL, "Graphics/Cursor02p.png");

        /* Powerups */
        loadSprite(powerupGlowSprite, systemURL, "Graphics/Powerups/PowerupGlow01.png");

        /* Crates */
        /*Load Crate Sprites Individually*/
        loadSprite(crateSprites[0], systemURL, "Graphics/Obstacles/WoodCrate01.png");
        // This order (wood, metal, red, slime) must match the declaration order of
        // Crate.MaterialType, because crateDrawers is indexed by the material's ordinal.
        loadSprite(crateSprites[1], systemURL, "Graphics/Obstacles/MetalCrate01.png");
        loadSprite(crateSprites[2], systemURL, "Graphics/Obstacles/RedCrate01.png");
        loadSprite(crateSprites[3], systemURL, "Graphics/Obstacles/SlimeCrate02.png");

        /* Scrap */
        loadSprite(crateScrapSprites[0], systemURL, "Graphics/Obstacles/WoodCrate01_Scrap2.png");
        loadSprite(crateScrapSprites[1], systemURL, "Graphics/Obstacles/MetalCrate01_Scrap.png");
        loadSprite(crateScrapSprites[2], systemURL, "Graphics/Obstacles/RedCrate01_Scrap.png");
        loadSprite(crateScrapSprites[3], systemURL, "Graphics/Obstacles/SlimeCrate02_Scrap.png");
        // Each scrap image is a sheet that loadSpritesSpecial splits into four pieces, one per
        // variation.
        loadSprite(scrapSprites[0], systemURL, "Graphics/Particles/Scrap02Wood.png");
        loadSprite(scrapSprites[1], systemURL, "Graphics/Particles/Scrap02Metal.png");
        loadSprite(scrapSprites[2], systemURL, "Graphics/Particles/Scrap02Red.png");
        loadSprite(scrapSprites[3], systemURL, "Graphics/Particles/Scrap02Container.png");
        // Powerup03 is split into four variations and Repair02 into one, so powerup type 1 accepts
        // only variation 0.
        loadSprite(powerupSprites[0], systemURL, "Graphics/Powerups/Powerup03.png");
        loadSprite(powerupSprites[1], systemURL, "Graphics/Powerups/Repair02.png");
        loadSprite(crateShadowSprites[0], systemURL, "Graphics/Obstacles/CrateShadow01.png");
        loadSprite(crateShadowSprites[1], systemURL, "Graphics/Obstacles/SlimeCrate02Shadow01.png");

        loadSprite(tankTracksSprite, systemURL, "Graphics/Vehicles/TankTracks02.png");
        loadSprite(tankHeadSprite, systemURL, "Graphics/Vehicles/TankHead02.png");
        loadSprite(spiderDroneSprite, systemURL, "Graphics/Vehicles/SpiderDrone02.png");
        loadSprite(spiderDroneShadowSprite, systemURL, "Graphics/Vehicles/SpiderDrone02Shadow01.png");
        loadSprite(smallSlimeSprite, systemURL, "Graphics/Vehicles/SmallSlime01.png", 2.00f);
        loadSprite(smallSlimeBloodSprite, systemURL, "Graphics/Vehicles/SmallSlimeBlood02.png", 1.00f);

        /* Marked rect sprite */
        loadSprite(markedTileSprite, systemURL, "Graphics/Backgrounds/MarkedTile01.png");
    }


    public void loadSpritesSpecial(URL systemURL) {

        // With angles stepped in 3-degree units, rotations is ceil(360 / 3) = 120 pre-rotated
        // steps. That count is passed to the drawers built directly with the constructor.
        float anglePrecision = 3.00f;
        int rotations = (int) Math.ceil(360.00f / anglePrecision);
        // There is one shot drawer per shotSprites entry, and each uses a scale step of 0.10.
        shotDrawers = new AdvancedObjectDrawer[3];
        for (int i = 0; i < shotDrawers.length; i++) {
            float scalePrecision = 0.10f;
            shotDrawers[i] = new AdvancedObjectDrawer(this, shotSprites[i], anglePrecision, scalePrecision, rotations, 10, true);
        }
        spawnGlowDrawer = this.getAdvancedDrawer(spawnGlowSprite, anglePrecision, 0.10f, 10);

        sparkDrawer = this.getAdvancedDrawer(quicksparkSprite, anglePrecision, 0.25f, 10);

        /* Cursor */
        cursorDrawers = new AdvancedObjectDrawer[cursorSprites.length];
        for (int i = 0; i < cursorSprites.length; i++) {
            // Cursor drawers use a finer scale step of 0.025 than the 0.10 used for shots.
            cursorDrawers[i] = new AdvancedObjectDrawer(this, cursorSprites[i], anglePrecision, 0.025f, rotations, 10, true);
        }
        
        dustDrawer = this.getAdvancedDrawer(dustSprite, anglePrecision, 0.10f, 1);

        // The crate drawers come back in the same order as crateSprites, which keeps the
        // material-ordinal lookup in drawObjectSpecialAbove valid.
        crateDrawers = this.getAdvancedDrawers(crateSprites, anglePrecision, 0.10f, 1);
        for (int i = 0; i < scrapSprites.length; i++) {
            // split(4, 1, ...) turns one sheet into an array of sprites. Each piece gets its own
            // drawer, so scrapDrawers[i].length equals the piece count.
            Sprite[] spriteArray = getSprite(scrapSprites[i]).split(4, 1, this);
            scrapDrawers[i] = this.getAdvancedDrawers(spriteArray, anglePrecision, 0.10f, 1);
        }
        Sprite[] spriteArray = getSprite(powerupSprites[0]).split(4, 1, this);
        powerupDrawers[0] = getAdvancedDrawers(spriteArray, anglePrecision, 0.10f, 1);
        // The spriteArray variable is reused here, and this single-piece split gives
        // powerupDrawers[1] exactly one drawer.
        spriteArray = getSprite(powerupSprites[1]).split(1, 1, this);
        powerupDrawers[1] = getAdvancedDrawers(spriteArray, anglePrecision, 0.10f, 1);

        this.slimeDrawer = this.getAdvancedDrawer(smallSlimeSprite, anglePrecision, 0.25f, 3);
        // The slime drawers get their alpha once, here. The spark, shot and scrap drawers instead
        // have their alpha reset on every draw.
        this.slimeDrawer.setAlpha(0.75f, -1.00f);
        this.slimeBloodDrawer = this.getAdvancedDrawer(smallSlimeBloodSprite, anglePrecision, 0.25f, 3);
        this.slimeBloodDrawer.setAlpha(0.75f, -1.00f);

        /* FOW */
        this.fowDrawers[2] = new SimpleObjectDrawer(this, fowSprites[0], -1);
        // fowDrawers[1] uses fowSprites[2], and fowDrawers[2] uses fowSprites[0], so the drawer
        // index does not follow the sprite index.
        this.fowDrawers[1] = new SimpleObjectDrawer(this, fowSprites[2], -1);
        this.fowDrawers[0] = null;

        // There is one non-rotating drawer per crate-scrap sprite, in crate material order.
        crateScrapDrawers = new SimpleObjectDrawer[crateScrapSprites.length];
        for (int i = 0; i < crateScrapDrawers.length; i++) {
            crateScrapDrawers[i] = new SimpleObjectDrawer(this, crateScrapSprites[i], -1);
        }
    }

    /**
     * The buffer is cleared to fully transparent, then one shadow sprite is stamped per visible,
     * live crate at its view-relative position. The result is kept in shadowBuffer until
     * drawShadowBuffer composites it.
     */
    public void updateShadowBuffer(Graphics2D g2D, Collection<GameObject> objects, int width, int height, View v) {
        // getGraphics creates a new context on every call, which is why the context is disposed at
        // the end of this method.
        Graphics2D shadowBuffer2D = (Graphics2D) shadowBuffer.getGraphics();
        Composite comp = shadowBuffer2D.getComposite();
        // Under AlphaComposite.Clear, fillRect sets every pixel to transparent whatever the
        // colour. This wipes the previous frame's shadows, and the original composite is restored
        // before any drawing.
        shadowBuffer2D.setComposite(AlphaComposite.Clear);
        shadowBuffer2D.fillRect(0,0, 512, 512);
        shadowBuffer2D.setComposite(comp);
        for (GameObject obj : objects) {
            // Dead or hidden crates leave no shadow, even if they are still in the collection.
            if (obj.isVisible() && !obj.isDead()) {
                if (obj instanceof Crate) {
                    // Container crates use their own shadow sprite, and all other materials share
                    // crateShadowSprites[0].
                    if (((Crate) obj).getMaterialType() == Crate.MaterialType.Container) {
                        getSprite(crateShadowSprites[1]).drawImage(shadowBuffer2D, v.relativeX(obj.getX()), v.relativeY(obj.getY()), width, height);
                    } else {
                        getSprite(crateShadowSprites[0]).drawImage(shadowBuffer2D, v.relativeX(obj.getX()), v.relativeY(obj.getY()), width, height);
                    }
                }
            }
        }
        shadowBuffer2D.dispose();
    }

    public void drawShadowBuffer(Graphics2D g2D) {
        Composite comp = g2D.getComposite();
        // The whole buffer is drawn at 25% opacity and unscaled at (0, 0), so stacked shadows
        // darken only lightly. The caller's composite is put back afterwards.
        g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
        g2D.drawImage(this.shadowBuffer, 0, 0, null);
        g2D.setComposite(comp);
    }

    /**
     * Draws every visible object: the special drawing below, the default
     * drawing if supported, then the special drawing above.
     */
    public void drawObjects(Graphics2D g, Collection<GameObject> objects, int width, int height, View v) {
        // White is the colour set before any object draws, and drawDefault implementations inherit
        // it unless they change it.
        g.setColor(Color.WHITE);
        for (GameObject obj : objects) {

            if (!obj.isVisible()) {
                continue;
            }
            // The order per object is the below hook, then the object's own default drawing, then
            // the sprite layer above. Each object is finished before the next one starts, so later
            // objects cover earlier ones.
            drawObjectSpecialBelow(g, obj, width, height, v);
            if (obj.isDrawDefaultSupported()) {
                obj.drawDefault(g, width, height, v);
            }
            drawObjectSpecialAbove(g, obj, width, height, v);

        }//end for
    }

    /**
     * This is an empty hook for drawing under an object's default graphics. Nothing is drawn here
     * at this level.
     */
    public void drawObjectSpecialBelow(Graphics2D g, GameObject obj, int width, int height, View v) {
    }

    public void drawObjectSpecialAbove(Graphics2D g, GameObject obj, int width, int height, View v) {
        if (obj instanceof QuickSpark) {
            QuickSpark qs = (QuickSpark) obj;
            AdvancedObjectDrawer drawer = null;
            
            // Type 0 and any unknown type use the spark drawer. Types 1 to 3 map to
            // shotDrawers[type - 1], for example type 1 uses shotDrawers[0].
            int type = qs.getType();
            switch (type) {
                case 0:
                    drawer = this.sparkDrawer;
                    break;
                case 1:
                case 2:
                case 3:
                    int shotType = type - 1;
                    drawer = this.shotDrawers[shotType];
                    break;
                default:
                    drawer = this.sparkDrawer;
            };
            // The drawer is shared by every spark of this type, so its alpha is set from this
            // spark's remaining life just before each draw.
            drawer.setAlpha(qs.getPercentLeft(), 0.05f);
            drawer.drawObject(obj, g, width, height, v);
        }
        
        if (obj instanceof Crate) {
            Crate crate = (Crate)obj;
            // The drawer index is the material ordinal, so a material with no matching
            // crateDrawers slot would fall outside the array.
            AdvancedObjectDrawer drawer = this.crateDrawers[crate.getMaterialType().ordinal()];
            drawer.drawObject(obj, g, width, height, v);
        }
        if (obj instanceof Scrap) {
            Scrap scrap = (Scrap)obj;
            AdvancedObjectDrawer drawer = this.scrapDrawers[scrap.getType()][scrap.getVariation()];
            // Scrap stays fully opaque until its last quarter of life, then fades linearly. For
            // example, 0.5 left gives min(1, 2) = 1, and 0.1 left gives 0.4.
            float alpha = Math.min(1.00f, scrap.getPercentLeft() * 4);
            drawer.setAlpha(alpha, 0.05f);
            drawer.drawObject(obj, g, width, height, v);
        }
        if (obj instanceof Powerup) {
            Powerup powerup = (Powerup)obj;
            Composite oldComp =  g.getComposite();
            // The glow's opacity is 0.75 plus a quarter of the glow percent, so a percent of 0.4
            // gives 0.85. A percent in 0 to 1 keeps the pulse between 0.75 and 1.0. The composite
            // is restored before the powerup itself is drawn, so the body is not faded.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f + (powerup.getGlowPercent() * 0.25f)));
            getSprite(powerupGlowSprite).drawImage(g, v.relativeX(powerup.getX()), v.relativeY(powerup.getY()), width, height);
            g.setComposite(oldComp);
            AdvancedObjectDrawer drawer = this.powerupDrawers[powerup.getType()][powerup.getVariation()];
            drawer.drawObject(obj, g, width, height, v);
        }       

        // Line objects get their default drawing in this layer, after any sprite work above.
        if (obj instanceof LineObject) {
            obj.drawDefault(g, width, height, v);
        }
    }

    @Override
    public void clearSplash(Graphics g, int width, int height) {
        // The splash screen is just a dark grey fill, since loadSplashImage loads nothing.
        g.setColor(Color.darkGray);
        g.fillRect(0, 0, width, height);
    }

    public void clearImage(Graphics g, int spriteID, int width, int height) {
        // The chosen sprite is drawn from spriteList at (0.5, 0.5) for the given size, the same
        // placement clearBack uses for the tiled background.
        spriteList[spriteID].drawImage(g, 0.5f, 0.5f, width, height);
    }

    public void clearBack(Graphics2D g, int width, int height) {
        spriteList[backSprite].drawImage(g, 0.50f, 0.50f, width, height);
    }

/**
 * Types 0 to 3 draw a box with an arrow triangle, in the key order left, right, up and down. Types
 * 4 and 5 draw a box sized to a text label.
 */
public void drawButton(Graphics2D g2D, int width, int height, int type, float playDomainX, float playDomainY, View v) {        
        if (type < 4) {
            drawBox(g2D, 0.15f, 0.075f, playDomainX, playDomainY, width, height, v, false);            
            // The arrow tip angle is chosen by type: type 0 gives 180 degrees, toward negative x,
            // and type 1 gives 0 degrees.
            float[] angles = new float[]{180.00f, 0.00f, 270.00f, 90.00f};
            float angle = angles[type];
            float triRadius = 0.03f;
            // The two back corners sit 125 degrees either side of the tip on a circle of radius
            // 0.03. For type 1 they are at 125 and -125 degrees, which makes a wide arrowhead
            // pointing along the tip angle.
            float spreadAngle = 125.00f;

            PointFloat point = new PointFloat((float) (playDomainX + Math.cos(Math.toRadians(angle)) * triRadius), (float) (playDomainY + Math.sin(Math.toRadians(angle)) * triRadius));
            PointFloat point2 = new PointFloat((float) (playDomainX + Math.cos(Math.toRadians(angle + spreadAngle)) * triRadius), (float) (playDomainY + Math.sin(Math.toRadians(angle + spreadAngle)) * triRadius));
            PointFloat point3 = new PointFloat((float) (playDomainX + Math.cos(Math.toRadians(angle - spreadAngle)) * triRadius), (float) (playDomainY + Math.sin(Math.toRadians(angle - spreadAngle)) * triRadius));

            Polygon tri = new Polygon();
            addPointToPolygon(tri, point, v, width, height);
            addPointToPolygon(tri, point2, v, width, height);
            addPointToPolygon(tri, point3, v, width, height);
            // The outline is opaque green and the fill is half-transparent green, drawn in that
            // order over the box.
            g2D.setColor(new Color(0, 255, 0, 255));
            g2D.draw(tri);
            g2D.setColor(new Color(0, 127, 0, 127));
            g2D.fill(tri);
        } else {
            Font textFont = g2D.getFont().deriveFont(g2D.getFont().getSize() * 1.25f);
            FormattedLine line = null;
            // Only 4 and 5 set a label, and line is dereferenced right after, so this branch
            // expects type 4 or 5.
            if (type == 4) {
                line = new FormattedLine("Next Weapon", textFont, false);
            } else if (type == 5) {
                line = new FormattedLine("Previous Weapon", textFont, false);
            }
            int lineWidth = line.getWidth(g2D, true);
            // The box width is the text width plus 32 pixels, as a fraction of the screen width,
            // with 0.15 as the minimum. For example, 200 px of text on an 800 px screen gives
            // 0.29, and 60 px gives 0.115, which is raised to 0.15.
            drawBox(g2D, Math.max((lineWidth + 32.00f) / width, 0.15f), 0.075f, playDomainX, playDomainY, width, height, v, false);
            // The text is centred horizontally on the button's screen point. Its baseline is
            // pushed down by a third of the line height, so the glyphs sit roughly in the box's
            // vertical middle.
            int drawX = GameDrawer.posToIntX(v.relativeX(playDomainX), width) - lineWidth / 2;
            int drawY = GameDrawer.posToIntY(v.relativeY(playDomainY), height) + line.getHeight(g2D, false) / 3;

            // The caller's stroke is saved so it can be restored after the outline pass, before
            // the half-transparent fill pass.
            Stroke stroke = g2D.getStroke();
            g2D.setColor(new Color(0, 192, 0, 255));
            line.drawOutline(g2D, drawX, drawY);
            g2D.setStroke(stroke);
            g2D.setColor(new Color(0, 192, 0, 127));
            line.draw(g2D, drawX, drawY);
        }
    }
 /**
  * The point is converted from play-domain coordinates through the view into integer screen
  * pixels, then appended, so triangle corners follow camera movement.
  */
 protected static void addPointToPolygon(Polygon p, PointFloat point, View v, int width, int height) {
        int x = GameDrawer.posToIntX(v.relativeX(point.getX()), width);
        int y = GameDrawer.posToIntY(v.relativeY(point.getY()), height);
        p.addPoint(x, y);
    }
    /**
     * The optional shadow copies are drawn one pixel up-left and one pixel down-right before the
     * main text, so the text ends on top. A null shadow colour skips that copy, and the caller's
     * colour is restored at the end.
     */
    public static void drawShadowedText(Graphics2D g2D, int x, int y, FormattedLine line, Color topLeftShadow, Color textColor, Color bottomRightShadow) {
        Color g2DColor = g2D.getColor();
        if (topLeftShadow != null) {
            g2D.setColor(topLeftShadow);
            line.drawCentered(g2D, x - 1, y - 1);
        }
        if (bottomRightShadow != null) {
            g2D.setColor(bottomRightShadow);
            line.drawCentered(g2D, x + 1, y + 1);
        }
        g2D.setColor(textColor);
        line.drawCentered(g2D, x, y);
        g2D.setColor(g2DColor);
    }

    public static void drawShadowedText(Graphics2D g2D, int x, int y, String text, Color topLeftShadow, Color textColor, Color bottomRightShadow) {
        // This overload wraps the plain string in a FormattedLine without a font, then uses the
        // shared drawing path.
        drawShadowedText(g2D, x, y, new FormattedLine(text, false), topLeftShadow, textColor, bottomRightShadow);
    }

    public static void drawShadowedText(Graphics2D g2D, int x, int y, String text) {
        // The default style has no top-left shadow, uses the translucent green TEXT_COLOR, and
        // adds a black bottom-right shadow.
        drawShadowedText(g2D, x, y, text, null, TEXT_COLOR, Color.BLACK);
    }

    /**
     * Draws a standard rectangular box onto Graphics2D.
     * 
     * @param g2D
     * @param width
     * @param height
     * @param playDomainX
     * @param playDomainY
     * @param screenWidth
     * @param screenHeight
     * @param v
     * @param dropShadow draw a drop shadow behind the box
     */
public static void drawBox(Graphics2D g2D, float width, float height, float playDomainX, float playDomainY, int screenWidth, int screenHeight, View v, boolean dropShadow) {
        // Width and height are in play units. Dividing them by the view size turns them into
        // fractions of the screen, which posToIntX and posToIntY turn into pixels. The centre is
        // then converted by the next overload.
        drawBox(g2D, GameDrawer.posToIntX(width / v.getWidth(), screenWidth), GameDrawer.posToIntY(height / v.getHeight(), screenHeight), playDomainX, playDomainY, screenWidth, screenHeight, v, dropShadow);
    }

    public static void drawBox(Graphics2D g2D, int width, int height, float playDomainX, float playDomainY, int screenWidth, int screenHeight, View v, boolean dropShadow) {
        // The play-domain centre is mapped to screen pixels through the view. The final overload
        // works only in pixels.
        drawBox(g2D, width, height, GameDrawer.xToDrawDomain(v, playDomainX, screenWidth), GameDrawer.yToDrawDomain(v, playDomainY, screenHeight), screenWidth, screenHeight, dropShadow);
    }

    public static void drawBox(Graphics2D g2D, int width, int height, int centerX, int centerY, int screenWidth, int screenHeight, boolean dropShadow) {
        // Integer halving puts an odd extra pixel on the right and bottom. For example, width 121
        // gives left = centerX - 60.
        int left = centerX - width / 2, top = centerY - height / 2;

        Color g2DColor = g2D.getColor();
        if (dropShadow) {
            g2D.setColor(boxShadowColor);
            int cornerSize = 12;
            // The drop shadow is offset by 2.5% of the screen in each direction, has rounded
            // 12-pixel corners, and is drawn before the box so the box covers it.
            g2D.fillRoundRect(left + GameDrawer.posToIntX(0.025f, screenWidth), top + GameDrawer.posToIntY(0.025f, screenHeight), width, height, cornerSize, cornerSize);
        }
        g2D.setColor(boxFillColor);
        g2D.fillRect(left, top, width, height);
        g2D.setColor(boxHighlighColor);
        // The light top and left edges plus the dark bottom and right edges give the box a raised
        // bevel look over the translucent fill. The caller's colour is restored afterwards.
        g2D.drawLine(left, top, left + width, top);
        g2D.drawLine(left, top, left, top + height);
        g2D.setColor(boxShadeColor);
        g2D.drawLine(left, top + height, left + width, top + height);
        g2D.drawLine(left + width, top, left + width, top + height);
        g2D.setColor(g2DColor);
    }
}
