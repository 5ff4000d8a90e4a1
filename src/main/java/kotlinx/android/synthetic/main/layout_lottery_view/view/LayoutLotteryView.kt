/*
 * View shortcuts into the lottery widget layout: its root, the item row, the anim_item_container
 * snapshot image, and the time and unit labels. Each lookup searches the receiver's subtree on
 * every read.
 */
package kotlinx.android.synthetic.main.layout_lottery_view.view
import android.view.View
import android.widget.FrameLayout
import com.renmelio.earn.fastread.doudou.module.makemoney.view.SnapshotImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renmelio.earn.fastread.doudou.R
val View.lottery_view_root: FrameLayout get() = findViewById(R.id.lottery_view_root)
val View.item_container: LinearLayout get() = findViewById(R.id.item_container)
val View.anim_item_container: SnapshotImageView get() = findViewById(R.id.anim_item_container)
val View.time: TextView get() = findViewById(R.id.time)
val View.time_unit: TextView get() = findViewById(R.id.time_unit)
