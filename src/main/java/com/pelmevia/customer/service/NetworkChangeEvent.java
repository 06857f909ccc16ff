package com.pelmevia.customer.service;

/**
 * Posted on the EventBus, tag "global_network", each time the connection comes or goes.
 */
public class NetworkChangeEvent {
    private final boolean connected;

    public NetworkChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
