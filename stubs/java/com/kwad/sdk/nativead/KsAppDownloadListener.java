/* Stand-in for the Kuaishou ad SDK: app-download progress of an ad (see KsAdSDK for timing). */
package com.kwad.sdk.nativead;

public interface KsAppDownloadListener {
    void onIdle();

    void onProgressUpdate(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
