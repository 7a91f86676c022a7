// Stand-in for the chat SDK's ECDevice (com.yuntongxun.ecsdk), which no registry serves: an in-process
// switchboard. Accounts log in on this process; a message goes to its receiver's listener, or is kept
// for the receiver's next login.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ECDevice {

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public enum ECConnectState {
        CONNECT_FAILED,
        CONNECT_SUCCESS
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static final String TAG = "ECDevice";
    private static final Object LOCK = new Object();

    private static Context context;
    private static boolean initialized;
    /** Accounts logged in on this process, by account. */
    private static final Map<String, ECInitParams> sessions = new LinkedHashMap<String, ECInitParams>();
    /** The account of the latest login, which getECChatManager sends as and logout ends. */
    private static String current;
    /** Messages kept for accounts not logged in, oldest first (kept across unInitial, as a server would). */
    private static final Map<String, List<ECMessage>> offline = new HashMap<String, List<ECMessage>>();

    public static boolean isInitialized() {
        synchronized (LOCK) {
            return initialized;
        }
    }

    public static void initial(Context ctx, final InitListener listener) {
        if (ctx == null) {
            if (listener != null) {
                listener.onError(new IllegalArgumentException("context is null"));
            }
            return;
        }
        synchronized (LOCK) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            initialized = true;
        }
        Log.i(TAG, "initialized");
        if (listener != null) {
            listener.onInitialized();
        }
    }

    /**
     * Logs in at once inside this process and reports on the main looper, with no server
     * connection behind it, while the real SDK's login connects to its service first.
     */
    public static void login(final ECInitParams params) {
        final OnECDeviceConnectListener connect = params.getOnDeviceConnectListener();
        final ECError error;
        final List<ECMessage> kept;
        final OnChatReceiveListener receiver = params.getOnChatReceiveListener();
        synchronized (LOCK) {
            if (!initialized) {
                error = new ECError(ECError.NOT_INITIALIZED, "not initialized");
                kept = null;
            } else if (!params.validate()) {
                error = new ECError(ECError.INVALID_PARAMS, "invalid login params");
                kept = null;
            } else {
                String userid = params.getUserid();
                sessions.put(userid, params);
                current = userid;
                error = new ECError(ECError.SUCCESS, "ok");
                List<ECMessage> waiting = offline.get(userid);
                kept = waiting == null ? new ArrayList<ECMessage>() : new ArrayList<ECMessage>(waiting);
            }
        }
        final boolean ok = error.errorCode == ECError.SUCCESS;
        Log.i(TAG, "login " + params.getUserid() + ": " + error);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (connect != null) {
                    connect.onConnectState(ok ? ECConnectState.CONNECT_SUCCESS : ECConnectState.CONNECT_FAILED, error);
                }
                if (ok && receiver != null) {
                    handOffline(params.getUserid(), receiver, kept);
                }
            }
        });
    }

    /** Tells a freshly logged-in account what was kept for it, and hands over as much as it asks for. */
    private static void handOffline(String userid, OnChatReceiveListener receiver, List<ECMessage> kept) {
        receiver.onOfflineMessageCount(kept.size());
        if (kept.isEmpty()) {
            return;
        }
        int want = receiver.onGetOfflineMessage();
        List<ECMessage> given;
        if (want < 0 || want >= kept.size()) {
            given = kept;
        } else {
            given = new ArrayList<ECMessage>(kept.subList(kept.size() - want, kept.size()));
        }
        if (!given.isEmpty()) {
            synchronized (LOCK) {
                List<ECMessage> waiting = offline.get(userid);
                if (waiting != null) {
                    waiting.removeAll(given);
                    if (waiting.isEmpty()) {
                        offline.remove(userid);
                    }
                }
            }
            receiver.onReceiveOfflineMessage(given);
        }
        receiver.onReceiveOfflineMessageCompletion();
    }

    public static void logout(final OnLogoutListener listener) {
        synchronized (LOCK) {
            if (current != null) {
                sessions.remove(current);
                Log.i(TAG, "logout " + current);
                current = null;
            }
        }
        if (listener != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    /** Ends the SDK on this process: every account here is logged out; kept messages stay kept. */
    public static void unInitial() {
        synchronized (LOCK) {
            sessions.clear();
            current = null;
            initialized = false;
            context = null;
        }
        Log.i(TAG, "uninitialized");
    }

    /** A manager sending as the account logged in now; null before initial. */
    public static ECChatManager getECChatManager() {
        synchronized (LOCK) {
            return initialized ? new ECChatManager(current) : null;
        }
    }

    /**
     * Delivers straight to the receiver's listener when that account is logged in on this same
     * process, or else keeps a copy for its next login. The real SDK instead sends the message
     * through its server.
     */
    static void send(String from, ECMessage message, final ECChatManager.OnSendMessageListener listener) {
        final ECError error;
        final ECMessage sent;
        OnChatReceiveListener receiver = null;
        ECMessage delivered = null;
        synchronized (LOCK) {
            if (!initialized) {
                error = new ECError(ECError.NOT_INITIALIZED, "not initialized");
                sent = null;
            } else if (from == null || !sessions.containsKey(from)) {
                error = new ECError(ECError.NOT_LOGGED_IN, "not logged in");
                sent = null;
            } else if (message == null || message.getBody() == null
                    || message.getTo() == null || message.getTo().trim().length() == 0) {
                error = new ECError(ECError.INVALID_MESSAGE, "no receiver or no body");
                sent = null;
            } else {
                message.setFrom(from);
                message.setMsgTime(System.currentTimeMillis());
                ECInitParams to = sessions.get(message.getTo());
                receiver = to == null ? null : to.getOnChatReceiveListener();
                if (receiver != null) {
                    delivered = message.copy();
                } else {
                    List<ECMessage> waiting = offline.get(message.getTo());
                    if (waiting == null) {
                        waiting = new ArrayList<ECMessage>();
                        offline.put(message.getTo(), waiting);
                    }
                    waiting.add(message.copy());
                }
                error = new ECError(ECError.SUCCESS, receiver != null ? "delivered" : "kept for offline");
                sent = message;
            }
        }
        Log.i(TAG, "send " + message + ": " + error);
        final OnChatReceiveListener r = receiver;
        final ECMessage d = delivered;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (r != null) {
                    r.OnReceivedMessage(d);
                }
                if (listener != null) {
                    listener.onSendMessageComplete(error, sent);
                }
            }
        });
    }

    /** Runs at once when already on the main looper, else posts there: the callers touch views. */
    private static void onMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }
}
