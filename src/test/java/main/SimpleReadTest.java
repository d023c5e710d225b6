package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the program on one end of a socat pty pair and writes the board's messages to the other.
 */
public class SimpleReadTest {

	static Process socat;
	static OutputStream board;
	static Gui gui;
	static Gui.MyCanvas canvas;
	static JButton reset;
	static JLabel dist;
	static JLabel angle;
	static Robot robot;

	@BeforeClass
	public static void startProgram() throws Exception {
		File dir = Files.createTempDirectory("board").toFile();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir + "/com1",
				"pty,raw,echo=0,link=" + dir + "/board").inheritIO().start();
		assertTrue(waitFor(() -> new File(dir, "com1").exists() && new File(dir, "board").exists()));
		System.setProperty("comm.port.COM1", dir + "/com1");
		SimpleRead.main(new String[0]);
		board = new FileOutputStream(new File(dir, "board"));
		robot = new Robot();
		for (Frame frame : Frame.getFrames()) {
			if (frame.getTitle().equals("IRrational"))
				gui = (Gui) frame;
		}
		Container content = gui.getContentPane();
		canvas = (Gui.MyCanvas) ((JPanel) content.getComponent(0)).getComponent(0);
		JPanel controls = (JPanel) content.getComponent(1);
		reset = (JButton) controls.getComponent(0);
		dist = (JLabel) controls.getComponent(1);
		angle = (JLabel) controls.getComponent(2);
	}

	@AfterClass
	public static void stopBoard() {
		socat.destroy();
	}

	// Writes one piece of the board's output and gives the program time to read it on its own.
	static void send(String message) throws Exception {
		board.write(message.getBytes());
		board.flush();
		Thread.sleep(300);
	}

	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		return condition.getAsBoolean();
	}

	// Colour on screen at a point of the canvas.
	static Color pixel(int x, int y) {
		Point origin = canvas.getLocationOnScreen();
		return robot.getPixelColor(origin.x + x, origin.y + y);
	}

	@Test
	public void start() {
		assertTrue(gui.isShowing());
		assertTrue(canvas.isShowing() && reset.isShowing() && dist.isShowing() && angle.isShowing());
		assertEquals("Reset", reset.getText());
	}

	@Test
	public void readings() throws Exception {
		send("angle:115;");
		send("dist:128;");
		assertTrue(waitFor(() -> dist.getText().equals("Distance: 14 cm")));
		assertEquals(90, SimpleRead.getAngle(), 0);
		assertEquals(14.3, SimpleRead.getDist(), 0.05);
		assertEquals("Angle: 90 degrees", angle.getText());
		// one message in two writes
		send("dist:1");
		send("20;");
		assertTrue(waitFor(() -> dist.getText().equals("Distance: 12 cm")));
		// a value that is no number leaves the last reading
		double last = SimpleRead.getDist();
		send("dist:x;");
		send("angle:23;");
		assertTrue(waitFor(() -> SimpleRead.getAngle() == 18));
		assertEquals(last, SimpleRead.getDist(), 0);
		assertEquals("Distance: 12 cm", dist.getText());
		// two whole messages in one write
		send("angle:46;dist:100;");
		assertTrue(waitFor(() -> dist.getText().equals("Distance: 10 cm")));
		assertEquals("Angle: 36 degrees", angle.getText());
	}

	@Test
	public void plotAndClearing() throws Exception {
		// 14.3 cm at 90 degrees: 48 px above the centre (320,420), at (320,372)
		send("angle:115;");
		send("dist:128;");
		assertTrue(waitFor(() -> pixel(319, 371).equals(Color.GREEN)));
		// 93.7 cm is drawn at 78 cm, 263 px up, inside the outer arc of 270 px
		send("dist:0;");
		assertTrue(waitFor(() -> pixel(319, 156).equals(Color.GREEN)));

		// Reset, and a reading at the end of the sweep, clear the earlier dot
		reset.doClick();
		assertTrue(waitFor(() -> pixel(319, 371).equals(Color.BLACK)));

		send("dist:128;");
		assertTrue(waitFor(() -> pixel(319, 371).equals(Color.GREEN)));
		send("angle:230;");
		send("dist:0;");
		assertTrue(waitFor(() -> pixel(319, 371).equals(Color.BLACK)));
		// and the canvas is then painted again only when asked
		AtomicInteger paints = new AtomicInteger();
		AWTEventListener counter = event -> paints.incrementAndGet();
		Toolkit.getDefaultToolkit().addAWTEventListener(counter, AWTEvent.PAINT_EVENT_MASK);
		Thread.sleep(1000);
		Toolkit.getDefaultToolkit().removeAWTEventListener(counter);
		assertTrue(paints.get() < 3);
	}
}
