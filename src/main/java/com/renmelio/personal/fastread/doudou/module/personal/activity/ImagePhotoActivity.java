/*
 * Works as a relay: it launches the system image picker at once, hands whatever comes back
 * straight to its own caller, then closes.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Picks one picture from the album and returns it to the caller as the result's data Uri.
 */
public class ImagePhotoActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the picker is already open and its result still
        // arrives, so launching again would stack a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, and the result code and data pass through unchanged, so a
        // cancel reaches the caller as a cancel.
        setResult(resultCode, data);
        finish();
    }
}
