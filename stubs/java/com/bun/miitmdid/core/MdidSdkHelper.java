// Stand-in for the MSA OAID SDK's MdidSdkHelper (distributed outside any registry). The device is the host:
// it offers an OAID, made once as a random UUID and kept in the app's preferences as a device keeps its own,
// and no VAID, AAID or UDID. The listener is told at once; 0 is the success code.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        String stored = prefs.getString("oaid", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", stored).apply();
        }
        final String oaid = stored;
        listener.OnSupport(true, new IdSupplier() {
            public String getOAID() { return oaid; }
            public String getVAID() { return ""; }
            public String getAAID() { return ""; }
            public String getUDID() { return ""; }
            public void shutDown() { }
        });
        return 0;
    }
}
