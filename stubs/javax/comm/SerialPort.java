/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: only the members
 * that SimpleRead calls, doing the serial work through jSerialComm.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

/**
 * Wraps a jSerialComm port, passing parameters and the input stream straight through and relaying
 * each data-available event to the one registered listener while bytes wait unread.
 */
public class SerialPort {

	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
	public static final int PARITY_NONE = com.fazecast.jSerialComm.SerialPort.NO_PARITY;
	private final com.fazecast.jSerialComm.SerialPort port;
	private SerialPortEventListener listener;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
	}

	public InputStream getInputStream() throws IOException {
		return port.getInputStream();
	}

	public void setSerialPortParams(int baud, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
		if (!port.setComPortParameters(baud, dataBits, stopBits, parity))
			throw new UnsupportedCommOperationException(baud + " " + dataBits + " " + stopBits + " " + parity);
	}

	public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
		if (this.listener != null)
			throw new TooManyListenersException();
		this.listener = listener;
	}

	// Hands each arrival of bytes on to the listener as DATA_AVAILABLE.
	public void notifyOnDataAvailable(boolean enable) {
		if (!enable) {
			port.removeDataListener();
			return;
		}
		port.addDataListener(new SerialPortDataListener() {
			public int getListeningEvents() {
				return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
			}

			public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event) {
				if (port.bytesAvailable() > 0)
					listener.serialEvent(new SerialPortEvent(SerialPortEvent.DATA_AVAILABLE));
			}
		});
	}
}
