/*
 * The post type comes from forward's extra, with 1 as the default. The text is trimmed and refused
 * when empty. The post goes to the club id held in CommonAppConfig's club info. On code 0 the
 * screen closes; otherwise the server's msg is shown and the text stays for another try. onDestroy
 * cancels any request still pending.
 */
package com.syveto.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.ToastUtil;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpUtil;

/**
 * Publishes a post (type 1: to the signed-in user's club feed) with ClubHttpUtil.pubUnionDynamic,
 * action "PubUnionDynamic"; closes once the server accepts it.
 */
public class ActivePubActivity extends AbsActivity implements View.OnClickListener {

    private EditText mEdit;
    private int mType;

    public static void forward(Context context, int type) {
        Intent intent = new Intent(context, ActivePubActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_pub;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(getString(R.string.club_add_active));
        mType = getIntent().getIntExtra("type", 1);
        mEdit = (EditText) findViewById(R.id.edit);
        findViewById(R.id.btn_pub).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps for which canClick returns false are dropped before any request is built.
        if (!canClick()) {
            return;
        }
        String content = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        // CommonAppConfig must hold club info here, because getUnion_id is called on it directly.
        ClubHttpUtil.pubUnionDynamic(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), mType, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 counts as accepted; any other code keeps the screen open with the
                // server's message.
                if (code == 0) {
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled by the PUB_UNION_DYNAMIC tag, so a reply that arrives after the screen is gone
        // does not call finish or show a toast.
        ClubHttpUtil.cancel(ClubHttpUtil.PUB_UNION_DYNAMIC);
        super.onDestroy();
    }
}
