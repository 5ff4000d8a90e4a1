/*
 * Fragment shortcuts to the request list and its empty layout. Because of view!!, any read throws
 * while the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_friend_requests
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.personal.fastread.doudou.R
val Fragment.empty_layout: EmptyLayout get() = view!!.findViewById(R.id.empty_layout)
val Fragment.recycle_view: RecyclerView get() = view!!.findViewById(R.id.recycle_view)
