package com.evvato.duet.tools.net.tcp;

import com.evvato.duet.tools.lang.ClassName;
import com.evvato.duet.tools.lang.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;

/**
 * This class encapsulates a socket connection.
 * You may pass a Listener class to handle asynchronous messages
 * from the socket object. The Receiver (listener) will allow to handle a read socket operation. The
 * data is stored in the m_readBuff used by the run-time loop. When the Listener is called,
 * the data is sent to the Listener and reconstructed on that side, to be processed.
 * The read is a blocking operation.
 * The parameter <b> timeout </b> may be used to set a wake-up in the event that no data is received
 * during the indicated timeout. Usually one handles socket exceptions in its application and uses heart-beat
 * messages to probe the existence of the socket on another machine, instead of wake-up from non-activity.
 * The timeout parameter can be used if one's application needs to do specific processing in cases where no
 * activity (from the other end) is anticipated/detected for a given time.
 */

public class SocketConnection extends Thread {

	/**
	 * Status codes passed to handleSocketStatus; only CONNECTED is positive.
	 */
	public static final int CONNECTED		= 1;
	public static final int TIMEOUT			= -1;
	public static final int CLOSED			= -2;
	public static final int INVALID_HOST	= -3;
	public static final int FAILED_CONNECT	= -4;

	/**
	 * Zero sets no read timeout, so reads block until data, end of stream or socket close.
	 */
	public static final int INFINITE		= 0;

	public static final String className = ClassName.getClassName(SocketConnection.class);

	// Instance variables

	private Socket m_socket						= null;
	private boolean m_connected					= false;
	private InetAddress m_addr					= null;
	private String m_addrStr					= null;
	private int m_port							= 0;
	private SocketConnectionListener m_listener	= null;
	private int m_timeout						= 0;
	private int m_bufferSize					= 1024;	// read buffer size
	private byte[] m_readBuff;
	private BufferedInputStream m_inStream;
	private BufferedOutputStream m_outStream;
	private boolean m_isRunning					= false;
	private boolean m_doConnect 				= false;
	/**
	 * Guards m_doConnect and is the monitor the socket thread waits on while disconnected.
	 */
	private Object connectLock 					= new Object();
	private boolean m_continueRunning 			= true;

	// Socket write sync (for threads)
	private Object writeSync = new Object();

	//
	// Queue access. The queue is used to send messages as the need arises.
	// The queue will send the next message based on the flag that is set when
	// a certain goal is reached (e.g. the receipt of an ACK message). This is
	// application specific

	private boolean m_okToSend	= true;
	/**
	 * Created only by initConnection, which needs a non-null listener and host; otherwise neither
	 * the queue nor the thread exist.
	 */
	private LinkedList m_queue;

	// debugging
	private int nDebug		 = Logger.LOG_ERROR;

	/**
	 * Initializes the socket connection values and starts the socket thread.
	 *
	 * @param addrStr	the host address
	 * @param port		the TCP port
	 * @param bufferSize the read buffer size (bytes)
	 * @param listener	the class implementing SocketConnectionListener interface.
	 * @param timeout	socket timeout (milli-seconds)
	 *
	 */

	public void initConnection(String addrStr, int port, int bufferSize, SocketConnectionListener listener, int timeout) {

		log(Logger.LOG_DEBUG, "initConnection(" + addrStr + ", " + port + ", " + timeout + ")");

		if (listener == null) {
			log(Logger.LOG_ERROR, "Invalid Listener");
			return;
		}

		if (addrStr == null) {
			log(Logger.LOG_ERROR, "Invalid Host address");
			return;
		}

		// create a queue every time you (re)init the connection

		m_queue = new LinkedList();

		m_addr			= null;
		m_addrStr		= addrStr;
		m_port			= port;
		m_listener		= listener;
		m_timeout		= timeout;
		m_bufferSize	= bufferSize;

		// The thread starts here but does not connect until connect() is called. A Thread can be
		// started only once, so a second initConnection on the same object throws
		// IllegalThreadStateException.
		start();
	}

	/**
	 * default constructor
	 */

	private SocketConnection() {

	}

	/**
	 * Constructor.
	 *
	 * @param addr		the InetAddress class object (host)
	 * @param port		the TCP port
	 * @param bufferSize the read buffer size (bytes)
	 * @param listener	the class implementing SocketConnectionListener interface.
	 *
	 */

