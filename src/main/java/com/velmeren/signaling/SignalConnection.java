/*
 * Wraps a client Socket for room signaling. connect builds a websocket-only socket for the stored
 * URL, registers one ListenerEx for each subscribed event name, and routes every event through
 * onRecMsg, which turns lifecycle events into RoomListener calls and passes all others on as
 * notifications. Sends go through emit with an AckEx, so each acknowledgement returns through
 * onResponse to onRoomResponse together with the caller's objects. mSocketLock guards every use of
 * mIo, and a static OkHttpClient built when the class loads supplies TLS when a secure socket is
 * requested.
 */
package com.velmeren.signaling;

import com.velmeren.signaling.io.tksocket.client.Ack;
import com.velmeren.signaling.io.tksocket.client.IO;
import com.velmeren.signaling.io.tksocket.client.Socket;
import com.velmeren.signaling.io.tksocket.emitter.Emitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.okhttp3.OkHttpClient;

public class SignalConnection {

    public static final String TAG = "SignalConnection";
    /**
     * With a null listener, both incoming events and acknowledgements are dropped without notice.
     */
    private RoomListener listener = null;
    private String mStrUrl;
    /**
     * Only these names are ever observed. Lifecycle callbacks such as onRoomConnected therefore
     * fire only if names like connect are in this array, and connect needs the array to be
     * non-null.
     */
    private String[] methods;
    private Socket mIo;
    private Object mSocketLock = new Object();
    private boolean userScureSocket = false;

    /**
     * Limits onRoomConnectionLost to one call per outage; it is cleared by connect() and by the
     * connect and disconnect events.
     */
    private boolean reconnectReported;



    public SignalConnection(String url, String[] subMessage, RoomListener rcv, boolean useScureSocket) {
        mStrUrl = url;
        listener = rcv;
        methods = subMessage;
        userScureSocket = useScureSocket;
    }

