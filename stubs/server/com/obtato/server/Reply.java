/*
 * Stand-in for the app's backend server, which can't be had: a refusal, answered as res "0" with
 * this message and an empty extra.
 */
package com.obtato.server;

/** A refused request: the envelope carries res "0" and the message. */
public class Reply extends Exception {
    public Reply(String message) {
        super(message);
    }
}
