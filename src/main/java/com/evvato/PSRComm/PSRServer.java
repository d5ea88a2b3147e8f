/*
 * Runs a TCP server on port 24 in its own thread and gives each accepted client a PSRCommHandler
 * thread kept in connections. Lines the handlers receive, and debug text, pass up through PSRComm,
 * and sendString writes to every handler in the list. The list is shared by the accept loop, the
 * handler threads removing themselves, and callers of stopRunning and sendString. stopRunning
 * clears listening and closes every socket, so the blocked accept throws and run leaves its loop.
 */
package com.evvato.PSRComm;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Vector;

public class PSRServer extends Thread {

    public boolean listening=true;
    /**
     * Each Vector call is synchronized on its own, which matters because handler threads remove
     * entries while run adds them.
     */
    Vector<PSRCommHandler> connections =new Vector<PSRCommHandler>();

    PSRComm tcpComm;
    private ServerSocket serverSocket;


    public PSRServer(PSRComm tcpComm){
        this.tcpComm=tcpComm;

    }

    public void run() {
        PSRCommHandler tch;
        serverSocket=null;
        try {
            tcpComm.handleDebug("Opening tcp server socket on port 24");
            // If the port cannot be bound, serverSocket stays null, the loop is skipped and run
            // goes straight to cleanup with whatever the list holds.
            serverSocket = new ServerSocket(24);
        } catch (IOException e) {
            tcpComm.handleDebug("Could not listen on port 24");
        }
        while(listening && serverSocket!=null){
            tcpComm.handleDebug("accepting connections");

            try {
                // The handler is added before it is started, so the removal its thread makes on
                // exit cannot come before the add, and the count reported includes it.
                tch=new PSRCommHandler(
                        serverSocket.accept(),this);
                //keep a list of connections so we can sever them all
                connections.add(tch);
                tch.start();
                tcpComm.displayConnectionCount(connections.size());
                tcpComm.handleDebug("connection to "+tch.socket.getInetAddress().toString()+" accepted");
            }
            catch (IOException e) {
                // An IOException while listening is still true loops back to accept. After
                // stopRunning it ends the loop.
                tcpComm.handleDebug("Interrupted while awaiting conection.  Server "+(listening?"restarting.":"shutting down."));
            }
        }
        //close out all connections
        try {
            tcpComm.handleDebug("Closing sockets and streams");
            // For each handler, input, output and socket are closed in that order. The first
            // IOException skips everything left, including the server socket close.
            for (int i = 0; i < connections.size(); i++) {
                //close the open socket streams


                connections.elementAt(i).in.close();
                connections.elementAt(i).out.close();
                connections.elementAt(i).socket.close();


            }
            //forget about connections
            tcpComm.handleDebug("Forgetting connection data");

            connections.removeAllElements(); 
            tcpComm.handleDebug("Closing server socket");  
            if(serverSocket!=null)
                serverSocket.close();
        } catch (IOException e) {
            tcpComm.handleDebug("Exception encountered while closing sockets and streams");
        }
        super.run();

    }
    /**
     * Each handler calls this as its thread ends, so the count shown drops by one per client.
     */
    public void removeTCPListener(PSRCommHandler tch) {
        connections.remove(tch);
        //update the connection count
        tcpComm.displayConnectionCount(connections.size());
    }
    public void stopRunning(){
        listening=false;
        tcpComm.handleDebug("Stopping");
        // sever connections: the sockets and their streams. A handler whose socket closes removes
        // itself from connections at once, so the loop runs over a copy.
        Vector<PSRCommHandler> open = new Vector<PSRCommHandler>(connections);
        for(int i=0;i<open.size();i++){

            try {
                open.elementAt(i).socket.close();

            } catch (IOException e) {
                tcpComm.handleDebug("Exception while closing socket "+i);
            }
            // in and out are assigned only inside the handler's run, so these closes catch any
            // Exception rather than just IOException.
            try {
                open.elementAt(i).in.close();
            } catch (Exception e) {
                tcpComm.handleDebug("Exception while closing input stream "+i);

            }
            try {
                open.elementAt(i).out.close();
            } catch (Exception e) {
                tcpComm.handleDebug("Exception while closing output stream "+i);

            } 
        }
        //close the server socket
        tcpComm.handleDebug("Closing server socket"); 
        try {
            if(serverSocket!=null)
                serverSocket.close();
        } catch (IOException e) {
            tcpComm.handleDebug("Exception while closing server socket ");

        } 
        //forget all about it
        tcpComm.handleDebug("Forgetting connection data");
        connections.removeAllElements();
    }

    public void handleReceive(String msg) {
        tcpComm.handleReceive(msg);

    }
    public void handleDebug(String msg) {
        tcpComm.handleDebug(msg);

    }

    public void sendString(String msg) {
        for(int c=0;c<connections.size();c++){
            connections.elementAt(c).sendString(msg);

        }
    }

}
