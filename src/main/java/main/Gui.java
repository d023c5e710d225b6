/*
 * Shows a radar-style window: a gray canvas with a black half-disc of 270 px radius centred at
 * (320, 420), red range rings labelled 20, 40 and 60 cm, and a row with a Reset button and
 * distance and angle labels. SimpleRead calls paint after each distance reading. paint reads the
 * shared static angle and distance, adds one green dot and refreshes the labels. A canvas repaint,
 * from Reset or at 0 or 180 degrees, redraws the background and so wipes the dots.
 */
package main;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Gui extends JFrame{

	private static final long serialVersionUID = 1L;
	/**
	 * The canvas keeps this frame so it can read the current angle and distance whenever it
	 * repaints.
	 */
	private MyCanvas canvas = new MyCanvas(this);
	private JButton reset = new JButton("Reset");
	private JLabel dist = new JLabel("Distance: ");
	private JLabel angle = new JLabel("Angle: ");
	
	public Gui(){
		super("IRrational");
		JFrame.setDefaultLookAndFeelDecorated(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        canvas.setSize(640, 480);
        JPanel canvasSpace = new JPanel();
        canvasSpace.setPreferredSize(new Dimension(640,510)); 
        this.setLayout(new BorderLayout());
        JPanel controlSpace = new JPanel();
        controlSpace.setLayout(new FlowLayout());
        canvasSpace.add(canvas);
        controlSpace.add(reset);
        controlSpace.add(dist);
        controlSpace.add(angle);
        reset.addActionListener(new Listener());
        this.getContentPane().add(canvasSpace, BorderLayout.CENTER);
        this.getContentPane().add(controlSpace, BorderLayout.SOUTH);
        this.pack();
		this.setVisible(true);
		this.setResizable(false);
	}
	
	/**
	 * Called from SimpleRead's serial event handler once for each distance message.
	 */
	public void paint(){
		canvas.plot(getAngle(), getDist());
		// At either end of the sweep a repaint redraws the background and clears the old dots;
		// asked here, not in plot, since paint calls plot and would repaint again and again.
		if(getAngle() == 0 || getAngle() == 180)
			canvas.repaint();
		
		dist.setText("Distance: "+Math.round(getDist())+" cm");
		angle.setText("Angle: "+Math.round(getAngle())+" degrees");
		
	}
	
	private double getAngle(){
		return SimpleRead.getAngle();
	}
	
	private double getDist(){
		return SimpleRead.getDist();
	}
	
	class Listener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			canvas.repaint();	
		}
	}
	
	static class MyCanvas extends Canvas{
		
		Graphics graphics;
		final Gui gui;
		
		MyCanvas(Gui gui){
			this.gui = gui;
		}
		
		 /**
		  * Redraws the whole scale, then plots the current reading, so a repaint still shows the
		  * latest dot.
		  */
		 public void paint(Graphics g){
			 this.graphics = g;
			 g.setColor(Color.GRAY);
			 g.fillRect(0,0,640,480);
			 g.setColor(Color.BLACK);
			 g.fillArc(50,150,540,540,0,180);
			 g.setColor(Color.RED);
			 g.drawArc(185, 285, 270, 270, 0, 180);
			 g.drawArc(257,353, 135, 135, 0, 180);
			 g.drawArc(122, 218, 405, 405, 0, 180);	 
			 g.drawString("40 cm", 320+135, 420);
			 g.drawString("20 cm", 320+72, 420);
			 g.drawString("60 cm", 320+207, 420);
			 g.drawString("80 cm", 320+270, 420);
			 plot(gui.getAngle(), gui.getDist());
		 }
		 
		 /**
		  * Draws with a fresh Graphics from getGraphics, not the one paint received, and disposes
		  * it after the dot. Distance is clamped to 78 cm so the dot stays inside the 270 px edge.
		  * For example, 40 cm at 90 degrees scales to 135 px and lands at (320, 285).
		  */
		 private void plot(double angle, double dist){
			 graphics = this.getGraphics();
			 if(dist > 78){
			 dist = 78;}
			 // scale 80 cm to the 270 px radius of the outer arc
			 dist = (dist/80)*270;
			 //plot
			 int x = (int) Math.round(320+Math.cos(Math.toRadians(angle))*dist);
			 int y = (int) Math.round(420-Math.sin(Math.toRadians(angle))*dist);
			 graphics.setColor(Color.GREEN);
			 graphics.fillRect(x-1,y-1,2,2);
			 graphics.setColor(Color.WHITE);
			 graphics.dispose();
		 }
	}	
}
