package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's Java API (not to be had here): a function of a context.
 */
public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
