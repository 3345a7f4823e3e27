/*
 * Empty marker class; receivers learn nothing except that it arrived.
 */
package com.raldevan.base.app.events;

public class ReceiveMsgEvent {
}
