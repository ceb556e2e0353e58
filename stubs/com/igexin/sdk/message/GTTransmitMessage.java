// Stand-in for the push SDK's pass-through message, which no registry serves: it holds the
// payload bytes it is built with.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
