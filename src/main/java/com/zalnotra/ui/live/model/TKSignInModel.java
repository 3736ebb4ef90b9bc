/*
 * Mutable holder for one sign-in. Setters fill it and getters read it back, with no checks on any
 * value.
 */
package com.zalnotra.ui.live.model;

/** A sign-in the teacher began: its id, the prompt, and how long it runs (ms). */
public class TKSignInModel {

    private String signinid;
    private String prompt;
    /**
     * Only the length is stored; nothing here counts it down.
     */
    private long timer;

    public String getSigninid() {
        return signinid;
    }

    public void setSigninid(String signinid) {
        this.signinid = signinid;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public long getTimer() {
        return timer;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }
}
