// Stand-in for NanoHTTPD 3's Response (org.nanohttpd.protocols.http.response): wraps a nanohttpd 2.3.1 (fi.iki.elonen) response.
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

import java.io.InputStream;

public class Response {
    private final NanoHTTPD.Response served;

    private Response(NanoHTTPD.Response served) {
        this.served = served;
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, String text) {
        return new Response(NanoHTTPD.newFixedLengthResponse(status.served, mimeType, text));
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, InputStream data, long totalBytes) {
        return new Response(NanoHTTPD.newFixedLengthResponse(status.served, mimeType, data, totalBytes));
    }

    /** The nanohttpd 2.3.1 response this one wraps, for the server to send. */
    public NanoHTTPD.Response toServed() {
        return served;
    }
}
