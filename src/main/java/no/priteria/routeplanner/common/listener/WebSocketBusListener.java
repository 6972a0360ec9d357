/*
 * Receives messages from an OkHttp web socket and turns bus-position text records into updates for
 * a BusInMapListener. Each text message is split on the record separator character, and each
 * record is parsed with Gson. Only records whose target is "updateJourneyProgress" and that have
 * an update list are passed on. Close and failure events are posted to the main thread before the
 * listener is told, while busListUpdated runs on the thread that delivered the message. Binary
 * messages are only logged.
 */
package no.priteria.routeplanner.common.listener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.model.BusInMap;
import no.priteria.routeplanner.model.BusInMapUpdate;
import no.priteria.routeplanner.model.NegotiateResponse;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketBusListener extends WebSocketListener {

    private static final String TAG = WebSocketBusListener.class.getCanonicalName();
    private BusInMapListener listener;
    private Gson gson;

    public WebSocketBusListener(BusInMapListener listener) {
        this.listener = listener;
        // Dates inside records are read with a pattern that has no time zone and no fractional
        // seconds.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        Log.w(TAG, "Websocket opened. Response: " + response.toString());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        Log.i(TAG, "Websocket message received. Length: " + text.length());

        if (!text.startsWith("{}")) {
            // Messages starting with "{}" are skipped; the rest are parsed.
            List<BusInMapUpdate> updates = parseJson(text);

            if (updates != null && !updates.isEmpty()) {
                for (BusInMapUpdate update : updates) {
                    // Called once for each kept record, in the order the records appear in the
                    // message.
                    listener.busListUpdated(update.getUpdates());
                }
            }
        }
    }

    private List<BusInMapUpdate> parseJson(String responseString) {
        List<BusInMapUpdate> updateList = new ArrayList<>();
        // Records in a message are separated by the record separator character (0x1E)
        String[] jsonUpdatesList = responseString.split("\u001E");

        for(String jsonUpdate : jsonUpdatesList) {
            try {
                BusInMapUpdate update = gson.fromJson(jsonUpdate.trim(), BusInMapUpdate.class);
                // A record is kept only if it parsed to a non-null object with a non-null update
                // list and its target is exactly "updateJourneyProgress".
                if (update != null && update.getUpdates() != null && update.getTarget().equals("updateJourneyProgress")) {
                    updateList.add(update);
                }
            } catch (JsonSyntaxException e) {
                // A malformed record is skipped and parsing goes on with the next record in the
                // same message.
                e.printStackTrace();
            }
        }
        return updateList;
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        Log.i(TAG, "Websocket data message received. Length: " + bytes.size());
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        Log.i(TAG, "Websocket closing. Reason: " + reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        Log.i(TAG, "Websocket closed. Reason: " + reason);

        // Posted to the main looper so the listener can safely touch the UI.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.connectionClosed();
            }
        });
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Log.i(TAG, "Websocket failure. Stacktrace: " + t.getMessage());
        t.printStackTrace();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.connectionFailure();
            }
        });
    }

    /**
     * Of these five callbacks, this class calls only busListUpdated, connectionClosed and
     * connectionFailure.
     */
    public interface BusInMapListener {
        void initialListLoaded(List<BusInMap> busses);
        void busListUpdated(List<BusInMap> busses);
        void connectionClosed();
        void connectionFailure();
        void negotiateComplete(NegotiateResponse connectionObject);
    }
}
