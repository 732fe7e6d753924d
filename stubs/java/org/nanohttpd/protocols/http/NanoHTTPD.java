// Stand-in for NanoHTTPD 3's server class (org.nanohttpd.protocols.http): hands on to nanohttpd 2.3.1 (fi.iki.elonen), adapting its sessions and responses.
package org.nanohttpd.protocols.http;

import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class NanoHTTPD {
    private final fi.iki.elonen.NanoHTTPD server;

    public NanoHTTPD(String hostname, int port) {
        server = new fi.iki.elonen.NanoHTTPD(hostname, port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
                return NanoHTTPD.this.serve(new Session(session)).toServed();
            }
        };
    }

    public abstract Response serve(IHTTPSession session);

    public void start() throws IOException {
        server.start();
    }

    public boolean isAlive() {
        return server.isAlive();
    }

    private static final class Session implements IHTTPSession {
        private final fi.iki.elonen.NanoHTTPD.IHTTPSession served;

        Session(fi.iki.elonen.NanoHTTPD.IHTTPSession served) {
            this.served = served;
        }

        @Override
        public void parseBody(Map<String, String> files) throws IOException, ResponseException {
            try {
                served.parseBody(files);
            } catch (fi.iki.elonen.NanoHTTPD.ResponseException e) {
                throw new ResponseException(e.getMessage(), e);
            }
        }

        @Override
        public Method getMethod() {
            return served.getMethod() == null ? null : Method.valueOf(served.getMethod().name());
        }

        @Override
        public String getUri() {
            return served.getUri();
        }

        @Override
        public Map<String, List<String>> getParameters() {
            return served.getParameters();
        }
    }

    /**
     * In this stub the exception carries no response status, unlike NanoHTTPD's ResponseException,
     * which holds the Status to answer with.
     */
    public static final class ResponseException extends Exception {
        public ResponseException(String message, Exception cause) {
            super(message, cause);
        }
    }
}
