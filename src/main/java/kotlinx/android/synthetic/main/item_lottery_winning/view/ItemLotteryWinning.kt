/*
 * Finds the winning-text label within the given item view's own subtree.
 */
package kotlinx.android.synthetic.main.item_lottery_winning.view
import android.view.View
import android.widget.TextView
import com.renmelio.earn.fastread.doudou.R
val View.winning_text: TextView get() = findViewById(R.id.winning_text)
