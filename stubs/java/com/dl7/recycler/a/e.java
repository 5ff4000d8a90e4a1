// Stand-in for the project's copy of RecyclerViewHelper: its load-more listener (OnRequestDataListener), under the
// obfuscated name the callers use.
package com.dl7.recycler.a;

public interface e {
    void onLoadMore();
}
