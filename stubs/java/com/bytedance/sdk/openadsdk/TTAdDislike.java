/* Stand-in for the Pangle (Toutiao) ad SDK: the "dislike" choice of an ad (see TTAdSdk for timing). */
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {
    private DislikeInteractionCallback callback;

    TTAdDislike() {
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    /** No dialog is drawn: the user's choice, onSelected(0, "Not interested"), is posted at once. */
    public void showDislikeDialog() {
        final DislikeInteractionCallback c = callback;
        if (c != null) TTAdSdk.post(() -> c.onSelected(0, "Not interested"));
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
