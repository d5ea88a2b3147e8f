/*
 * Stand-in for the control system's master, which is a host program that commands other machines
 * and is not rebuilt here. It only lets a WDM emulator be connected and driven by hand: it listens
 * on TCP 10500 (WDMComm.tcp_port) on this machine, serves one emulator at a time, answers its
 * login, prints what it sends, and sends what is typed on standard input:
 *   string TEXT   StringSend, TEXT in NetLinx notation, e.g. string "$20,$21,$0d" or string 3*2S
 *   command TEXT  CommandSend, e.g. command XCH205
 *   on N, off N   OutputChannelOn / OutputChannelOff for channel N
 *   ping          GetMessages naming the emulator's device, answered with rGetMessages
 */
package master;

import com.evvato.WDMComm.WDMComm;
import com.evvato.WDMComm.WDMMessages;
import com.evvato.misc.NXHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class MasterStandIn extends Thread {
	ServerSocket server;
	Socket client;
	OutputStream out;
	int dev;
	int msgID;

	public static void main(String[] args) throws IOException {
		MasterStandIn master = new MasterStandIn();
		master.start();
		master.show("listening on port 10500");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			master.command(line);
		}
	}

	public MasterStandIn() throws IOException {
		server = new ServerSocket(10500, 1, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	/**
	 * Serves one emulator connection after another; split what arrives at </root>.
	 */
	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				client = s;
				out = s.getOutputStream();
				InputStream in = s.getInputStream();
				StringBuffer buff = new StringBuffer();
				byte[] data = new byte[2000];
				int n;
				while ((n = in.read(data)) > 0) {
					buff.append(new String(data, 0, n));
					while (buff.indexOf("</root>") >= 0) {
						handle(NXHelper.REMOVE_STRING(buff, "</root>").toString());
					}
				}
				show("emulator disconnected");
			} catch (IOException e) {
				show("connection ended: " + e.getMessage());
			}
			out = null;
		}
	}

	void handle(String msg) throws IOException {
		String cmd = tag(msg, "msgCmd");
		if (cmd.equals("Login")) {
			dev = NXHelper.ATOI(tag(msg, "deviceLow"));
			send(message("rLogin", "<devAllocationList><deviceFirst>" + dev
					+ "</deviceFirst><system>1</system></devAllocationList>"));
			show("login of device " + dev + " (" + tag(msg, "Client") + ")");
		} else if (cmd.equals("String")) {
			show("string " + NXHelper.renderTextAsNetLinxMixedAscii(WDMComm.decodeFromASCIIHex(tag(msg, "Data")), true));
		} else if (cmd.equals("OutputChannelOn") || cmd.equals("OutputChannelOff")) {
			show("channel " + tag(msg, "Channel") + (cmd.endsWith("On") ? " on" : " off"));
		} else if (cmd.equals("GetMessages")) {
			send(WDMMessages.pong(++msgID, dev, 1, 1));
			show("ping from the emulator, answered");
		} else if (cmd.equals("rGetMessages")) {
			show("pong");
		} else {
			show(cmd);
		}
	}

	/**
	 * One line of standard input: one message to the connected emulator.
	 */
	public void command(String line) throws IOException {
		String[] words = line.trim().split(" ", 2);
		String arg = words.length > 1 ? words[1] : "";
		if (words[0].equals("string") || words[0].equals("command")) {
			send(dataMessage(words[0].equals("string") ? "StringSend" : "CommandSend",
					NXHelper.decodeNetLinxStringFormatAuto(arg)));
		} else if (words[0].equals("on")) {
			send(WDMMessages.on(++msgID, dev, 1, 1, NXHelper.ATOI(arg)));
		} else if (words[0].equals("off")) {
			send(WDMMessages.off(++msgID, dev, 1, 1, NXHelper.ATOI(arg)));
		} else if (words[0].equals("ping")) {
			send(message("GetMessages", "<dev><device>" + dev + "</device><port>1</port><system>1</system></dev>"));
		} else {
			show("use: string TEXT | command TEXT | on N | off N | ping");
		}
	}

	/**
	 * Writes one message as it stands to the connected emulator.
	 */
	public void send(String msg) throws IOException {
		if (out == null) {
			show("no emulator connected");
		} else {
			out.write(msg.getBytes());
			out.flush();
		}
	}

	protected void show(String line) {
		System.out.println(line);
	}

	public String message(String cmd, String body) {
		return "<root><messageHeader><msgID>" + (++msgID) + "</msgID><msgCmd>" + cmd
				+ "</msgCmd></messageHeader><messageBody>" + body + "</messageBody></root>";
	}

	/**
	 * A StringSend or CommandSend carrying text as its Data.
	 */
	public String dataMessage(String cmd, String text) {
		return message(cmd, "<Data>" + WDMMessages.encodeToASCIIHex(text) + "</Data>");
	}

	static String tag(String msg, String name) {
		int s = msg.indexOf("<" + name + ">");
		int e = msg.indexOf("</" + name + ">");
		return (s < 0 || e < s) ? "" : msg.substring(s + name.length() + 2, e);
	}

	/**
	 * Stops listening and waits until the port is free again.
	 */
	public void close() throws IOException, InterruptedException {
		server.close();
		if (client != null) {
			client.close();
		}
		join(5000);
	}
}
