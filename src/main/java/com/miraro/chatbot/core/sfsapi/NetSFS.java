/*
 * Wraps one SmartFox client per connect call. Commands queue in waiting until the LOGIN event.
 * Then they go out as extension requests and wait in sent, keyed by command name, for the response
 * of that name. That response is handed to the command on the main thread. State shared between
 * callers and dispatch is guarded by the instance's lock, and a reconnect moves unanswered
 * commands back to waiting.
 */
package com.miraro.chatbot.core.sfsapi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.ResponseData;
import com.miraro.chatbot.net.AbstractMsgCommand;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;

/**
 * The connection to the support chat server. Commands sent before login wait for it; each
 * response goes to the command of its name, on the UI thread.
 */
public class NetSFS implements IEventListener {
	private static final String TAG = "NetSFS";
	private static NetSFS instance;
	/** The chat server's setting: by default this machine. */
	private static String ip = "127.0.0.1";
	/**
	 * connect takes its own ip and port, so these static values serve only getIP, getPort and
	 * setServer.
	 */
	private static int port = 9933;
	/**
	 * Sent with every login as the "enterType" parameter, so it should be set before connecting.
	 */
	private static int enterType;

	private SmartFox sfs;
	private String zone;
	private boolean loggedIn;
	private final List<AbstractMsgCommand> waiting = new ArrayList<AbstractMsgCommand>();
	/**
	 * Holds one entry per name: a second command of the same name, sent before the first is
	 * answered, takes the first one's place and receives that response.
	 */
	private final Map<String, AbstractMsgCommand> sent = new HashMap<String, AbstractMsgCommand>();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public static synchronized NetSFS getInstance() {
		if (instance == null) {
			instance = new NetSFS();
		}
		return instance;
	}

	public static String getIP() {
		return ip;
	}

	public static int getPort() {
		return port;
	}

	public static void setServer(String serverIp, int serverPort) {
		ip = serverIp;
		port = serverPort;
	}

	public static void setEnterType(int type) {
		enterType = type;
	}

	/**
	 * Locks the shared instance, so it cannot interleave with send or with the guarded sections of
	 * dispatch.
	 */
	public static void connect(String ip, int port, String zone) {
		NetSFS net = getInstance();
		synchronized (net) {
			// A new connection replaces the old one; what was sent there unanswered is sent again.
			if (net.sfs != null) {
				net.sfs.disconnect();
			}
			// These join any commands still waiting and go out after the next login, in no fixed
			// order.
			net.waiting.addAll(net.sent.values());
			net.sent.clear();
			net.zone = zone;
			net.loggedIn = false;
			net.sfs = new SmartFox();
			// These are the only event types dispatch will receive from this client.
			for (String type : new String[] { SFSEvent.CONNECTION, SFSEvent.CONNECTION_LOST, SFSEvent.LOGIN,
					SFSEvent.LOGIN_ERROR, SFSEvent.LOGOUT, SFSEvent.EXTENSION_RESPONSE }) {
				net.sfs.addEventListener(type, net);
			}
			net.sfs.connect(ip, port);
		}
	}

	/**
	 * Needs an earlier connect, since sfs is null before one; the resulting LOGOUT event then
	 * disconnects.
	 */
	public static synchronized void logout() {
		getInstance().sfs.send(new LogoutRequest());
	}

	/**
	 * Before login the command only queues; it is sent once the LOGIN event arrives.
	 */
	public synchronized void send(AbstractMsgCommand command) {
		if (!loggedIn) {
			waiting.add(command);
			return;
		}
		// Recorded before sending, so a response that arrives at once still finds its command.
		sent.put(command.commandName, command);
		sfs.send(new ExtensionRequest(command.commandName, command.param));
	}

	@Override
	public void dispatch(SFSEvent event) {
		Map<String, Object> args = event.getArguments();
		String type = event.getType();
		// A connection event with success false falls through to the last branch.
		if (SFSEvent.CONNECTION.equals(type) && Boolean.TRUE.equals(args.get("success"))) {
			ISFSObject params = new SFSObject();
			params.putInt("enterType", enterType);
			String deviceId = ElvaServiceController.getInstance().getDeviceInfo().getDeviceId();
			// Logs in with the device id as the user name, an empty password and the zone given to
			// connect.
			sfs.send(new LoginRequest(deviceId, "", zone, params));
		} else if (SFSEvent.LOGIN.equals(type)) {
			synchronized (this) {
				loggedIn = true;
				for (AbstractMsgCommand command : waiting) {
					// loggedIn is already true and the lock is re-entrant, so each call sends at
					// once instead of queueing again.
					send(command);
				}
				waiting.clear();
			}
		} else if (SFSEvent.EXTENSION_RESPONSE.equals(type)) {
			final AbstractMsgCommand command;
			synchronized (this) {
				// Removing the entry means each command gets at most one response; a response with
				// no matching command is dropped.
				command = sent.remove(args.get("cmd"));
			}
			final ISFSObject params = (ISFSObject) args.get("params");
			if (command != null) {
				// Posted so that handleResponse may touch views.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						command.handleResponse(new ResponseData(params));
					}
				});
			}
		} else if (SFSEvent.LOGOUT.equals(type)) {
			Log.i(TAG, "logout");
			synchronized (this) {
				loggedIn = false;
			}
			sfs.disconnect();
		} else {
			// A failed connection, a lost one or a refused login: the waiting commands are dropped.
			Log.e(TAG, type + " " + args);
			synchronized (this) {
				loggedIn = false;
				waiting.clear();
			}
		}
	}
}
