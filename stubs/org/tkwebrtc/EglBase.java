package org.tkwebrtc;

/** Stand-in for the WebRTC fork's EglBase (not served): the GL context video views render with; nothing renders here. */
public class EglBase {

    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public static class Context {
    }
}
