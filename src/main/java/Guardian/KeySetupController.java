/*
 * Runs a step-by-step key binding screen. While it holds control, each move reads one pending key
 * press, stores it in keys at the slot for the name at curKey, and advances until every name has a
 * key. It then hands the array to target.setKeys and removes itself from the game controller.
 * Escape undoes the newest binding. keyUsedList records bound keys in order, so duplicates are
 * refused and undo can drop the newest one. drawDefault reads the same curKey and keys state each
 * frame to show the prompt, the bindings so far and fixed mouse and Escape hints.
 */
package Guardian;

import PriviLio.FormattedLine;
import PriviLio.GameDrawer;
import PriviLio.KeyboardController;
import PriviLio.TextWriter;
import PriviLio.View;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

public class KeySetupController extends MovingMenu {
    /**
     * Receives the finished bindings; setKeys gets the same array this controller filled, indexed
     * like keyNames.
     */
    public interface KeyTarget {
        public void setKeys(int[] keys);
    }

    protected final GuardianGame ga;
    protected final KeyTarget target;

    /**
     * Labels shown for each binding. Its length fixes how many keys are asked for and must be at
     * least one, because curKey % keys.length divides by it.
     */
    protected String[] keyNames;

    /**
     * the keys to be set
     */
    protected int[] keys;
    /**
     * index of the key currently being set
     */
    private int curKey = 0;
    /**
     * Keys already bound, in the order they were bound. While this controller has control its size
     * equals curKey, so removeLast undoes exactly the slot that curKey steps back to.
     */
    private LinkedList<Integer> keyUsedList = new LinkedList<Integer>();

    public KeySetupController(GuardianGame ga,
                              KeyTarget target,
                              String[] keyNames) {
        super(ga);

        this.ga = ga;
        this.target = target;
        this.keyNames = keyNames;
        
        // Java zero-fills the array and KeyEvent.VK_UNDEFINED is 0, so every slot starts undefined
        // and is drawn as *Undefined*.
        keys = new int[keyNames.length];

        setVisible(true);
        setSolid(false);
    }

    public void move(float du) {
        super.move(du);

        // Input is read only while the game's controller gives control to this menu; super.move
        // has already run, so the menu keeps moving while inactive.
        if (!ga.getController().hasControl(this)) {
            return;
        }

        KeyboardController kCon = ga.getKeyboardController();
        Integer i = kCon.getKeyPress();

        if (i == null) {
            return;
        }

        // The press is consumed before any branch, so the same key is not seen again on the next
        // move, even when it is refused below.
        kCon.consumeKeyPress(i);

        // Escape is intercepted here, so it can never be bound. Example: with A and B bound,
        // curKey is 2; Escape sets curKey to 1, clears keys[1] and drops B from keyUsedList, so B
        // can be pressed again.
        if (i == KeyEvent.VK_ESCAPE) {
            if (curKey > 0) {
                curKey--;
                keys[curKey] = KeyEvent.VK_UNDEFINED;
                keyUsedList.removeLast();
                ga.requestRedraw();
            } else {
                System.out.println("Can't undo key set!");
            }
            return;
        }

        // A key already bound to another name is refused and the current slot stays open for
        // another press.
        if (keyUsedList.contains(i)) {
            System.out.println("Key already used!");
            return;
        }

        ga.requestRedraw();

        // curKey stays below keys.length while input is taken, so the modulo leaves it unchanged.
        int modCurKey = curKey % keys.length;

        keyUsedList.add(i);
        keys[modCurKey] = i;

        // On the last slot curKey is not advanced, so a final redraw still names the last key;
        // removing the controller ends input handling.
        if (curKey >= keys.length - 1) {
            target.setKeys(keys);

            ga.getController().removeController(this);
        } else {
            curKey++;
        }
    }

    public boolean isDrawDefaultSupported() {
        return true;
    }

