/*
 * Shows a Game in an AWT Frame holding one double-buffered Canvas. The float constructor makes an
 * undecorated full-screen frame and fits the canvas to the screen at the given aspect ratio. The
 * int constructor makes a packed, centred window of fixed size. runGame stores the game, runs its
 * start method on a new thread, and makes window closing stop, destroy and exit. Each render call
 * goes through the canvas, which applies the game drawer's default rendering and has the game
 * redraw into the back buffer, so runGame must come before rendering.
 */
package PriviLio;

import java.awt.BufferCapabilities;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.net.URL;

import javax.swing.JComponent;

/**
 * Class used to create a simple window that renders a Game running in it.
 * It creates a Canvas, a Frame, thread for running the Game etc.
 */
public abstract class AbstractGameApplication implements Renderable {	
	protected final GraphicsCanvas comp;
	protected Game game;
	
	private class GraphicsCanvas extends Canvas {
		private BufferStrategy bs;
		
		/**
		 * Created lazily on first use, because a buffer strategy can only be made once the canvas
		 * is displayable inside a shown frame. Two buffers give one back buffer to draw into.
		 */
		public BufferStrategy getStrategy() {
			if (bs == null) {
				createBufferStrategy(2);
				bs = getBufferStrategy();
				BufferCapabilities bc = bs.getCapabilities();
				System.out.println("Flipping is: " + bc.isPageFlipping());
			}
			
			return bs;
		}	
		
		/**
		 * Draws one frame into the back buffer, then presents it with show.
		 */
		public void render() {
			BufferStrategy bs = getStrategy();
			Graphics g = bs.getDrawGraphics();
			
 			render(g);
			bs.show();
			
			g.dispose();
		}
		
		/**
		 * Reads the outer game field, which stays null until runGame sets it.
		 */
		public void render(Graphics g) {
			game.getGameDrawer().setDefaultRendering(g);
			game.redraw((Graphics2D)g);		
		}
	}
	
	public void render() {
		comp.render();
	}
	
	/**
	 * In full-screen mode, the frame's size after createFrame is the screen size, and the canvas
	 * is fitted to it.
	 */
	public AbstractGameApplication(float dispRatio) {
		gameRatio = dispRatio;
		path = loadPath();

		f = createFrame(true);
		
		comp = new GraphicsCanvas();
		
		f.add(comp);
		
		// Must follow the canvas creation, because setDimensions calls comp.setSize.
		setDimensions(dispRatio, f.getWidth(), f.getHeight());
		System.out.println("settingCanvas size: (" + width + "," + height + ")");
		comp.setSize(width, height);
		f.doLayout();
		f.validate();
		System.out.println("canvas loc: " + comp.getLocation());
	}
	
