package com.cydanex.hgrcwandroid;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Runs and tests only: the AMap search library's requests to its web service (restapi.amap.com, which
 * cannot be reached here) go to the replacement server's AmapPlaces instead, through a URL stream
 * handler factory installed once per JVM. Every other URL opens as usual.
 */
final class AmapRoute {

    private static final String HOST = "restapi.amap.com";
    /** Where the requests go now, e.g. "http://127.0.0.1:41234/amap" (read for each request). */
    private static final String TARGET = "hgrc.amapurl";
    /** An http URL with the JDK's own handler: new URLs made against it keep that handler. */
    private static URL httpBase;

    private AmapRoute() {
    }

    /** Sends the library's requests to {@code root} + "amap" (root: the replacement server, ending in "/"). */
    static synchronized void install(String root) {
        System.setProperty(TARGET, root + "amap");
        if (System.getProperty("hgrc.amaproute") != null) {
            return; // the factory is the JVM's already (one per JVM; it reads the target per request)
        }
        System.setProperty("hgrc.amaproute", "installed");
        try {
            // made before the factory exists, so they carry the JDK's own handlers
            httpBase = new URL("http://localhost/");
            URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Handler(httpBase, 80)
                    : "https".equals(protocol) ? new Handler(https, 443) : null);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Handler extends URLStreamHandler {
        private final URL base;
        private final int defaultPort;

        Handler(URL base, int defaultPort) {
            this.base = base;
            this.defaultPort = defaultPort;
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, null);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            if (HOST.equalsIgnoreCase(u.getHost())) {
                // the plain http URL of the replacement server, opened by the JDK's http handler
                HttpURLConnection inner = (HttpURLConnection) new URL(httpBase,
                        System.getProperty(TARGET) + u.getFile()).openConnection(Proxy.NO_PROXY);
                return "https".equals(u.getProtocol()) ? new Carried(u, inner) : inner;
            }
            // a URL with the same spelling that keeps the JDK's handler of this protocol
            URL same = new URL(base, u.toExternalForm());
            return proxy == null ? same.openConnection() : same.openConnection(proxy);
        }
    }

    /**
     * The HTTPS connection the library asks for (it sets its own TLS settings on it), carried over plain
     * HTTP to the replacement server: the request set on it is copied to the inner connection when it starts.
     */
    private static final class Carried extends HttpsURLConnection {
        private final HttpURLConnection inner;

        Carried(URL url, HttpURLConnection inner) {
            super(url);
            this.inner = inner;
        }

        private HttpURLConnection started() throws IOException {
            if (!connected) {
                inner.setRequestMethod(getRequestMethod());
                inner.setDoOutput(getDoOutput());
                inner.setDoInput(getDoInput());
                inner.setUseCaches(false);
                inner.setConnectTimeout(getConnectTimeout());
                inner.setReadTimeout(getReadTimeout());
                inner.setInstanceFollowRedirects(getInstanceFollowRedirects());
                for (Map.Entry<String, List<String>> header : getRequestProperties().entrySet()) {
                    for (String value : header.getValue()) {
                        inner.addRequestProperty(header.getKey(), value);
                    }
                }
                connected = true;
            }
            return inner;
        }

        @Override
        public void connect() throws IOException {
            started().connect();
        }

        @Override
        public void disconnect() {
            inner.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return started().getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return started().getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return inner.getErrorStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return started().getResponseCode();
        }

        @Override
        public String getResponseMessage() throws IOException {
            return started().getResponseMessage();
        }

        @Override
        public String getHeaderField(String name) {
            return connected ? inner.getHeaderField(name) : null;
        }

        @Override
        public String getHeaderField(int n) {
            return connected ? inner.getHeaderField(n) : null;
        }

        @Override
        public String getHeaderFieldKey(int n) {
            return connected ? inner.getHeaderFieldKey(n) : null;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return connected ? inner.getHeaderFields() : super.getHeaderFields();
        }

        @Override
        public String getCipherSuite() {
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
            throw new SSLPeerUnverifiedException("carried over plain HTTP to the replacement server");
        }
    }
}
