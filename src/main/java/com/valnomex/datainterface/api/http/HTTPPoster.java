package com.valnomex.datainterface.api.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;

/**
 * Plain HTTP requests for ValnomexApi. The response comes back unread; the caller reads and
 * closes its entity. Content encoding is left to the caller, so gzip bodies and their
 * Content-Length arrive as sent.
 */
public class HTTPPoster
{
    /** Timeout used when a caller passes -1. */
    private static final int DEFAULT_TIMEOUT_SECONDS = 30;

    /**
     * Posts params as a url-encoded form (no body when null) with the given headers.
     *
     * @param timeoutSeconds connect and read timeout, -1 for the default
     */
    public static HttpResponse doAdvPost(int timeoutSeconds, String url, HashMap params, Header[] headers)
            throws IOException
    {
        HttpPost post = new HttpPost(url);
        if (headers != null) post.setHeaders(headers);
        if (params != null) {
            ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                pairs.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
            }
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        }
        return execute(timeoutSeconds, post);
    }

    /**
     * Plain GET with no headers and the default timeout.
     */
    public static HttpResponse doGet(String url) throws IOException
    {
        return execute(-1, new HttpGet(url));
    }

    private static HttpResponse execute(int timeoutSeconds, HttpUriRequest request) throws IOException
    {
        int millis = (timeoutSeconds < 0 ? DEFAULT_TIMEOUT_SECONDS : timeoutSeconds) * 1000;
        RequestConfig config = RequestConfig.custom().setConnectTimeout(millis)
                .setSocketTimeout(millis).setConnectionRequestTimeout(millis).build();
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", TLS).build();
        // One client per request: the response keeps its connection until the caller closes it.
        return HttpClientBuilder.create().disableContentCompression().setDefaultRequestConfig(config)
                .setConnectionManager(new BasicHttpClientConnectionManager(schemes)).build().execute(request);
    }

    /**
     * https over the platform's SSL sockets, with host name checking. HttpClient's own SSL socket
     * factory cannot load next to the older copies of its classes that Android carries.
     */
    private static final LayeredConnectionSocketFactory TLS = new LayeredConnectionSocketFactory()
    {
        public Socket createSocket(HttpContext context)
        {
            return new Socket();
        }

        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                                    InetSocketAddress local, HttpContext context) throws IOException
        {
            PlainConnectionSocketFactory.getSocketFactory().connectSocket(timeout, socket, host, remote, local, context);
            return createLayeredSocket(socket, host.getHostName(), remote.getPort(), context);
        }

        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException
        {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters parameters = ssl.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            ssl.startHandshake();
            return ssl;
        }
    };
}
