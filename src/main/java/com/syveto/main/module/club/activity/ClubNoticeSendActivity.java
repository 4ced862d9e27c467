/*
 * Publishes a notice for the current union. onClick, gated by canClick(), calls sendNotice(),
 * which checks the trimmed title and content, sends both with the union id, and closes the screen
 * on code 0. When opened from the notice manage screen, that screen's onResume then reloads its
 * list.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ToastUtil;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpUtil;

/**
 * 发布公告
 */
public class ClubNoticeSendActivity extends AbsActivity implements View.OnClickListener {

    private EditText mEditNameText;
    private EditText mEditContentText;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubNoticeSendActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_notice_send;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("\u53d1\u5e03\u516c\u544a");
        findViewById(R.id.btn_create).setOnClickListener(this);
        mEditNameText = (EditText) findViewById(R.id.txtEditName);
        mEditContentText = (EditText) findViewById(R.id.txtEditIntro);
    }

    private void sendNotice() {
        // The title is checked before the content, so with both empty only the title prompt shows
        // and no request is sent.
        String title = mEditNameText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("\u8bf7\u8f93\u5165\u516c\u544a\u6807\u9898");
            return;
        }

        String content = mEditContentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("\u8bf7\u8f93\u5165\u516c\u544a\u5185\u5bb9");
            return;
        }


        // The third argument is always 0 here, and the union id is read from the shared
        // ClubInfoBean at send time.
        ClubHttpUtil.issueUnionNotice(title, content, 0, CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("\u53d1\u5e03\u516c\u544a\u6210\u529f");
                    // finish() runs only on code 0. On any other code the server message is shown
                    // and the typed text stays for another try.
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        if (v.getId() == R.id.btn_create) {
            // 发布公告
            sendNotice();
        }
    }
}
