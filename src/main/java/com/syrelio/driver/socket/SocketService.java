/*
 * Owns one push WebSocket at a time and the reconnect loop around it. startService() can queue a
 * callback that onStartCommand() runs once. Listener callbacks arrive on OkHttp's threads, so
 * dropped() moves to the main thread before touching mWebSocket, which is only read and written
 * there.
 */
package com.syrelio.driver.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;
import com.qianxx.network.RetrofitRequestTool;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.event.MsgEvent;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps the push socket to AppConfig.WS open with the driver's token, reconnecting 3 s after a
 * drop. Its state goes on EventBus as a sticky SocketEvent.STATE; each push goes on as a
 * SocketPushContent, or as a MsgEvent for the mine page's types.
 */
public class SocketService extends Service {
    private static final long RECONNECT_DELAY = 3000;
    /**
     * Static so startService() can hand it to the running instance; a second call before
     * onStartCommand() replaces the first.
     */
    private static Runnable sOnStarted;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    private WebSocket mWebSocket;
    /**
     * Set in onDestroy() so close callbacks and pending reconnects stop instead of reopening.
     */
    private boolean mDestroyed;

    public static void startService(Context context) {
        startService(context, null);
    }

    /**
     * onStarted runs on the main thread once the service is up.
     */
    public static void startService(Context context, Runnable onStarted) {
        sOnStarted = onStarted;
        context.startService(new Intent(context, SocketService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start while connected or connecting keeps the current socket.
        if (mWebSocket == null) {
            connect();
        }
        if (sOnStarted != null) {
            mHandler.post(sOnStarted);
            sOnStarted = null;
        }
        // Asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    private void connect() {
        String token = RetrofitRequestTool.getToken(Application.getAppComponent().sp());
        Request request = new Request.Builder().url(AppConfig.WS + "/?token=" + token).build();
        mWebSocket = mClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                postState(true);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                SocketPushContent push = mGson.fromJson(text, SocketPushContent.class);
                // Types 5000 and 6001 become a MsgEvent; every other type is posted as the parsed
                // SocketPushContent.
                if (push.type == 5000 || push.type == 6001) {
                    EventBus.getDefault().post(new MsgEvent(push.type));
                } else {
                    EventBus.getDefault().post(push);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close with code 1000 before treating the socket as dropped.
                webSocket.close(1000, null);
                dropped(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                dropped(webSocket);
            }
        });
    }

    private void dropped(WebSocket webSocket) {
        postState(false);
        mHandler.post(() -> {
            // Only the current socket may reset the field and schedule a reconnect, so a second
            // callback for the same socket, or one from an old socket, does nothing.
            if (webSocket == mWebSocket && !mDestroyed) {
                mWebSocket = null;
                mHandler.postDelayed(() -> {
                    // Skips if something else has connected during the 3 s: a start during the
                    // wait finds mWebSocket null and connects at once, and this check then sees
                    // the field set.
                    if (mWebSocket == null && !mDestroyed) {
                        connect();
                    }
                }, RECONNECT_DELAY);
            }
        });
    }

    private static void postState(boolean connected) {
        EventBus.getDefault().postSticky(new SocketEvent(SocketEvent.STATE, connected ? 1 : 0, null, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before closing so the resulting onClosing or onFailure does not reconnect.
        mDestroyed = true;
        if (mWebSocket != null) {
            mWebSocket.close(1000, null);
        }
        postState(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven by startService().
        return null;
    }
}
