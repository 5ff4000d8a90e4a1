/*
 * Runs a callback on a repeating daemon timer, by default every 30 000 ms. startTimer creates a
 * fresh Timer and task and fires the processor at once, then once per interval. stopTimer cancels
 * both and clears them. The interval set by setDelayMs applies only to the next start.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import java.util.Timer;
import java.util.TimerTask;

/** 监测ad间隔 */
public final class AdTimerHelper {

    public static final long DEFAULT_DELAY_MS = 30 * 1000;

    public final TimerProcessor getProcessor() {
        return this.processor;
    }

    public final void startTimer() {
        this.mTimer = new Timer(true);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A null processor is allowed; the task then just skips its run.
                AdTimerHelper.TimerProcessor processor = getProcessor();
                if (processor != null) {
                    processor.process();
                }
            }
        };
        Timer timer = mTimer;
        if (timer != null) {
            // Zero delay means the first run happens at once. A period of zero or less makes
            // schedule throw IllegalArgumentException, so setDelayMs must keep it positive.
            timer.schedule(mTimerTask, 0, mDelayMs);
        }
    }

    /** 设置请求间隔时间 */
    public final void setDelayMs(long delay) {
        mDelayMs = delay;
    }

    /**
     * 结束定时器
     */
    public final void stopTimer() {
        // Each start overwrites mTimer and mTimerTask, so stop should come before a restart for
        // the earlier timer to be cancelled.
        Timer timer = mTimer;
        if (timer != null) {
            timer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimer = null;
        mTimerTask = null;
    }

    /**
     *  定义定时器接口
     */
    public interface TimerProcessor {

        void process();
    }

    private final TimerProcessor processor;
    /** 延迟时间 */
    private long mDelayMs;
    /** 定时任务 */
    private Timer mTimer;
    /** 执行处理 */
    private TimerTask mTimerTask;

    public AdTimerHelper(TimerProcessor processor) {
        this.processor = processor;
        mDelayMs = DEFAULT_DELAY_MS;
    }
}
