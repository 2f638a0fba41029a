/*
 * Builds a clickable menu. Callers add ListMenuItem objects with addListItem, then call
 * updateItems to copy them into the array that move and drawDefault use and to set the menu
 * height. While the menu holds control, move maps the mouse into menu-local coordinates and marks
 * the item under it. On a left click it consumes the click, gives up control and runs that item's
 * action. TextItem is the text entry; it also kills the menu after running a non-null listener.
 */
package Guardian;

import PriviLio.CalcModule;
import PriviLio.FormattedLine;
import PriviLio.GameDrawer;
import PriviLio.GameObject;
import PriviLio.MouseController;
import PriviLio.PointFloat;
import PriviLio.View;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

public class ListMenu extends MovingMenu {

    /**
     * Items added so far; they are neither drawn nor clickable until updateItems copies them into
     * itemArray.
     */
    private final LinkedList<ListMenuItem> tempItems = new LinkedList<ListMenuItem>();
    private ListMenuItem[] itemArray = new ListMenuItem[0];

    private final MouseController mCon;

    /*
     * index of selected ListMenuItem
     * or -1 if none selected
     */
    private int selectedIndex = 0;

    public ListMenu(GuardianGame game) {
        super(game);

        mCon = game.getMouseController();

        colType = GameObject.CollisionType.Rect;

        width = 0.5f;
        height = 0.5f;
    }

    public void die() {
        super.die();
    }

    public void addListItem(ListMenuItem item) {
        tempItems.add(item);
    }

    public void updateItems() {
        // toArray fills itemArray when it is large enough and otherwise returns a new array, so
        // itemArray ends up holding every item added.
        itemArray = tempItems.toArray(itemArray);
        System.out.println("Items in menu: " + itemArray.length);

        // Height is the sum of the item heights; for example, three TextItems give 3 / 12 = 0.25.
        height = 0.0f;
        for (ListMenuItem lmi : itemArray) {
            height += lmi.getHeight();
        }
    }

    public void move(float du) {
        super.move(du);

        if (!ga.getController().hasControl(this)) {
            return;
        }

        // Adding height / 2 to the local y makes it count from the edge where drawDefault places
        // item 0, at getY() - height / 2.
        View view = new View(0, 0, 1, 1);
        // convert mouseX and mouseY to local position...
        PointFloat pf = new PointFloat(ga.getMouseX(view) - getX(), ga.getMouseY(view) - getY() + height / 2.0f);

        float itemHeight = itemHeight();

        // Reset on each move, so nothing stays selected once the mouse leaves the items.
        selectedIndex = -1;

        // run through all items and check for selection
        for (int i = 0; i < itemArray.length; i++) {
            // Item i is hit when local y lies between i and i + 1 item heights; with a height of
            // 1/12, local y 0.1 falls in item 1. Items whose isSelected returns false are never
            // chosen.
            if (itemArray[i].isSelected() &&
                CalcModule.isPointWithinBox(pf, -width, i * itemHeight, width, (i + 1) * itemHeight)) {
                selectedIndex = i;
            }
        }

        if (selectedIndex == -1) {
            return;
        }

        if (mCon.wasMousePressed(MouseEvent.BUTTON1)) {
            mCon.consumeMousePress(MouseEvent.BUTTON1);

            // Control is released before the action runs, so the action starts with this menu no
            // longer handling input.
            ga.getController().removeController(this);
            itemArray[selectedIndex].actionPerformed();
        }
    }

    private float itemHeight() {
        return 1.0f / 12.0f;
    }
    
    public boolean isDrawDefaultSupported() {
        return true;
    }

    public void drawDefault(Graphics2D d, int screenWidth, int screenHeight, View view) {
        
        GuardianDrawer.drawBox(d, width, height, getX(), getY(),
                               screenWidth, screenHeight, new View(0, 0, 1, 1), true);

        Color normalColor = new Color(0.0f, 0.5f, 0.0f);
        Color selectColor = new Color(0.0f, 1.0f, 0.0f);

        for (int i = 0; i < itemArray.length; i++) {
            // Each item is centred in its row relative to the menu centre: with three items
            // (height 0.25), item 0 sits at 0 + 1/24 - 0.125, about -0.083.
            float itemY = i * itemHeight() + itemHeight() / 2.0f - this.height / 2.0f;

            ListMenuItem item = itemArray[i];
            boolean selected = i == selectedIndex;

            // The colour set here is the one TextItem.draw uses for its text.
            if (selected) {
                d.setColor(selectColor);
            } else {
                d.setColor(normalColor);
            }

            item.draw(selected, new PointFloat(getX(), getY() + itemY), d,
                      screenWidth, screenHeight, new View(0, 0, 1, 1));
        }
    }

    public class TextItem implements ListMenuItem {

        private final FormattedLine fLine;
        private final ActionListener al;

        public TextItem(String text, ActionListener al) {
            fLine = new FormattedLine(text, true);
            this.al = al;
        }
        
        public void draw(boolean selected,
                         PointFloat pos, Graphics2D d,
                         int screenWidth, int screenHeight, View view) {
            Font def = d.getFont();

            // The font size is fixed rather than scaled; the baseline is pushed down by half the
            // size so the text sits roughly centred on pos.
            float fontSize = 22.0f;

            d.setFont(def.deriveFont(Font.BOLD, fontSize));

            
            GuardianDrawer.drawShadowedText(d,
                                            GameDrawer.posToIntX(pos.getX(), screenWidth),
                                            GameDrawer.posToIntY(pos.getY(), screenHeight) + (int)(fontSize / 2.0f),
                                            fLine, null, d.getColor(), Color.BLACK);
            d.setFont(def);
        }

        public float getHeight() {
            return itemHeight();
        }

        public boolean isSelected() {
            return true;
        }

        /**
         * The menu dies only when a listener is present; with a null listener the click still
         * removes the controller in move, but the menu object stays.
         */
        public void actionPerformed() {
            if (al != null) {
                al.actionPerformed();

                // kill menu after call of action performed!
                ListMenu.this.die();
            }
        }
        
    }

    public interface ListMenuItem extends ActionListener {
        /**
         * draws this item to the calculated position
         *
         * @param selected if this item is selected
         * @param pos object position
         */
        public void draw(boolean selected,
                         PointFloat pos, Graphics2D d,
                         int screenWidth, int screenHeight, View view);

        public float getHeight();
        public boolean isSelected();
    }

    public interface ActionListener {
        public void actionPerformed();
    }
}
