/*
 * Reads angle and distance readings from the serial port named COM1 at 9600 baud, 8 data bits, 1
 * stop bit and no parity, and keeps the latest values in static fields that the Gui reads. main
 * builds the Gui first, then stores the matching port in the static portId before constructing a
 * reader, because the constructor opens whatever portId holds. Bytes arrive through serialEvent,
 * which splits the text on ';' into messages such as angle:115 or dist:128, converts the raw
 * values and redraws the Gui after each distance.
 */
package main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

public class SimpleRead implements Runnable, SerialPortEventListener {
	    
	static CommPortIdentifier portId;
	static Enumeration portList;

	InputStream inputStream;
	   
	SerialPort serialPort;
	Thread readThread;
	/**
	 * Holds the start of a message whose ';' has not arrived yet, carried across serial events.
	 */
	String previous = null;
	String[] result = null;
	private static double dist;
	private static double angle;
	private static Gui gui;
	
	public static void main(String[] args){
		
		gui = new Gui();
		portList = CommPortIdentifier.getPortIdentifiers();
	  
		while (portList.hasMoreElements()) {
			portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				if (portId.getName().equals("COM1")) {
					new SimpleRead();
				}
			}
		}
	}
	  
	public SimpleRead() {
		try {
		serialPort = (SerialPort) portId.open("SimpleReadApp", 2000);
		} catch (PortInUseException e) {
			e.printStackTrace();
			return;			}
	      
		try {
			inputStream = serialPort.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();			}
	      
		try {
			serialPort.addEventListener(this);
			} catch (TooManyListenersException e) {}
	     
		serialPort.notifyOnDataAvailable(true);
	     
		try {
			serialPort.setSerialPortParams(9600,
	                 SerialPort.DATABITS_8,
	                 SerialPort.STOPBITS_1,
	                 SerialPort.PARITY_NONE);
			} catch (UnsupportedCommOperationException e) {}
	     
		readThread = new Thread(this);   
		readThread.start();
	}
	  
	/**
	 * Only sleeps 20 seconds and then ends; all reading happens in the serialEvent callbacks.
	 */
	public void run() {
		try {
		Thread.sleep(20000);
		} catch (InterruptedException e) {}
	}
	  
	public void serialEvent(SerialPortEvent event) {
		switch(event.getEventType()) {
	    	case SerialPortEvent.BI:
	    	case SerialPortEvent.OE:
	    	case SerialPortEvent.FE:
	    	case SerialPortEvent.PE:
	    	case SerialPortEvent.CD:
	    	case SerialPortEvent.CTS:
	    	case SerialPortEvent.DSR:
	    	case SerialPortEvent.RI:
	    	case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
	    	break;
	    	case SerialPortEvent.DATA_AVAILABLE:
	    		byte[] readBuffer = new byte[200];
	    		byte[] data = new byte[0];
	    		try {
	    			while (inputStream.available() > 0) {
	    				int numBytes = inputStream.read(readBuffer);
	    				// Each pass adds its bytes to those of the passes before.
	    				data = Arrays.copyOf(data, data.length + numBytes);
	    				for(int i = 0; i < numBytes; i++){
	    					data[data.length - numBytes + i] = readBuffer[i];
	    				}
	    			}
	    			
	    			String temp = new String(data);
	    			
	    			// result is set only when this chunk holds a ';'; the limit -1 keeps the text after
	    			// the last ';', empty when the chunk ends with one.
	    			for(int i = 0; i < temp.length(); i++){
	    				if(temp.charAt(i) == ';'){
	    					result = temp.split(";", -1);
	    					break;
	    				}
	    			}
	    			
	    			// Example: previous is "ang" and the chunk is "le:100;dist:5", so result is
	    			// ["le:100", "dist:5"]. previous becomes "angle:100", the loop parses it, and
	    			// previous is then left as "dist:5".
	    			if(result == null){
	    				if(previous != null)
	    					previous = previous.concat(temp);
	    				else
	    					previous = temp;
	    			}else{
	    				if(previous != null)
	    					previous = previous.concat(result[0]);
	    				else
	    					previous = result[0];
	    			}
	    			
	    			if(result != null){
	    				// Each piece before a ';' is a whole message, read in turn.
	    				for(int k = 1; k < result.length; k++){
	    					String[] angDis = previous.split(":");

	    					if(angDis[0].trim().equals("angle")){
	    						try{
	    							angle = Integer.parseInt(angDis[1].trim());
	    							// The division is done in double because angle is a double, so
	    							// a raw 115 gives 90 degrees and 230 gives 180.
	    							angle = (angle/230)*180;				//ADC NORMALIZATION
	    						}
	    						catch(NumberFormatException e){}
	    					}
	    			
	    					else if(angDis[0].trim().equals("dist")){
	    						try{
	    							double volt = Integer.parseInt(angDis[1].trim());
	    							// Scales a raw 0 to 255 reading to 0 to 2.56 volts, so 128
	    							// gives about 1.285 V.
	    							volt = (volt/255)*2.56;
	    							dist = voltToDist(volt);
	    							// Only distance messages redraw, so each dot uses the latest
	    							// angle received before it.
	    							gui.paint();
	    						}
	    						catch(NumberFormatException e){}
	    					}
	    				
	    					// Text after this ';' starts the next message, empty when none follows.
	    					previous = result[k];
	    				}
	    				
	    				// Cleared so that the next chunk without a ';' takes the appending branch.
	    				result = null;
	    			}
	    			
	    		} catch (IOException e) {
	    		}
	    		break;
		}
	}
	
	/**
	 * Fits distance in cm as a quadratic in volts: 1.285 V gives 78*1.651 - 162*1.285 + 93.7,
	 * about 14.3 cm.
	 */
	private double voltToDist(double volt){
		return 78*volt*volt - 162*volt + 93.7;
	}
	
	public static double getDist(){
		return dist;
	}
	public static double getAngle(){
		return angle;
	}
}
