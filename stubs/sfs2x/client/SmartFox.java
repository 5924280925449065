// Stand-in for SmartFoxServer's Java client API, which is not served: it talks TCP to the server,
// requests and events crossing by Java serialization, and hands each event to its listeners.
package sfs2x.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.BaseRequest;

public class SmartFox {
	private final List<String> types = new ArrayList<String>();
	private final List<IEventListener> listeners = new ArrayList<IEventListener>();
	private Socket socket;
	private ObjectOutputStream out;

	public synchronized void addEventListener(String type, IEventListener listener) {
		types.add(type);
		listeners.add(listener);
	}

	private void dispatch(SFSEvent event) {
		List<IEventListener> found = new ArrayList<IEventListener>();
		synchronized (this) {
			for (int i = 0; i < types.size(); i++) {
				if (types.get(i).equals(event.getType())) {
					found.add(listeners.get(i));
				}
			}
		}
		for (IEventListener listener : found) {
			listener.dispatch(event);
		}
	}

	/**
	 * Connects on a thread of its own, which then reads the server's events.
	 */
	public void connect(final String host, final int port) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Socket connected;
				ObjectInputStream in;
				try {
					connected = new Socket(host, port);
					synchronized (SmartFox.this) {
						socket = connected;
						out = new ObjectOutputStream(connected.getOutputStream());
						out.flush();
					}
					in = new ObjectInputStream(connected.getInputStream());
				} catch (IOException e) {
					dispatch(new SFSEvent(SFSEvent.CONNECTION, "success", false, "errorMessage", e.toString()));
					return;
				}
				dispatch(new SFSEvent(SFSEvent.CONNECTION, "success", true));
				try {
					while (true) {
						dispatch((SFSEvent) in.readObject());
					}
				} catch (Exception e) {
					// A socket closed by disconnect raises no event here, whereas SmartFoxServer's
					// client reports it as CONNECTION_LOST.
					if (!connected.isClosed()) {
						dispatch(new SFSEvent(SFSEvent.CONNECTION_LOST, "reason", e.toString()));
					}
				}
			}
		}).start();
	}

	/**
	 * Before connect has set out, the request fails with a printed trace, whereas SmartFoxServer's
	 * client logs that it is not connected and drops the request.
	 */
	public synchronized void send(BaseRequest request) {
		try {
			out.writeObject(request);
			out.reset();
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void disconnect() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
