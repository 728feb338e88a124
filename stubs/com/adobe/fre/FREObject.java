package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's Java API (not to be had here): a value passed between the runtime
 * and a function, here only a number.
 */
public class FREObject {
    private final int value;

    private FREObject(int value) {
        this.value = value;
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public int getAsInt() {
        return value;
    }
}
