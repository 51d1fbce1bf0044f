/*
 * A marker type with no fields, so only its class can tell it apart.
 */
package com.renverex.phonelive.event;

public class EmptyEvent {
    public EmptyEvent() {
    }
}
