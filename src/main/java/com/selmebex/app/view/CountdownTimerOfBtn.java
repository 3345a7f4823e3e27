/*
 * Runs a send-code button countdown: on each tick the button is disabled and shows the seconds
 * left, and on finish it is re-enabled with the send label.
 */
package com.selmebex.app.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountdownTimerOfBtn extends CountDownTimer {

    private TextView btn;

    //参数一：倒计时的总跨度
    //参数二：倒计时的间隔
    public CountdownTimerOfBtn(long millisInFuture, long countDownInterval,TextView btn) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
    }
    @Override
    public void onFinish() {
        btn.setText("发送验证码");
        btn.setEnabled(true);
    }
    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        // Integer division floors, e.g. 59999 ms shows 59.
        btn.setText("重新发送("+millisUntilFinished/1000+")");
    }
}
