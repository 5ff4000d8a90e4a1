/*
 * Typed shortcuts from an Activity to the lottery screen's views: the back label, the winners
 * carousel, the LotteryView and two balance texts. Every read runs findViewById again, so nothing
 * is cached.
 */
package kotlinx.android.synthetic.main.activity_lottery
import android.app.Activity
import android.widget.TextView
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.view.CarouselLayout
import com.renmelio.earn.fastread.doudou.module.makemoney.view.LotteryView
val Activity.lottery_back: TextView get() = findViewById(R.id.lottery_back)
val Activity.recycle_view_winning: CarouselLayout get() = findViewById(R.id.recycle_view_winning)
val Activity.zhuanpan: LotteryView get() = findViewById(R.id.zhuanpan)
val Activity.money: TextView get() = findViewById(R.id.money)
val Activity.gold: TextView get() = findViewById(R.id.gold)
