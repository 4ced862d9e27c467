/*
 * Gives every screen the same start-up order in onCreate: the tag from the class's simple name,
 * the layout from getLayoutId(), the context field, then the main() hook. Because of this order,
 * subclasses can look up views inside main(). Each resume also records the activity with
 * ActivityUtil, and a per-activity click throttle is offered to subclasses.
 */
package com.syveto.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syveto.common.R;
import com.syveto.common.utils.ActivityUtil;
import com.syveto.common.utils.ClickUtil;

/**
 * Base screen: sets the layout from getLayoutId(), then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;
    protected String mTag;
    private final ClickUtil mClickUtil = new ClickUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getClass().getSimpleName();
        // Must run before main(), so that findViewById in subclasses finds this layout's views,
        // including the titleView used by setTitle.
        setContentView(getLayoutId());
        mContext = this;
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    /**
     * Shows the title in the layout's titleView.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.titleView)).setText(title);
    }

    /**
     * False when called again within 500 ms of the last accepted click.
     */
    protected boolean canClick() {
        return mClickUtil.canClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the recorded activity is updated each
        // time this screen returns.
        ActivityUtil.setCurrentActivity(this);
    }
}
