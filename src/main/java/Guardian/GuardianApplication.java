/*
 * Shows an undecorated launcher window to choose resolution, sound and graphics quality, then
 * starts the game. main schedules createSettingsFrame on the Swing event thread. The Play button
 * maps the selected list row by index to a resolution and constructs a GuardianApplication. That
 * constructor builds the game through createGame and runs it, and the launcher frame is then
 * disposed. resString and resDim are parallel arrays, so they must keep the same length and order.
 */
package Guardian;

import PriviLio.AbstractGameApplication;
import PriviLio.Game;
import PriviLio.PointInt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class GuardianApplication extends AbstractGameApplication {

        /**
         * Launcher panel background and label text colours.
         */
        public static final Color BACK_COLOR = new Color(64, 64, 64);
    public static final Color ACTIVE_TEXT_COLOR = new Color(0, 255, 0);
    public static final Color INACTIVE_TEXT_COLOR = new Color(96, 128, 96);


    /**
     * List labels, matched by index to the sizes in resDim.
     */
    private static String[] resString = {"512x512", "768x768"};

    private static PointInt[] resDim = {new PointInt(512, 512), new PointInt(768, 768)};

    final static int size = 768;

    /**
     * comp and path come from the base class and are passed on to createGame along with the chosen
     * width and height.
     */
    public GuardianApplication(boolean isSound, boolean isLowQuality, int width, int height){
        super(width, height);

        // A ticked Low Quality box selects LOW, otherwise HIGH.
        Game.GraphicsQuality quality = isLowQuality ? Game.GraphicsQuality.LOW : Game.GraphicsQuality.HIGH;
        runGame(createGame(isSound, comp, path, width, height, quality));

    }

    @Override
    public String getTitle() {
        return "Project Guardian";
    }

    public Game createGame(boolean isSound, Component comp, URL path, int width, int height, Game.GraphicsQuality quality){
        // Factory used by the constructor to build the game that runGame starts.
        return new GuardianGame(this, comp, path, width, height, quality, isSound, 20);
    }


    public static void createSettingsFrame(){
        JFrame frame = new JFrame();

        frame.setTitle("PG - Launcher");
        frame.setUndecorated(true);

        frame.setLayout(new BorderLayout());

        // The background image is loaded as a resource relative to this class's package.
        Image backImg = (new ImageIcon(GuardianApplication.class.getResource("Graphics/SettingsBack.png"))).getImage();

        JPanel rootPan = new JPanel(){
            @Override
            public void paintComponent(Graphics g){
                // Paints the background image unscaled at the panel's top-left corner.
                g.drawImage(backImg, 0, 0, null);
            }
        };

        rootPan.setBorder(new EtchedBorder(EtchedBorder.RAISED));

        rootPan.setLayout(new BorderLayout());

        frame.add(rootPan, BorderLayout.CENTER);

        JPanel centerPan = new JPanel();
        centerPan.setOpaque(false);

        /*
         * Resolution list
         */
        JPanel resPanWrapper = new JPanel();
        resPanWrapper.setOpaque(false);

        ListDisplayer displayer = new ListDisplayer();


        JPanel resPan = new JPanel();

        JPanel resPanInside = new JPanel();

        resPanInside.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        resPanInside.setBackground(BACK_COLOR);
        resPanInside.setOpaque(true);

        resPanWrapper.add(resPanInside);

        JList resList = new JList(resString);
        // Row 0 is preselected, so Play finds a resolution by default.
        resList.setSelectedIndex(0);
        resList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resList.setCellRenderer(displayer);
        resList.setOpaque(false);



        resPan.setLayout(new BoxLayout(resPan, BoxLayout.Y_AXIS));

        JLabel resLabel = new JLabel("Resolution:");
        resLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        resLabel.setOpaque(false);
        resLabel.setForeground(ACTIVE_TEXT_COLOR);

        resPan.add(resLabel);

        resPan.add(resList);

        resPanInside.add(resPan);

        resPan.setOpaque(false);

        /*
         * Sound and quality check boxes
         */
        final JCheckBox soundCheckBox = new JCheckBox("Sound", true);

        soundCheckBox.setFocusPainted(false);

        soundCheckBox.setForeground(ACTIVE_TEXT_COLOR);
        soundCheckBox.setOpaque(false);
        // The box is built ticked, then unticked here, so sound starts off.
        soundCheckBox.setSelected(false);

        final JCheckBox qualityCheckBox = new JCheckBox("Low Quality", true);

        qualityCheckBox.setFocusPainted(false);

        qualityCheckBox.setForeground(ACTIVE_TEXT_COLOR);
        qualityCheckBox.setOpaque(false);
        // Like the sound box, this starts unticked, so quality defaults to HIGH.
        qualityCheckBox.setSelected(false);

        final JPanel soundPanel = new JPanel();
        soundPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        soundPanel.setBackground(BACK_COLOR);
        soundPanel.setOpaque(true);
        soundPanel.setLayout(new BoxLayout(soundPanel, BoxLayout.Y_AXIS));

        soundPanel.add(soundCheckBox);
        soundPanel.add(qualityCheckBox);

        JPanel soundWrapper = new JPanel();
        soundWrapper.add(soundPanel);

        soundWrapper.setOpaque(false);

        centerPan.add(resPanWrapper);

        centerPan.add(soundWrapper);

        /*
         * Play and exit buttons
         */
        JButton playButton = new JButton("Play!");

        playButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){

                // Scans the rows for the selection and uses the first match; with nothing selected
                // the click does nothing.
                for(int i = 0; i < resDim.length; i++){
                    if(resList.isSelectedIndex(i)){
                        // The game window is created before the launcher is disposed; return stops
                        // the scan once a size is used.
                        new GuardianApplication(soundCheckBox.isSelected(), qualityCheckBox.isSelected(), resDim[i].getX(), resDim[i].getY());
                        frame.dispose();
                        return;
                    }
                }
            }
        });

        JButton exitButton = new JButton("Exit");

        exitButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Ends the JVM at once with a fixed non-zero status.
                System.exit(1337);
            }
        });

        /*
         * Banner
         */
        ImageIcon icon = new ImageIcon(GuardianApplication.class.getResource("Graphics/BannerIcon01.png"));

        JLabel banner = new JLabel();
        banner.setIcon(icon);

        JPanel banPan = new JPanel();

        banPan.setOpaque(false);
        banPan.setBackground(BACK_COLOR);

        banPan.add(banner);

        rootPan.add(centerPan, BorderLayout.CENTER);
        rootPan.add(banPan, BorderLayout.NORTH);



        JPanel buttonPan = new JPanel();

        buttonPan.setOpaque(false);

        buttonPan.add(playButton);
        buttonPan.add(exitButton);

        rootPan.add(buttonPan, BorderLayout.SOUTH);

        frame.setResizable(false);

        frame.validate();
        // pack sizes the frame to its contents' preferred sizes; it is centred on screen after
        // being shown.
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        
        // Null centres the frame on the screen.
        frame.setLocationRelativeTo(null);
    }

    public static void main(String[] args){
        System.out.println("Project Guardian - By Driftmoor");

        // The launcher is built on the Swing event thread, as Swing components require.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                createSettingsFrame();
            }
        });

    }

    protected static void printHelp(){
        // Prints the help text for the -low and -ns flags.
        System.out.println("Runetime Parameters: ");
        System.out.println("-low : Run game with LOW graphics quality");
        System.out.println("-ns : Run game WITHOUT sound");

        System.out.println();
    }






}
