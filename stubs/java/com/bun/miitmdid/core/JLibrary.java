// Stand-in for the MSA OAID SDK's JLibrary (distributed outside any registry). The real entry loads the SDK's
// native part; this host has none to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
