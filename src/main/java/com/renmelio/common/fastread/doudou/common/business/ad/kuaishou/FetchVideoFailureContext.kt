package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener

/** What the video-failure ad's interaction listener reads from its load listener. */
interface FetchVideoFailureContext {
    val adListener: BaseAdListener?
    val adConfig: ADConfigBean
}

/** What the night-mode callback reads from its native load listener. */
interface FetchNativeContext {
    val adConfig: ADConfigBean
}
