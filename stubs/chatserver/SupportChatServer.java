// Stand-in for the support chat server, which is not rebuilt. It listens on a port of this machine
// for the SmartFox stand-in's requests, logs users in, and answers the chat commands from the
// welcome and records that whoever starts it gives it.
package chatserver;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.BaseRequest;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;

public class SupportChatServer {
	private final String welcome;
	private final Map<String, List<ISFSObject>> records = new HashMap<String, List<ISFSObject>>();
	private final Map<String, List<ISFSObject>> vipRecords = new HashMap<String, List<ISFSObject>>();
	private final Set<String> online = new HashSet<String>();
	/** The feedback of each completed conversation. */
	public final List<String> feedback = new ArrayList<String>();
	private ServerSocket server;

	/** welcome: the f_msg text, whose "_" the client replaces by the count of users online. */
	public SupportChatServer(String welcome) {
		this.welcome = welcome;
	}

	public synchronized void addRecord(String user, ISFSObject record, boolean vip) {
		Map<String, List<ISFSObject>> map = vip ? vipRecords : records;
		if (!map.containsKey(user)) {
			map.put(user, new ArrayList<ISFSObject>());
		}
		map.get(user).add(record);
	}

	/** Listens on a free port of this machine and gives it. */
	public int start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket socket = server.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						}).start();
					}
				} catch (IOException closed) {
				}
			}
		}).start();
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve(Socket socket) {
		String user = null;
		try {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				BaseRequest request = (BaseRequest) in.readObject();
				SFSEvent reply = null;
				if (request instanceof LoginRequest) {
					LoginRequest login = (LoginRequest) request;
					if (login.userName == null || login.userName.isEmpty()) {
						reply = new SFSEvent(SFSEvent.LOGIN_ERROR, "errorMessage", "empty user name");
					} else {
						user = login.userName;
						online(user, true);
						reply = new SFSEvent(SFSEvent.LOGIN, "user", user, "zone", login.zoneName);
					}
				} else if (request instanceof ExtensionRequest && user != null) {
					String cmd = ((ExtensionRequest) request).extCmd;
					ISFSObject answer = answer(user, cmd, request.params);
					if (answer != null) {
						reply = new SFSEvent(SFSEvent.EXTENSION_RESPONSE, "cmd", cmd, "params", answer);
					}
				} else if (BaseRequest.LOGOUT.equals(request.type)) {
					online(user, false);
					user = null;
					reply = new SFSEvent(SFSEvent.LOGOUT);
				}
				if (reply != null) {
					out.writeObject(reply);
					out.reset();
					out.flush();
				}
			}
		} catch (Exception closed) {
			online(user, false);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private synchronized void online(String user, boolean in) {
		if (in) {
			online.add(user);
		} else {
			online.remove(user);
		}
	}

	private synchronized ISFSObject answer(String user, String cmd, ISFSObject params) {
		ISFSObject answer = new SFSObject();
		if ("alice.message.restore.context".equals(cmd)) {
			answer.putUtfString("f_msg", welcome);
			answer.putInt("f_msg_c_num", online.size());
			answer.putSFSArray("msgs", array(records.get(user)));
			answer.putSFSArray("vipMsgs", array(vipRecords.get(user)));
		} else if ("chat.vip.record".equals(cmd)) {
			answer.putSFSArray("vipMsgs", array(vipRecords.get(user)));
		} else if ("alice.message.complete".equals(cmd)) {
			feedback.add(params.getUtfString("feedback"));
			records.remove(user);
			vipRecords.remove(user);
		} else {
			return null;
		}
		return answer;
	}

	private static SFSArray array(List<ISFSObject> list) {
		SFSArray array = new SFSArray();
		if (list != null) {
			for (ISFSObject record : list) {
				array.addSFSObject(record);
			}
		}
		return array;
	}
}
