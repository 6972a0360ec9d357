/*
 * Callbacks for when the network connection is gained or lost.
 */
package no.priteria.routeplanner.common.listener;

public interface ConnectivityChangeListener {
    void onConnected();
    void onDisconnected();
}
