/*
 * Callbacks for connectivity becoming available or unavailable.
 */
package de.zalteto.procon.mobile.io;

public interface NetworkStateReceiverListener {
    void networkAvailable();

    void networkUnavailable();
}
