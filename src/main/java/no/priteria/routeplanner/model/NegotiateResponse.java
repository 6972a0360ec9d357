/*
 * Holds a connection id and the transports on offer. Each transport names itself and lists the
 * transfer formats it supports.
 */
package no.priteria.routeplanner.model;

import java.util.List;

public class NegotiateResponse {

    private String connectionId;
    private List<Transport> availableTransports;

    public String getConnectionId() {
        return connectionId;
    }

    public List<Transport> getAvailableTransports() {
        return availableTransports;
    }

    public static class Transport {
        private String transport;
        private List<String> transferFormats;

        public String getTransport() {
            return transport;
        }

        public List<String> getTransferFormats() {
            return transferFormats;
        }
    }
}
