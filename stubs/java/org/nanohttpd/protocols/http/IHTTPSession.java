// Stand-in for NanoHTTPD 3's IHTTPSession (org.nanohttpd.protocols.http): one request, as nanohttpd 2.3.1 (fi.iki.elonen) reads it.
package org.nanohttpd.protocols.http;

import org.nanohttpd.protocols.http.request.Method;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface IHTTPSession {
    void parseBody(Map<String, String> files) throws IOException, NanoHTTPD.ResponseException;

    Method getMethod();

    String getUri();

    Map<String, List<String>> getParameters();
}
