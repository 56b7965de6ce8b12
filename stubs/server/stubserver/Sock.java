// Stands in for the app server's WebSocket end: one connection (global, 1:1 chat or group chat).
package stubserver;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Relays text frames to State and drops itself there on close or failure.
 */
class Sock extends WebSocketListener {
    final State state;
    final String token;
    WebSocket ws;
    int user, kind, target;

    Sock(State state, String token) {
        this.state = state;
        this.token = token;
    }

    @Override
    public void onOpen(WebSocket ws, Response response) {
        this.ws = ws;
    }

    @Override
    public void onMessage(WebSocket ws, String text) {
        state.onFrame(this, text);
    }

    @Override
    public void onClosing(WebSocket ws, int code, String reason) {
        ws.close(code, null);
        state.drop(this);
    }

    @Override
    public void onFailure(WebSocket ws, Throwable t, Response response) {
        state.drop(this);
    }
}