	public SocketConnection(InetAddress addr, int port, int bufferSize, SocketConnectionListener listener) {

		log(Logger.LOG_DEBUG, "SocketConnection(" + addr + ", " + port + ")");
		// The address becomes a literal IP string, resolved again on the socket thread at each
		// connect.
		initConnection(addr.getHostAddress(), port, bufferSize, listener, INFINITE);

	}

	/**
	 * Constructor.
	 *
	 * @param host		the host address
	 * @param port		the TCP port
	 * @param bufferSize the read buffer size (bytes)
	 * @param listener	the class implementing SocketConnectionListener interface.
	 *
	 */

	public SocketConnection(String host, int port, int bufferSize, SocketConnectionListener listener) {

		log(Logger.LOG_DEBUG, "SocketConnection(" + host + ", " + port + ")");
		initConnection(host, port, bufferSize, listener, INFINITE);

	}

	/**
	 * Constructor.
	 *
	 * @param addr		the InetAddress host address
	 * @param port		the TCP port
	 * @param bufferSize the read buffer size (bytes)
	 * @param listener	the class implementing SocketConnectionListener interface.
	 * @param timeout	socket timeout (milli-seconds) to indicate (if aplicable) when no activity for this period
	 *					of time will trigger a wake-up. When programming the SocketConnection one can user the
	 *					Receiver.handleReceive() call as a heart-beat message boundary and skip without having to handle
	 *					wake-up calls with heart-beats.
	 *
	 */

	public SocketConnection(InetAddress addr, int port, int bufferSize, SocketConnectionListener listener, int timeout) {

		log(Logger.LOG_DEBUG, "SocketConnection(" + addr + ", " + port + ", " + timeout + ")");
		initConnection(addr.getHostAddress(), port, bufferSize, listener, timeout);

	}

	/**
	 * Constructor.
	 *
	 * @param host		the host address
	 * @param port		the TCP port
	 * @param bufferSize the read buffer size (bytes)
	 * @param listener	the class implementing SocketConnectionListener interface.
	 * @param timeout	socket timeout (milli-seconds) to indicate (if aplicable) when no activity for this period
	 *					of time will trigger a wake-up. When programming the SocketConnection one can user the
	 *					Receiver.handleReceive() call as a heart-beat message boundary and skip without having to handle
	 *					wake-up calls with heart-beats.
	 *
	 */

	public SocketConnection(String host, int port, int bufferSize, SocketConnectionListener listener, int timeout) {

		log(Logger.LOG_DEBUG, "SocketConnection(" + host + ", " + port + ", " + timeout + ")");
		initConnection(host, port, bufferSize, listener, timeout);

	}

	/**
	 * Sets the address(host) and port for this socket connection.
	 *
	 * @param host	the host address
	 * @param port	the TCP port
	 *
	 */

	public boolean setAddressAndPort(String host, int port) {

		log(Logger.LOG_DEBUG, "setAddressAndPort(" + host + ", " + port + ")");

		// Clearing m_addr makes the next connect resolve the new host; an open connection is not
		// affected.
		m_addr			= null;
		m_addrStr		= host;
		m_port			= port;

		return true;

	}

	/**
	 * Sets the address(host) and port for this socket connection.
	 *
	 * @param addr	the InetAddress host address
	 * @param port	the TCP port
	 *
	 */

	public boolean setAddressAndPort(InetAddress addr, int port) {

		log(Logger.LOG_DEBUG, "setAddressAndPort(" + addr + ", " + port + ")");

		setAddressAndPort(addr.getHostAddress(), port);

		return true;

	}


	/**
	 * Sets the timeout value
	 *
	 * @param timeout connection time out
	 * @see #connect
	 */

	public void setTimeout(int timeout) {

		log(Logger.LOG_DEBUG, "setTimeout(" + timeout + ")");

		// Applied only when the socket is created, so it takes effect on the next connection.
		m_timeout = timeout;

	}

	/**
	 * Requests a connection. The attempt is made asynchronously by the
	 * socket thread; the result is reported to the listener.
	 *
	 * @see #setTimeout
	 * @return <code>false</code> if no host is set, <code>true</code> otherwise
	 *
	 */

