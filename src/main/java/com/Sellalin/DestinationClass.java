package com.Sellalin;

/**
 * One destination name offered by DestinationAdapter's auto-complete list.
 */
public class DestinationClass {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
