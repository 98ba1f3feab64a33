/*
 * Event carrying one int index, which stays 0 without an argument.
 */
package com.easy.wood.component.event;

public class FindEvent {

    public FindEvent() {
    }

    public FindEvent(int index) {
        this.index = index;
    }

    public int index;

}