	@SuppressWarnings("serial")
	protected void runGame(final Game game) {
		this.game = game;
		
		// start runs on a separate thread, so runGame returns at once whatever start does.
		new Thread() {
			public void run() {
				game.start();
			}
		}.start();	
		
		// Closing the window stops and destroys the game, then ends the whole JVM with a fixed
		// status.
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				game.stop();
				game.destroy();
				System.exit(1337);
			}
		});	
		
	}
	
	/**
	 * In windowed mode the ratio comes from the size; for example, 800 by 600 gives 1.333. The
	 * preferred size lets pack fit the frame around the canvas.
	 */
	public AbstractGameApplication(int width, int height) {
		gameRatio = width / (float)height;
		this.width = width;
		this.height = height;
		path = loadPath();

		f = createFrame(false);
		
		comp = new GraphicsCanvas();
		
		comp.setPreferredSize(new Dimension(width, height));
		f.add(comp);
		f.pack();
		f.setVisible(true);
		f.setLocationRelativeTo(null);
	}
	
	protected final Frame f;
	protected final URL path;
	protected int width;
	protected int height;
	protected final float gameRatio;
	
	/**
	 * Resolves the directory of the runtime class's package. An exception here prints a trace and
	 * exits with status -1.
	 */
	private URL loadPath() {
		URL p = null;
		
		try {
			p = this.getClass().getResource("");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
			
		return p;
	}
	
	/**
	 * Fits the largest rectangle of the ratio inside the screen. With ratio 1.333, a 1920 by 1080
	 * screen is wider, so height is 1080 and width is 1440. An 800 by 800 screen gives width 800
	 * and height 600, truncated.
	 */
	public void setDimensions(float ratio, int screenWidth, int screenHeight) {
		if (screenWidth / (float)screenHeight > ratio) {
			height = screenHeight;
			width = (int)(screenHeight * ratio);
		} else {
			width = screenWidth;
			height = (int)(screenWidth / ratio);
		}
		
		comp.setSize(width, height);
	}
	
	public void setDisplayMode(int minScreenWidth, int minScreenHeight) {
		GraphicsDevice screen = f.getGraphicsConfiguration().getDevice();
	
		System.out.println("Trying to find compatible display mode to (" + minScreenWidth + "," + minScreenHeight + ")");

		DisplayMode bestDM = null;
		// A mode qualifies if it is at least the minimum in both dimensions. A later one replaces
		// the best only if it is strictly smaller in both width and height, so a tie in one
		// dimension keeps the earlier mode.
		for (DisplayMode cur : screen.getDisplayModes()) {
			int dmWidth = cur.getWidth();
			int dmHeight = cur.getHeight();
			System.out.println("DisplayMode: (" + dmWidth + "," + dmHeight + "," + cur.getBitDepth() + ")");
			if ((dmWidth >= minScreenWidth) && (dmHeight >= minScreenHeight)) {
				if (bestDM == null)
					bestDM = cur;
				else if ((dmWidth < bestDM.getWidth()) && (dmHeight < bestDM.getHeight()))
					bestDM = cur;
			}
			
		}
			
		// With no mode found the display is left as it is. Otherwise the screen switches and the
		// canvas is refitted at gameRatio.
		if (bestDM != null) {
			width = bestDM.getWidth();
			height = bestDM.getHeight();
			System.out.println("This DisplayMode was chosen: (" + width + "," + height + "," + bestDM.getBitDepth() + ")");
			screen.setDisplayMode(bestDM);
			setDimensions(gameRatio, width, height);
			f.setVisible(true);
			f.invalidate();
			f.validate();
		} else {
			System.out.println("Warning: Could not find suitable displaymode!");
		}
	}
	
	protected String getTitle() {
		return "PriviLio game";
	}
	
	/**
	 * fs selects full screen: a centred zero-gap flow layout, no decorations, and the frame as the
	 * device's full-screen window. setUndecorated must come before setFullScreenWindow, since AWT
	 * rejects that change once the frame is displayable.
	 */
	private Frame createFrame(boolean fs) {
		Frame f = new Frame();
		f.setBackground(Color.BLACK);

		f.setTitle(getTitle());
		
		if (fs)
			f.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		
		f.setBackground(Color.BLACK);
			
		GraphicsDevice gd = f.getGraphicsConfiguration().getDevice();
		
		System.out.println("FullScreen support: " + gd.isFullScreenSupported());
		System.out.println("Acc memory: " + gd.getAvailableAcceleratedMemory());	
		
		f.setResizable(false);
		
		if (fs)
			f.setUndecorated(true);
		
		if (fs) {
			gd.setFullScreenWindow(f);
			System.out.println("width: " + f.getSize().width);
			System.out.println("height: " + f.getSize().height);
		}
		
		return f;
	}
	
	protected void setCursor(Cursor c) {
		f.setCursor(c);	
	}	
	
	/**
	 * Each mouse event stores the event's point, makes the pane visible and asks the frame to
	 * repaint.
	 */
	class GlassPane extends JComponent implements MouseMotionListener, MouseListener { 	 
		Point point;
		 
	    public void mouseMoved(MouseEvent e) { 	       
	        redispatchMouseEvent(e, false);	         	  
	    }   
	    
	    public void mouseDragged(MouseEvent e) { 	       
	        redispatchMouseEvent(e, false);	       
	    }   
	    
	    public void mouseClicked(MouseEvent e) { 	     
	        redispatchMouseEvent(e, false);	       
	    }   
	    
	    public void mouseEntered(MouseEvent e) { 	      
	        redispatchMouseEvent(e, false);	       
	    }       
	    public void mouseExited(MouseEvent e) {	  	
	        redispatchMouseEvent(e, false);	    
	    }    
	    public void mousePressed(MouseEvent e) {       
	        redispatchMouseEvent(e, false);	        
	    }   
	    
	    public void mouseReleased(MouseEvent e) { 	      
	        redispatchMouseEvent(e, true);	       
	    }        
	    
	    /**
	     * Fills a 512-pixel square centred on the component origin, of which only the quarter at
	     * non-negative coordinates shows. It then draws a red disc of radius 10 at the last mouse
	     * point, if there is one.
	     */
	    protected void paintComponent(Graphics g) {
	    	System.out.println("paintComp time!");
	    	System.out.println("clip: " + g.getClipBounds());
	    	g.setColor(Color.BLUE);
	    	
	    	g.fillRect(-512/2, -512/2, 512, 512);
	    	
	    	if (point != null) {
	    		g.setColor(Color.red);
	    		g.fillOval(point.x - 10, point.y - 10, 20, 20);
	    	}
	    }
	    
	    public void update(Graphics g) {
	    	System.out.println("update time!");
	    	g.setColor(Color.BLUE);
	    	g.fillRect(-512/2, -512/2, 512, 512);
	    }
	    
	    public void paint(Graphics g) {
	    	System.out.println("paint time!");
	    	g.setColor(Color.BLUE);
	    	g.fillRect(-512/2, -512/2, 512, 512);
	    }
	    	     
	    private void redispatchMouseEvent(MouseEvent e, boolean repaint) {
	    	System.out.println("event!");
	    	point = e.getPoint();
	    	setVisible(true);
	    	f.repaint();
	    }  
	} 	
}
