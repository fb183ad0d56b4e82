package com.melbera.model.socket.entity;

import com.melbera.model.api.entity.BasicCommonParser;

/**
 * The chat server's RESPLOGIN reply; STIME is the server clock in ms.
 */
public class LoginSocketParser extends BasicCommonParser {
    /**
     * This has to be a long, since an int holds only about 24.8 days of milliseconds. It reads 0
     * when absent.
     */
    public long STIME;

    public long getSTIME() {
        return STIME;
    }

    public void setSTIME(long STIME) {
        this.STIME = STIME;
    }

}