	public boolean connect() {

		log(Logger.LOG_DEBUG, "connect()");

		if (m_addrStr == null)
			return false;

		// queue up connection attempt

		synchronized (connectLock) {
			// An existing connection or pending request is not queued again, yet true is still
			// returned. A socket that disconnect() has closed no longer counts as a connection.
			// The notify wakes the socket thread from its 5 s wait.
			if (isConnected() || m_doConnect)
				return true;
			m_doConnect = true;
			connectLock.notify();
		}

		return true;

	}

	/**
	 * Disconnects socket.
	 *
	 */

	public void disconnect() {

		log(Logger.LOG_DEBUG, "disconnect()");

		if (m_socket != null) {
			try {
				// Streams are cleared first so write() returns false. m_connected is left as is;
				// callers clear it.
				m_inStream	= null;
				m_outStream	= null;
				m_socket.close();
				m_socket						= null;

			} catch (IOException e) {
				log(Logger.LOG_ERROR, "disconnect(): close failure");
				if (getDebugState() == Logger.LOG_DEBUG) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Checks connection state of socket.
	 *
	 * @return <code>true</code> if connected, <code>false</code> otherwise
	 */

	public boolean isConnected() {
		// Both are checked because disconnect() nulls the socket without clearing m_connected.
		return (m_socket != null && m_connected);

	}

	/**
	 * Disposes of socket connection.
	 *
	 * @see #finalize
	 */

	public void dispose() {

		log(Logger.LOG_DEBUG, "dispose()");

		// Checked at the top of the socket loop. Closing the socket makes a blocked read throw,
		// and interrupt() wakes the idle wait.
		m_continueRunning = false;

		// disconnect my connection

		if (m_connected)
			disconnect();

		// make sure we terminated the running thread

		if (m_isRunning) {
			interrupt();
			try {
				// Waits at most the read timeout plus 10 ms, e.g. 3010 ms for 3000; with INFINITE,
				// 10 ms.
				join(m_timeout + 10);
			} catch (InterruptedException e) {
				log(Logger.LOG_ERROR, "dispose(): failed to terminate socket thread");
			}
		}

	}

	/**
	 * Overridden finalize method.
	 *
	 * @see #dispose
	 */

	public void finalize() {

		log(Logger.LOG_DEBUG, "finalize()");

		dispose();

	}

	/**
	 * Runs on the socket thread. The request flag is cleared before the attempt, so a failure
	 * reports FAILED_CONNECT once and is not retried without another connect().
	 */
	private void createSocket() {

		log(Logger.LOG_DEBUG, "createSocket: creating socket");

		// reset the flag

		resetDoConnect();

		//
		// create a socket with the given parameters
		//

		try {

			log(Logger.LOG_DEBUG, "createSocket(): initializing...");

			// Blocks until connected or refused; m_timeout does not bound this, since SO_TIMEOUT
			// covers only reads.
			m_socket = new Socket(m_addr, m_port);

			//set so timeout to 0 if you don't want to wait for a specific time out
			if (m_timeout != INFINITE) m_socket.setSoTimeout(m_timeout);
			// With a timeout set, an expired read reaches run() as an InterruptedIOException.
			m_inStream	= new BufferedInputStream(m_socket.getInputStream());

			m_outStream	= new BufferedOutputStream(m_socket.getOutputStream());

			// Set only after both streams exist, so reading never starts on a half-built
			// connection.
			m_connected = true;

			log(Logger.LOG_DEBUG, "createSocket: socket created");

			if (m_listener != null)
				m_listener.handleSocketStatus(CONNECTED);

		} catch (Exception e) {

			try {

				// make sure we clean up things correctly

				m_outStream	= null;
				m_inStream	= null;
				if (m_socket != null) {
					m_socket.close();
				}
				m_socket	= null;

			} catch (IOException ex) {
				m_socket = null;
				if (getDebugState() == Logger.LOG_DEBUG) {
					ex.printStackTrace();
				}
			}

			log(Logger.LOG_ERROR, "createSocket: socket create failed");
			if (m_listener != null)
				m_listener.handleSocketStatus(FAILED_CONNECT);

			return;

		}

	}

	/**
	 * Writes the bytes to the socket
	 *
	 * @param data	byte array to write
	 * @return <code>true</code> if written successfully, <code>false</code>
	 * otherwise
	 */

	public boolean write(byte[] data) {

		try {

			// Read once, since the socket thread may clear the field at any time.
			BufferedOutputStream outStream = m_outStream;
			if (outStream == null) {
				log(Logger.LOG_ERROR, "write: Invalid output stream");
				return false;
			}

			// Serializes writes from several threads so messages do not interleave; flush pushes
			// out bytes the buffer would hold.
			synchronized(writeSync) {
				outStream.write(data);
				outStream.flush();
			}

			return true;

		} catch (IOException e) {
			log(Logger.LOG_ERROR, "write: IOException during socket write");
			if (getDebugState() == Logger.LOG_DEBUG)
				e.printStackTrace();
		}

		return false;

	}

	/**
	 * Queues message for writing to the socket. The messages will be sent
	 * as the socket thread reads the queue. Only one message is sent at
	 * a time so as to prevent un-answered requests for certain protocol-specific
	 * implementations.
	 *
	 * @param data	byte array to write
	 * @return <code>true</code> if written or queued successfully, <code>false</code>
	 * otherwise
	 */

    public boolean writeQueued(byte[] data) {

    	synchronized(m_queue) {
    		// A direct send clears m_okToSend, so later messages queue until setOKtoSendTrue().
    		// The queued path returns true even with no connection open.
    		if (m_queue.size() == 0 && m_okToSend && m_outStream != null) {
    			log(Logger.LOG_DEBUG, "writeQueued(): no queue, sending msg");
    			m_okToSend = false;
    			return write(data);
    		} else {
    			log(Logger.LOG_DEBUG, "writeQueued(): queueing message");
    			// Copied so the caller may reuse its array after this returns.
    			byte [] copy = new byte[data.length];
    			System.arraycopy(data, 0, copy, 0, data.length);
    			m_queue.add(copy);
    		}
    	}

    	return true;

    }

    /**
     * Clears or sends remaining queued messages.
     * @param send If true all messages in the queue are sent, otherwise they're discarded
     */

    public void flushQueue(boolean send) {

    	synchronized(m_queue) {
    		if (send) {
    			// Sends everything regardless of m_okToSend and leaves the flag unchanged; failed
    			// writes are dropped.
    			while (m_queue.size() > 0) {
    				byte [] data = (byte [])m_queue.removeFirst();
    				write(data);
    			}
    		} else {
    			m_queue.clear();
    		}
    	}
    }

    /**
     * Use to set the status of the queue to enable sending.
     */

    public void setOKtoSendTrue() {

    	// The socket thread sends the next queued message only after its current read returns, so
    	// with INFINITE it waits for incoming data.
    	m_okToSend = true;

    }

	/*
	 * Do connection reset in a helper function to not reset
	 * an initiated connection when re-establishing a lost or
	 * unestablished connection.
	 */
	private void resetDoConnect() {
		synchronized (connectLock) {
			m_doConnect = false;
		}
	}


	/**
	 * Thread method that will:
	 *	Read the socket stream <br>
	 *	Call the Receiver if a read has succeeded.
	 *  Check for queue write conditions
	 */

	public void run() {

		// One buffer is reused for every read. The listener gets the same array each time, only
		// the first bytesRead bytes are valid, and the next read overwrites them.
		m_readBuff = new byte[m_bufferSize];
		m_isRunning = true;

		for (;;) {
			/*
			 * If we don't continue running, we will clean up and exit this thread.
			 */
			if (!m_continueRunning)
				break;

			if (m_doConnect) {
				if (m_addrStr == null) {
					log(Logger.LOG_ERROR, "no host for connection");
					m_addr = null;
					resetDoConnect();
				}
				if (m_addr == null) {
					/*
					 * Next, try to resolve the host name.
					 */
					try {
						log(Logger.LOG_DEBUG, "run(): Getting host address...");
						// Resolution blocks the socket thread. On failure the request is dropped
						// and the listener gets INVALID_HOST.
						m_addr = InetAddress.getByName(m_addrStr);
					} catch (UnknownHostException e) {
						log(Logger.LOG_ERROR, "could not resolve host: " + m_addrStr);
						resetDoConnect();
						if (m_listener != null)
							m_listener.handleSocketStatus(INVALID_HOST);
					}
				}

				if (m_addr != null) {
					/*
					 * Connect to the service.
					 */
					log(Logger.LOG_DEBUG, "run(): Creating socket...");
					createSocket();
					// Cleared after every attempt so each connect resolves the host again.
					m_addr = null;
				}
			}
			if (m_connected) {

				try {
					/*
					 * check to see if there is something to be read on the
					 * socket
					 */
					int bytesRead = 0;
					if (m_inStream != null)
						bytesRead = m_inStream.read(m_readBuff);

					/*
					 * something was read, send it to the lister
					 */
					if (bytesRead > 0) {
						// The listener runs on the socket thread; an exception from it lands in
						// the catch below and closes the connection.
						if (m_listener != null)
							m_listener.handleReceive(bytesRead, m_readBuff);
					} else if (bytesRead <= 0) {
						/*
						 * If no data was read, then the server on the other end must have closed the
						 * socket.  Close it.
						 */
						log(Logger.LOG_DEBUG, "run(): Closing socket...");
						// read returns -1 at end of stream, taken as the peer closing; queued
						// messages are discarded.
						m_connected = false;
						disconnect();
						/*
						 * Clear messages on queue
						 */
						flushQueue(false);
						if (m_listener != null)
							m_listener.handleSocketStatus(CLOSED);
					}

				} catch (InterruptedIOException e) {
					/*
					 * socket timeout....let the user know. The input/output
					 * stream will get released automaically when the socket
					 * object is closed
					 */

					log(Logger.LOG_DEBUG, "run(): InterruptedIOException - " + e.toString());
					// A timeout also drops the connection, but the queue is kept for the next one;
					// the application must call connect() again.
					m_connected = false;
					disconnect();
					if (m_listener != null)
						m_listener.handleSocketStatus(TIMEOUT);
				} catch (Exception e) {
					/*
					 * socket has gone brain-dead....let the user know. The input/output
					 * stream will get released automaically when the socket
					 * object is closed
					 */

					System.out.println("Exception while calling handleReceive in SocketConnectionListener- " + e.toString());
					// Also reached when dispose() closes the socket under a blocked read.
					m_connected = false;
					disconnect();
					/*
					 * Clear messages on queue
					 */
					flushQueue(false);
					if (m_listener != null)
						m_listener.handleSocketStatus(CLOSED);
				}

	    		//
	    		// Check if we have any messages on the queue
	    		// to write to the socket.

				synchronized (m_queue) {
					// At most one queued message per loop pass, and only after setOKtoSendTrue().
					if (m_queue.size() > 0 && m_okToSend) {
						m_okToSend = false;
						byte [] data = (byte [])m_queue.removeFirst();
						write(data);
					}
				}
			} else {
				synchronized (connectLock) {
					try {
						// A missed notify or a stop request is noticed within 5 s.
						connectLock.wait(5000);
					} catch (InterruptedException e) {
						log(Logger.LOG_DEBUG, "run(): InterruptedException - " + e.toString());
					}
				}
			}

		} // end while

		// Lets dispose() skip the interrupt and join once the thread has ended.
		m_isRunning = false;

	}

	/**
	 * If passed in state is <code>true</code> debugging is enabled, otherwise
	 * debugging is disabled.
	 *
	 * @param bState the state of the debugging
	 */

	public void setDebug(boolean bState) {
		// Toggles only between LOG_DEBUG and LOG_ERROR; setDebugState allows any level.
		if (bState)
			nDebug = Logger.LOG_DEBUG;
		else
			nDebug = Logger.LOG_ERROR;
	}

	/**
	 * Sets the debug state.
	 *
	 * @param nState the debug state.
	 */

	public void setDebugState(int nState) {
		nDebug = nState;
	}

	/**
	 * Returns the debugging state.
	 *
	 * @return the current debug level
	 */

	public int getDebugState() {
		return nDebug;
	}

	public void log(int level, String msg) {
		// E.g. the default LOG_ERROR (1) shows only errors; LOG_INFO (3) shows info, warnings and
		// errors.
		if (getDebugState() >= level) {
			if (level == Logger.LOG_ERROR)
				Logger.error(className, "[" + m_addr + "]" + msg);
			else
				Logger.diag(className, "[" + m_addr + "]" + msg);
		}
	}


}
