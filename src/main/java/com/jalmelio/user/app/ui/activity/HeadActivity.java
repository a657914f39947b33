/*
 * Base for screens with a shared header bar. initView looks up the header, title and back views,
 * and initEvent makes the back view finish the activity. Subclasses call super.initView before
 * touching headTitle.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseActivity;

public abstract class HeadActivity extends BaseActivity {

    public RelativeLayout header;
    public TextView headTitle;
    public ImageView headBack;

    protected void initView() {
        header = findViewById(R.id.pager_head);
        // Title and back are only looked up when the layout has a pager_head view, so both stay
        // null otherwise.
        if (header != null) {
            headTitle = findViewById(R.id.pager_head_title);
            headBack = findViewById(R.id.pager_head_back);
        }
    }

    protected void initEvent() {
        super.initEvent();
        // Screens without the header have a null headBack and get no back handler.
        if (headBack != null) {
            headBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }
}
