/*
 * Renders each Swing list entry with this one reused label showing value.toString(), so value must
 * not be null.
 */
package Guardian;

import PriviLio.GameDrawer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ListDisplayer extends JLabel implements ListCellRenderer{

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {

        setText(value.toString());
        setBackground(Color.PINK);

        // Only the selected cell is opaque, so only it paints the green mix; other cells show the
        // list behind them in the inactive text colour.
        setOpaque(isSelected);

        setBackground(isSelected ? GameDrawer.createColorMix(Color.GREEN, GuardianApplication.BACK_COLOR, 0.75f) : null);

        setForeground(isSelected ? GuardianApplication.ACTIVE_TEXT_COLOR : GuardianApplication.INACTIVE_TEXT_COLOR);

        return this;
    }

}
