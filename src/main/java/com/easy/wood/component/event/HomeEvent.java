/*
 * Event holding a string index and an int selected, which stays 0 unless given.
 */
package com.easy.wood.component.event;

public class HomeEvent {

    public HomeEvent() {
    }

    public HomeEvent(String index) {
        this.index = index;
    }

    public HomeEvent(String index, int selected) {
        this.index = index;
        this.selected = selected;
    }

    public String index;
    public int selected;

}
