// Stand-in for NanoHTTPD 3's Status (org.nanohttpd.protocols.http.response): the statuses the app answers with, as nanohttpd 2.3.1's.
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

public enum Status {
    OK(NanoHTTPD.Response.Status.OK),
    NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND);

    final NanoHTTPD.Response.Status served;

    Status(NanoHTTPD.Response.Status served) {
        this.served = served;
    }
}
