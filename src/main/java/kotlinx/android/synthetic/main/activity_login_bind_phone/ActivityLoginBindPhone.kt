/*
 * Extension properties for the bind-phone login screen's views. Each read calls findViewById on
 * the activity again, so nothing is cached and the views must exist in the activity's current
 * layout.
 */
package kotlinx.android.synthetic.main.activity_login_bind_phone
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.renmelio.personal.fastread.doudou.R
val Activity.input_phone: EditText get() = findViewById(R.id.input_phone)
val Activity.input_validation_code: EditText get() = findViewById(R.id.input_validation_code)
val Activity.send_validation_code: TextView get() = findViewById(R.id.send_validation_code)
val Activity.user_login: TextView get() = findViewById(R.id.user_login)
