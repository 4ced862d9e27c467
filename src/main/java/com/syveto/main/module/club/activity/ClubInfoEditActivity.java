/*
 * Edits the current club's name, intro and avatar, reading them from and writing them back to the
 * global club info in CommonAppConfig. main() prefills both fields and the avatar and wires
 * ProcessImageUtil, so a picked or captured image is shown at once and uploaded; the avatar URL
 * returned by the server is then stored in the cached club info. Saving checks both trimmed
 * fields, sends them, and on code 0 updates the cache and finishes. editClick() opens the
 * camera-or-album choice for the avatar button.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.glide.ImgLoader;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.ImageResultCallback;
import com.syveto.common.utils.DialogUitl;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ProcessImageUtil;
import com.syveto.common.utils.ToastUtil;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;

import java.io.File;

/**
 * 编辑工会
 */
public class ClubInfoEditActivity extends AbsActivity implements View.OnClickListener {

    private ImageView mAvatar;
    private EditText mEditNameText;
    private EditText mEditIntroText;

    /**
     * Created in main() and released then nulled in onDestroy(); editAvatar() relies on it being
     * set.
     */
    private ProcessImageUtil mImageUtil;


    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_info_edit;
    }

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubInfoEditActivity.class));
    }

    @Override
    protected void main() {
        super.main();
        setTitle("公会信息");
        findViewById(R.id.btn_create).setOnClickListener(this);

        mEditNameText = (EditText) findViewById(R.id.txtEditName);
        mEditIntroText = (EditText) findViewById(R.id.txtEditIntro);
        // "" + turns a null cached value into the literal text "null" in the field.
        mEditNameText.setText("" + CommonAppConfig.getInstance().getClubInfoBean().getName());
        mEditIntroText.setText("" + CommonAppConfig.getInstance().getClubInfoBean().getIntro());

        mAvatar = findViewById(R.id.avatar);
        ImgLoader.display(mContext, CommonAppConfig.getInstance().getClubInfoBean().getAvatar(), mAvatar);

        //更新头像
        mImageUtil = new ProcessImageUtil(this);
        // The callback is set here, before any camera or album request can be made through
        // editAvatar().
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    // The new image is shown before the upload, so the view shows it even if the
                    // upload later fails.
                    ImgLoader.display(mContext, file, mAvatar);
                    ClubHttpUtil.updateUnionAvatar(file, CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                // The cached avatar changes only when the code is 0 and info is
                                // non-empty; the URL is read from the "avatar" key of info[0].
                                if (info.length > 0) {
                                    ToastUtil.show("设置头像成功");
                                    JSONObject obj = JSON.parseObject(info[0]);
                                    String avatar = obj.getString("avatar");
                                    CommonAppConfig.getInstance().getClubInfoBean().setAvatar(avatar);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure() {

            }
        });

        loadData();
    }

    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        // The image helper is released and nulled before super.onDestroy(); then pending requests
        // tagged EDIT_UNION_INFO are cancelled.
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mImageUtil = null;
        super.onDestroy();
        ClubHttpUtil.cancel(ClubHttpConsts.EDIT_UNION_INFO);
        L.e(mTag + "::onDestroy()");
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_create) {
            if (canClick()) {
                editClub();
            }
        }
    }

    public void editClick(View v) {
        // The click throttle is checked before the view id, so a rejected tap on any view returns
        // here.
        if (!canClick()) {
            return;
        }
        if (v.getId() == R.id.btn_avatar) {
            editAvatar();
        }
    }

    private void editAvatar() {
        // Items are given as string resource ids and tag is the id of the chosen item; any choice
        // other than camera opens the album.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.alumb, R.string.camera}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera();

                } else {
                    mImageUtil.getImageByAlumb();
                }
            }
        });
    }


    /**
     * 编辑公会
     */
    private void editClub() {

        // Input is trimmed first, so a name of only spaces such as "   " becomes "" and is
        // rejected with a toast.
        String name = mEditNameText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入公会名称");
            return;
        }
        String intro = mEditIntroText.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            ToastUtil.show("请输入公会描述");
            return;
        }


        // Sends the name, the intro, 0L and the union id from the global club info. Cached data is
        // updated only on code 0.
        ClubHttpUtil.editUnionInfo(name, intro, 0L, CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("编辑公会信息成功");
                    // The intro is read from the field again when the reply arrives, while the
                    // name is the value captured at send time. Text typed into the intro field in
                    // between is what gets cached.
                    CommonAppConfig.getInstance().getClubInfoBean().setIntro(mEditIntroText.getText().toString().trim());
                    CommonAppConfig.getInstance().getClubInfoBean().setName(name);

                    // The screen closes only on success; on failure it stays open with the server
                    // message.
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });

    }
}
