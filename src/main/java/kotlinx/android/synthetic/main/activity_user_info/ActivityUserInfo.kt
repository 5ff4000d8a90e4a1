/*
 * Typed shortcuts from an Activity to the user-info screen's avatar, nickname editor and their
 * state labels. Each getter looks its view up by id again on every read.
 */
package kotlinx.android.synthetic.main.activity_user_info
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.personal.fastread.doudou.R
val Activity.head_view: ImageView get() = findViewById(R.id.head_view)
val Activity.head_view_state: TextView get() = findViewById(R.id.head_view_state)
val Activity.edit_nick_layer: View get() = findViewById(R.id.edit_nick_layer)
val Activity.edit_nick_name: EditText get() = findViewById(R.id.edit_nick_name)
val Activity.nick_name_state: TextView get() = findViewById(R.id.nick_name_state)
