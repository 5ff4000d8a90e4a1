package com.renmelio.common.fastread.doudou.common.business.dialog

import android.app.Dialog
import android.content.Context

/**
 * The dialog that Activity.dialog { } builds and shows.
 */
class BaseDialog(context: Context) : Dialog(context)
