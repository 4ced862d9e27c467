/*
 * Lets the user name a new album for the current union, sends it with ClubHttpUtil.addUnionAlbum
 * and closes the screen on success. The create button passes a repeat-tap check and then calls
 * createAlbum. createAlbum trims the name and rejects an empty one before any request is made. A
 * non-zero reply code only shows the server message and keeps the screen open.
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
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;

/**
 * 公会管理-相册创建
 */
public class ClubAlbumCreateActivity extends AbsActivity implements View.OnClickListener{

    /**
     * Album name input, bound in main and read only by createAlbum.
     */
    private EditText mEditNameText;


    /**
     * 跳转到当前页面
     * @param context
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, ClubAlbumCreateActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_album_create;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("\u65b0\u5efa\u76f8\u518c");
        findViewById(R.id.btn_create).setOnClickListener(this);
        mEditNameText = (EditText) findViewById(R.id.txtEditName);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
        // Cancels a pending create request by its tag when the screen goes away.
        ClubHttpUtil.cancel(ClubHttpConsts.UNION_ALBUM_CREATE);

    }

    /**
     * 创建相册 校验输入参数是否合法
     */
    private void createAlbum() {

        // Trimming means a name of only spaces counts as empty and is refused below.
        String albumName = mEditNameText.getText().toString().trim();

        // 相册名称为空时
        if (TextUtils.isEmpty(albumName)) {
            ToastUtil.show("\u8bf7\u8f93\u5165\u76f8\u518c\u540d\u79f0");
            return;
        }

        // Sends the trimmed name with the union id from the current club info.
        ClubHttpUtil.addUnionAlbum(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(),
                albumName,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            ToastUtil.show("\u65b0\u5efa\u76f8\u518c\u6210\u529f");
                            // Closing returns to the calling screen; the album list reloads in its
                            // own onResume.
                            finish();
                        }else {
                            ToastUtil.show(msg);
                        }
                    }
                }
        );
    }


    /**
     * 点击创建相册
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (!canClick()) {  // 短时间内重复点击时不执行
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_create) {
            createAlbum();
        }
    }



}