    public void drawDefault(Graphics2D d,
                            int screenWidth,
                            int screenHeight,
                            View view) {

        int modCurKey = curKey % keys.length;

        // draw title
        float titleX = getX();
        // The title point sits half a unit above the menu position; the box, prompt and undo hint
        // are placed by screen fractions below it.
        float titleY = getY() - 0.5f;

        Font def = d.getFont();
        float fontSize = 16.0f * ga.getTextScale();
        Font font = def.deriveFont(Font.BOLD, fontSize);
        d.setFont(font);

        int titlePosX = GameDrawer.posToIntX(titleX, screenWidth);
        int titlePosY = GameDrawer.posToIntY(titleY, screenHeight);

        int boxWidth = GameDrawer.posToIntX(0.75f, screenWidth);
        int boxHeight = GameDrawer.posToIntY(0.25f, screenHeight);
        // The title box is drawn a quarter of the screen height below the title point, so the
        // title, prompt and undo hint rows fall inside it.
        GuardianDrawer.drawBox(d,
                               boxWidth,
                               boxHeight,
                               titlePosX,
                               titlePosY + (int)(0.25f * screenHeight),
                               screenWidth,
                               screenHeight,
                               true);
        
        // Rows are fractions of screen height below the title point: title at 5/32, prompt at 3/16
        // minus half the text size, undo hint at 11/32. At 640 pixels high and text scale 1 these
        // are 100, 120 - 8 and 220 pixels.
        int titleRow = (int)(5.0f / 32.0f * screenHeight);
        
        d.setColor(GuardianDrawer.TEXT_COLOR);
        GuardianDrawer.drawTextCentered(d, titlePosX, titlePosY + titleRow, "Please setup your controls:");

        TextWriter tWriter = new TextWriter(TextWriter.vAlignType.Top, TextWriter.hAlignType.Center);
        tWriter.setRowWidth(screenWidth);

        float textSize = 16.0f * ga.getTextScale();

        Font keySetFont = d.getFont().deriveFont(Font.BOLD | Font.ITALIC, textSize);
        
        // The prompt is three pieces on one line, with the key name in a bold italic font so it
        // stands out.
        LinkedList<FormattedLine> lines = new LinkedList<FormattedLine>();
        lines.add(new FormattedLine("Press the ", false));
        lines.add(new FormattedLine(keyNames[modCurKey], keySetFont, false));
        lines.add(new FormattedLine("-key", true));

        tWriter.drawFormattedLines(d,
                                   lines,
                                   GameDrawer.posToIntX(titleX, screenWidth),
                                   GameDrawer.posToIntY(titleY, screenHeight) + (int)(3.0f / 16.0f * screenHeight) -
                                   (int)(textSize / 2.0f));

        // The undo hint appears only once at least one key is bound, matching when Escape can
        // actually undo.
        if (curKey != 0) {
            String text = "Press the Escape key to undo last action...";
            int undoRow = (int)(11.0f / 32.0f * screenHeight);
            ga.getDrawer().drawTextCentered(d, GameDrawer.posToIntX(titleX, screenWidth),
                 GameDrawer.posToIntY(titleY, screenHeight) + undoRow,
                 text);
        }


        ga.getDrawer().drawButton(d,
                                  screenWidth,
                                  screenHeight,
                                  curKey % keys.length,
                                  titleX,
                                  titleY + 0.25f + 0.03f,
                                  new View(0, 0, 1, 1));
    
        // draw current key settings:
        float boxX = getX() + 0.0f;
        float boxY = getY() + 0.15f;

        int boxPosX = GameDrawer.posToIntX(boxX, screenWidth);
        int boxPosY = GameDrawer.posToIntY(boxY, screenHeight);

        float keyFontSize = 16.0f * ga.getTextScale();
        d.setFont(def.deriveFont(Font.BOLD, keyFontSize));

        // The settings box is half the screen wide and 13/32 high. The text below treats boxPosX
        // and boxPosY as its centre, taking boxPosY - boxHeight / 2 as the top edge.
        boxWidth = screenWidth * 2 / 4;
        boxHeight = screenHeight * 13 / 32;
        GuardianDrawer.drawBox(d,
                               boxWidth,
                               boxHeight,
                               boxPosX,
                               boxPosY,
                               screenWidth,
                               screenHeight,
                               true);

        d.setColor(GuardianDrawer.DARK_TEXT_COLOR);
        
        FormattedLine fLine = new FormattedLine("Current key settings:", false);
        fLine.drawCentered(d, boxPosX, boxPosY - boxHeight / 2 + (int)(keyFontSize + keyFontSize / 2.0f));
        
        // Names go in a left column starting half a font size in from the left edge, and bound
        // keys go in a column starting at the box centre. Both loops use the baseline top + 3 font
        // sizes + i font sizes, so at 16 pixels row i sits 48 + 16i pixels below the top.
        for (int i = 0; i < keyNames.length; i++) {
            d.drawString(keyNames[i], (int)(boxPosX - boxWidth / 2.0f + keyFontSize / 2.0f),
                         (int)(boxPosY - boxHeight / 2.0f + keyFontSize + (i + 1) * keyFontSize + keyFontSize));
        }
        for (int i = 0; i < keys.length; i++) {
            int x = (int)(boxPosX + keyFontSize / 2.0f);
            int y = (int)(boxPosY - boxHeight / 2.0f + keyFontSize + (i + 1) * keyFontSize + keyFontSize);
            if (keys[i] == KeyEvent.VK_UNDEFINED) {
                d.drawString("*Undefined*", x, y);
            } else {
                d.drawString(KeyEvent.getKeyText(keys[i]), x, y);
            }
        }

        // Three fixed rows follow the bindings at baselines top + (n + 2 + k) font sizes for k = 1
        // to 3. With n keys the last binding row is at top + (n + 2) font sizes, so k = 1 lands
        // exactly one row below it.
        d.drawString("Undo Keys",
                     (int)(boxPosX - boxWidth / 2.0f + keyFontSize / 2.0f),
                     (int)(boxPosY - boxHeight / 2.0f + keyFontSize * keyNames.length + 2.0f * keyFontSize) + (int)(1.0f * keyFontSize));
        d.drawString("Fire Weapon",
                     (int)(boxPosX - boxWidth / 2.0f + keyFontSize / 2.0f),
                     (int)(boxPosY - boxHeight / 2.0f + keyFontSize * keyNames.length + 2.0f * keyFontSize) + (int)(2.0f * keyFontSize));
         d.drawString("Next Weapon",
                     (int)(boxPosX - boxWidth / 2.0f + keyFontSize / 2.0f),
                     (int)(boxPosY - boxHeight / 2.0f + keyFontSize * keyNames.length + 2.0f * keyFontSize) + (int)(3.0f * keyFontSize));

        // These fixed inputs cannot be changed here; they line up with the three labels on the
        // left by using the same y values.
        d.drawString("Escape",
                     (int)(boxPosX + keyFontSize / 2.0f),
                     (int)(boxPosY - boxHeight / 2.0f + keyFontSize * keyNames.length + 2.0f * keyFontSize) + (int)(1.0f * keyFontSize));
        d.drawString("Mouse 1",
                     (int)(boxPosX + keyFontSize / 2.0f),
                     (int)(boxPosY - boxHeight / 2.0f + keyFontSize * keyNames.length + 2.0f * keyFontSize) + (int)(2.0f * keyFontSize));
         d.drawString("Mouse 2",
                     (int)(boxPosX + keyFontSize / 2.0f),
                     (int)(boxPosY - boxHeight / 2.0f + keyFontSize * keyNames.length + 2.0f * keyFontSize) + (int)(3.0f * keyFontSize));


        //  footer
        int footerX = GameDrawer.posToIntX(getX() + 0.5f, screenWidth);
        int footerY = GameDrawer.posToIntY(getY() + 0.9f, screenHeight);

        float footerSize = 12.0f * ga.getTextScale();
        d.setFont(def.deriveFont(java.awt.Font.BOLD, footerSize));

        // The footer box is sized from the measured text plus 32 pixels of width and 16 of height,
        // so it fits the line at any text scale.
        FormattedLine br = new FormattedLine("A game by Example Author", false);

        GuardianDrawer.drawBox(d,
                               br.getWidth(d, false) + 32,
                               br.getHeight(d, false) + 16, footerX, footerY,
                               screenWidth,
                               screenHeight,
                               true);

        LinkedList<FormattedLine> textLines = new LinkedList<FormattedLine>();

        
        textLines.add(br);

        tWriter = new TextWriter(TextWriter.vAlignType.Top, TextWriter.hAlignType.Center);
        tWriter.setRowWidth(screenWidth);

        d.setColor(GuardianDrawer.TEXT_COLOR);
        // Drawing starts one font size above footerY so that the top-aligned row sits inside the
        // box drawn around footerY.
        tWriter.drawFormattedLines(d, textLines, footerX, footerY - (int)footerSize);


        // finished drawing - restore old font
        d.setFont(def);
    }
}
