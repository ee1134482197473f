/*
 * A ticker Runnable on a main-thread Handler calls tick once a second and reposts itself until
 * tick reports the end; setEndTime restarts the cycle, attaching restarts it and detaching removes
 * it, so a detached view stops ticking.
 */
package rennevia.my_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 倒计时：显示距结束时间的剩余时间，每秒刷新；剩 5 分钟时和到点时通知监听者。
 */
public class CustomDigitalClock extends AppCompatTextView {
    private long endTime;
    private ClockListener clockListener;
    /**
     * Makes remainFiveMinutes fire once per end time; setEndTime clears it.
     */
    private boolean fiveMinutesTold;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (tick()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ClockListener {
        void remainFiveMinutes();

        void timeEnd();
    }

    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    /** Counts down to endTime (epoch ms). */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        fiveMinutesTold = false;
        // Removing first keeps at most one pending ticker when setEndTime is called repeatedly.
        handler.removeCallbacks(ticker);
        // Draws the time at once instead of a second later; an end time already past shows
        // 00:00:00 and calls timeEnd right away.
        tick();
        if (isAttachedToWindow()) {
            handler.postDelayed(ticker, 1000);
        }
    }

    /** Shows the time left; false once it has run out. */
    private boolean tick() {
        long left = endTime - System.currentTimeMillis();
        if (left <= 0) {
            setText("00:00:00");
            if (clockListener != null) {
                clockListener.timeEnd();
            }
            return false;
        }
        // Also fires on the first tick when five minutes or less are already left.
        if (left <= 5 * 60 * 1000 && !fiveMinutesTold) {
            fiveMinutesTold = true;
            if (clockListener != null) {
                clockListener.remainFiveMinutes();
            }
        }
        long s = left / 1000;
        long days = s / 86400;
        // E.g. left 90,061,000 ms: s = 90061, days 1, hours 3661 / 3600 = 1, minutes 61 / 60 = 1,
        // seconds 1, shown as "1天01:01:01".
        String hms = String.format("%02d:%02d:%02d", (s % 86400) / 3600, (s % 3600) / 60, s % 60);
        setText(days > 0 ? days + "天" + hms : hms);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // endTime 0 means no end time was set, so nothing starts.
        if (endTime > 0) {
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
