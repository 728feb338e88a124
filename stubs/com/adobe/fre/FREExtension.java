package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's Java API (not to be had here): an extension, which the runtime
 * initializes, asks for contexts and disposes of.
 */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
