// Stand-in for the project's copy of RecyclerViewHelper: its item click listener, under the obfuscated name the
// callers use.
package com.dl7.recycler.a;

import android.view.View;

public interface b_2 {
    void onItemClick(View view, int position);
}