    /**
     * If preparation throws, the static block only prints the trace and this field stays null, and
     * that null is what connect then assigns as both factories.
     */
    private static OkHttpClient sOkHttpClient;
    static  {
        try {
            prepareOkHttpClient();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One keystore serves as both key material and trust store, so the client presents and trusts
     * only the certificates that keystore holds.
     */
    private static void prepareOkHttpClient() throws GeneralSecurityException, IOException {

        KeyStore keyStore = KeyStore.getInstance("JKS");
        File serverKeyStore = new File("src/test/resources/keystore.jks");
        FileInputStream serverKeyStoreFileInputStream = new FileInputStream(serverKeyStore);
        String keyStorePassphrase = "password";
        keyStore.load(serverKeyStoreFileInputStream, keyStorePassphrase.toCharArray());

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
        keyManagerFactory.init(keyStore, keyStorePassphrase.toCharArray());
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
        trustManagerFactory.init(keyStore);

        SSLContext sslContext = SSLContext.getInstance("TLSv1");
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

        sOkHttpClient= new OkHttpClient.Builder().hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Hostname checking is delegated unchanged to the default HttpsURLConnection
                // verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }).sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager)trustManagerFactory.getTrustManagers()[0]).build();
    }

    /**
     * A call while already connected does nothing; otherwise a new socket replaces mIo, and
     * listeners registered on any earlier socket are not carried over to it.
     */
    public void connect(){
        if(connected()){
            return;
        }
        // Cleared here so that the first reconnect event of this connection is reported.
        reconnectReported = false;
        IO.Options opt=new IO.Options();
//增加https请求支持
        if(userScureSocket) {
            opt.callFactory=sOkHttpClient;
            opt.webSocketFactory=sOkHttpClient;
        }
        //根据升级服务，默认全部使用websocket
        opt.transports=new String[]{"websocket"};
        opt.forceNew=false;
        // Reconnection produces the reconnect and reconnect_attempt events that onRecMsg handles.
        opt.reconnection = true;
        synchronized (mSocketLock) {
            try {
                mIo = IO.socket(mStrUrl, opt);
                XLog.i("connect = url = " + mStrUrl + " opt = " + opt.toString(), TAG,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            } catch (URISyntaxException e) {
                // A malformed URL surfaces from connect as an unchecked exception.
                throw new RuntimeException(e);

            }
            // Listeners are attached before mIo.connect() so that an early connect event is not
            // missed.
            for (int i=0;i<methods.length ;i++  ) {
                mIo.on(methods[i], new ListenerEx(methods[i], onRecMsg));
            }
            mIo.connect();
        }
    }

    /**
     * Returns false until connect has created a socket.
     */
    public boolean connected() {
        synchronized (mSocketLock) {
            if(mIo != null) {
                return mIo.connected();
            }
            return false;
        }
    }

    public void close() {
        synchronized (mSocketLock) {
            if(mIo != null) {
                mIo.close();
            }
        }
    }

    public void disconnect() {
        synchronized (mSocketLock) {
            if(mIo != null) {
                mIo.disconnect();
            }
        }
    }

    /**
     * The object rides along in the AckEx and comes back in onRoomResponse with a null user
     * argument. Nothing is sent if connect has never run.
     */
    public void sendMessage(String message, Object object, Object... args){
        synchronized (mSocketLock) {
            if(mIo != null){
                mIo.emit(message, args, new AckEx(message, object, null, onResponse));
            }
        }

    }

    /**
     * Same as sendMessage, except that userArg also reaches onRoomResponse.
     */
    public void sendMessageWithArg(String message, Object object, Object userArg, Object... args){
        synchronized (mSocketLock) {
            if(mIo != null){
                mIo.emit(message, args, new AckEx(message, object, userArg, onResponse));
            }
        }

    }

    private SignalCall onRecMsg = new SignalCall() {
        @Override
        public void call(String event, Object... args) {
            if(listener != null){
                if (event == RoomListener.EVENT_CONNECT) {
                    reconnectReported = false;
                    listener.onRoomConnected();
                } else if (event == RoomListener.EVENT_DISCONNECT) {
                    reconnectReported = false;
                    // String.valueOf turns a null reason into the text "null", but args must hold
                    // at least one element.
                    listener.onRoomDisconnected(String.valueOf(args[0]));
                } else if (event == "reconnect") {
                    // For example, three reconnect events in a row give one onRoomConnectionLost,
                    // and only a later connect or disconnect event lets the next outage be
                    // reported.
                    if(reconnectReported)
                        return;
                    reconnectReported = true;
                    listener.onRoomConnectionLost();
                } else if (event == RoomListener.RECONNECT_ATTEMPT) {
                    listener.onRoomReconnectAttempt(args);
                } else if (event == RoomListener.EVENT_CONNECT_ERROR
                        || event == RoomListener.EVENT_CONNECT_TIMEOUT
                        || event == RoomListener.EVENT_ERROR) {
                    // Connect errors, timeouts and general errors all share one callback, so the
                    // listener cannot tell them apart by method.
                    listener.onRoomConnectionError(args);
                } else {
                    listener.onRoomNotification(event, args);
                }
            }
        }
    };

    private SignalAck onResponse = new SignalAck() {
        @Override
        public void call(String event, Object[] args,  Object object, Object userData) {
            if(listener != null){
                listener.onRoomResponse(event, args, object, userData);
            }
        }
    };

    private interface SignalCall {
        void call(String event, Object... args);
    }

    private interface SignalAck {
        void call(String event, Object[] args, Object object, Object userData);
    }

    /**
     * Binds the event name to the listener, because the emitter's callback receives only the
     * arguments.
     */
    private class ListenerEx implements Emitter.Listener {

        public final SignalCall fn;
        public final String event;

        public ListenerEx(String e, SignalCall f) {
            event = e;
            fn = f;
        }

        @Override
        public void call(Object... args) {
            fn.call(event, args);
        }
    }

    /**
     * Captures the event name and the caller's objects at send time, so that the acknowledgement
     * can be matched to its send.
     */
    private class AckEx implements Ack {
        public final SignalAck fn;
        public final String event;
        public final Object object;
        public final Object userarg;


        public AckEx(String e, Object object, Object userarg, SignalAck f) {
            event = e;
            this.object = object;
            fn = f;
            this.userarg = userarg;
        }

        @Override
        public void call(Object... args) {
            fn.call(event, args, object, userarg);
        }
    }
}
