package br.com.calnovex.interfaces;

/**
 * Implemented by the activity that hosts the lists; they call it before they play a video.
 */
public interface LoadRecurringAd {
    void loadRecurringAd();
}
