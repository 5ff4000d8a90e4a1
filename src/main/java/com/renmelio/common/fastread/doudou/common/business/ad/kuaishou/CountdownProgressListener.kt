package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.widget.ImageView
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.view.CircleProgressbar

// The close button is read when progress arrives, since the captured variable may be reassigned
internal class CountdownProgressListener(private val progressBarClose: () -> ImageView?) : CircleProgressbar.OnCountdownProgressListener {
    override fun onProgress(what: Int, progress: Int) {
        // The close button is shown only when progress reaches zero. Other values and `what` are
        // ignored.
        if (progress == 0) {
            DisplayUtils.visible(progressBarClose())
        }
    }
}
