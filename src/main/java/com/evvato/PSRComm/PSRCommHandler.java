/*
 * Serves one client socket on its own thread: it opens the streams, sends a greeting line, then
 * passes each received line to PSRServer.handleReceive. The session ends at end of stream, on an
 * IOException, or on a line containing "quit" in any letter case. Every ending reports the
 * disconnect and removes the handler from the server's list, which updates the count shown.
 */
package com.evvato.PSRComm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class PSRCommHandler extends Thread {
    public Socket socket = null;
    PrintWriter out;
    BufferedReader in;

    String inputLine;
    String outputLine;

    PSRServer tcpServer;

    public PSRCommHandler(Socket socket, PSRServer tcpServer) {
        super("IPSwitcherComm");
        this.socket = socket;
        this.tcpServer = tcpServer;
        tcpServer.handleDebug("connection created");
    }

    /**
     * Does nothing until run has created out, so a broadcast that arrives before then is dropped;
     * PrintWriter never throws on a failed write.
     */
    public void sendString(String msg) {
        if(out != null){
            out.println(msg);

        }

    }

    public void run() {

        try {
            // The true flag flushes each println at once, so every line reaches the client without
            // an explicit flush.
            out = new PrintWriter(socket.getOutputStream(), true);
            in = new BufferedReader(
                    new InputStreamReader(
                            socket.getInputStream()));

            out.println("Kill-a-watt v0.99");
            while ((inputLine = in.readLine()) != null) {
                System.out.println("Got this:" + inputLine);
                // For example, "please Quit now" ends the session and is not forwarded.
                if(inputLine.toUpperCase().indexOf("QUIT")>=0){
                    break;
                }
                tcpServer.handleReceive(inputLine);
            }
            out.close();
            in.close();
            socket.close();


        } catch (IOException e) {
            tcpServer.handleDebug("exception in client connection");
            try {
                socket.close();
            } catch (IOException e2) {
            }
        }
        tcpServer.handleDebug("client " + socket.getInetAddress().toString() + " disconnected");
        tcpServer.removeTCPListener(this);
    }
}
