/*
 * Runs one embedded HTTP server bound to loopback port 8080 that answers every request with
 * content from HttpContextManager.loadContext. startInstance starts the shared instance on demand.
 * The body is parsed first so that form fields join the query parameters passed on.
 */
package cn.dalnoro.english.webview;

import java.io.IOException;
import java.util.HashMap;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.NanoHTTPD;
import org.nanohttpd.protocols.http.response.Response;

public class Http extends NanoHTTPD {
    private static final String TAG = "Http";
    private static final Http instance = new Http(8080);

    private Http(int port) {
        super("127.0.0.1", port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // A body that fails to parse is only logged; the request is still answered.
        try {
            session.parseBody(new HashMap<>());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        return HttpContextManager.loadContext(session.getMethod(), session.getUri(), session.getParameters());
    }


    @Override
    public void start() throws IOException {
        // A second start while running returns at once instead of binding the port again.
        if (isAlive()) return;
        super.start();
    }

    public static void startInstance() {
        if (null == instance || !instance.isAlive()) {
            try {
                instance.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
