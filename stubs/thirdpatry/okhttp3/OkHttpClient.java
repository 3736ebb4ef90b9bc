/*
 * Wraps a standard OkHttp client for calls and web sockets; unlike OkHttp's own class, it has no
 * public constructor and its builder sets only a hostname verifier and SSL socket factory.
 */
package thirdpatry.okhttp3;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Stand-in for the room SDK's repackaged OkHttp 3 client: hands on to the served OkHttp 3. */
public class OkHttpClient implements Call.Factory, WebSocket.Factory {

    private final okhttp3.OkHttpClient client;

    OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }

    @Override
    public WebSocket newWebSocket(Request request, WebSocketListener listener) {
        return client.newWebSocket(request, listener);
    }

    public static final class Builder {

        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            builder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
