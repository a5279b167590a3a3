// Stand-in for CountdownView (cn.iwgang:countdownview), not served here.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：从给定的毫秒数倒数到 0，每秒显示剩余的 天 时:分:秒
 */
public class CountdownView extends TextView {

    private CountDownTimer timer;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始倒计时，millisecond 为剩余毫秒数 */
    public void start(long millisecond) {
        if (timer != null) {
            timer.cancel();
        }
        show(millisecond);
        timer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
            }
        };
        timer.start();
    }

    private void show(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long day = seconds / 86400;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        // The text here is always 天 plus hh:mm:ss. The library's view shows only the parts its XML
        // attributes turn on.
        setText(day > 0 ? day + "天" + hms : hms);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
