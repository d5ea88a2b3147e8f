/*
 * Starts the TCP server thread as soon as it is constructed, then relays between that thread and a
 * PSRCommListener. Received lines go to handleRxString, debug text to handleRxCommand and count
 * changes to setConnectionFeedback, while sendString and disconnect pass back to the server.
 */
package com.evvato.PSRComm;

public class PSRComm {

	PSRCommListener tcpListen;
	PSRServer tcpServer;
	
	public PSRComm(PSRCommListener tcpListen){
		System.out.println("in constructor for PSRComm");
		this.tcpListen=tcpListen;
		tcpServer=new PSRServer(this);
		tcpServer.start();
	}
	public void disconnect(){
		tcpServer.stopRunning();
	}
	
	public void sendString(String msg){
		tcpServer.sendString(msg);
		}

	public void handleDebug(String msg) {
		tcpListen.handleRxCommand(msg);		
	}
	
	public void handleReceive(String msg){
		tcpListen.handleRxString(msg);
		}
	
	public void displayConnectionCount(int cc) {
		tcpListen.setConnectionFeedback(cc);
		
	}
}
