/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: only the members
 * that SimpleRead calls, doing the serial work through jSerialComm.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;
	private static final String PREFIX = "comm.port.";
	private final String name;
	private final String device;

	private CommPortIdentifier(String name, String device) {
		this.name = name;
		this.device = device;
	}

	// One serial port for each system property comm.port.NAME=DEVICE.
	public static Enumeration getPortIdentifiers() {
		Vector<CommPortIdentifier> ports = new Vector<CommPortIdentifier>();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith(PREFIX))
				ports.add(new CommPortIdentifier(key.substring(PREFIX.length()), System.getProperty(key)));
		}
		return ports.elements();
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public SerialPort open(String owner, int timeout) throws PortInUseException {
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(device);
		if (!port.openPort())
			throw new PortInUseException(device + " can't be opened for " + owner);
		return new SerialPort(port);
	}
}
