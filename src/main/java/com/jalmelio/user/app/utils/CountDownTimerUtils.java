package com.jalmelio.user.app.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;

/**
 *    和用户交互 一般都会有 发送短信验证码 的功能
 *    防止用户恶意操作 做延迟请求
 *    因此定义本工具类
 *    基于安卓自带的定时器CountDownTimer
 *
 * @usage
 * (1)在需要调用的地方新建 , 例如:
 * timer = new CountDownTimerUtils(text, 60000, 1000);
 * (2)开启计时器
 * timer.start();
 *
 * @attention 记得在activity退出时 或者整个流程结束的时候 关闭定时器并赋值为null 例如:
 * if(timer != null){
 * timer.cancel();
 * timer = null;
 * }
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private String originalText;
    /**
     * This must be a color resource id, because onFinish resolves it with getColor. The
     * three-argument constructor keeps this default.
     */
    private int originalColor = R.color.colorGreen;

    /**
     * @param textView          使用倒计时的textView
     * @param millisInFuture    总计时长
     * @param countDownInterval 计时的时间间隔
     */
    public CountDownTimerUtils(TextView textView, int originalColor, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        // The text is captured once here and restored in onFinish. Text set on the view after
        // construction is lost.
        originalText = mTextView.getText().toString().trim();
        this.originalColor = originalColor;
    }

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        originalText = mTextView.getText().toString().trim();
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Clicks stay disabled for the whole countdown and are re-enabled in onFinish.
        mTextView.setClickable(false); //设置不可点击
        // Integer division truncates, so 59999 ms shows "59".
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新发送");  //设置倒计时时间

        //设置按钮为灰色，这时是不能点击的
        mTextView.setBackgroundColor(Color.parseColor("#cccccc"));

        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        /**
         * public void setSpan(Object what, int start, int end, int flags) {
         * 主要是start跟end，start是起始位置,无论中英文，都算一个。
         * 从0开始计算起。end是结束位置，所以处取first的话 正好是 0 1，取0-2，就是“第一”
         */
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText(originalText);
        mTextView.setClickable(true);
        // Context.getColor(int) requires API 23 or later.
        mTextView.setBackgroundColor(BaseApplication.getAppContext().getColor(originalColor));//恢复原来的背景色
    }
}
