/*
 * Receives an ad request once every part of it has been filled in.
 */
package app.ad.data;

public interface AdCallback {
    void onResult(AdRequest request);
}
