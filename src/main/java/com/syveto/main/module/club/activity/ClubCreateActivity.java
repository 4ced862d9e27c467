/*
 * Creates a club from a name and an intro through three chained asynchronous steps. First the
 * server creates the union, then the IM service creates a chat group with the same name. Finally a
 * second server call stores the name, the intro and the new group id against the union id. The
 * name, intro and union id are kept in fields because the nested callbacks read them.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.im.android.api.callback.CreateGroupCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ProcessImageUtil;
import com.syveto.common.utils.ToastUtil;
import com.syveto.im.utils.ImMessageUtil;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;

/**
 * 创建公会
 */

public class ClubCreateActivity extends AbsActivity implements View.OnClickListener {

    private EditText mEditNameText;
    private EditText mEditIntroText;
    private ProcessImageUtil mImageUtil;
    private String mGroupName ;
    private String mIntro ;
    private long mUnionid;

    public static void forward(Context c) {
        c.startActivity(new Intent(c, ClubCreateActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_create;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("创建公会");

        mGroupName = "";
        findViewById(R.id.btn_create).setOnClickListener(this);
        mEditNameText = (EditText) findViewById(R.id.txtEditName);
        mEditIntroText = (EditText) findViewById(R.id.txtEditIntro);
        loadData();
    }


    public void loadData() {

    }

    public void editClick(View view) {
        if (!canClick()) {
            return;
        }
    }

    /**
     * The name is trimmed and must not be empty, so a name made only of whitespace is rejected
     * with a toast; the intro may be empty. createUnion is sent with first argument 1 and the name
     * only, and the intro goes out later in the editUnionInfo call.
     */
    private void createClub(){

        mGroupName = mEditNameText.getText().toString().trim();
        if (TextUtils.isEmpty(mGroupName)) {
            ToastUtil.show("请输入公会名称");
            return;
        }
        mIntro = mEditIntroText.getText().toString().trim();
        ClubHttpUtil.createUnion(1, mGroupName, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code == 0){
                    JSONObject object = JSON.parseObject(info[0]);
                    // Reads the new union id from the "union_id" field of info[0] and keeps it for
                    // the later edit call.
                    mUnionid = object.getInteger("union_id");
                    ToastUtil.show("创建公会成功");
                    ImMessageUtil.getInstance().createGroup(mGroupName, mGroupName,new CreateGroupCallback(){
                        @Override
                        public void gotResult(int status, String msg, long groupId) {
                            // Only a successful group creation (status 0) sends the edit call that
                            // links the group id to the union, and the edit's result is ignored.
                            // The screen closes either way, without waiting for the edit response.
                            if(status == 0){
                                    ClubHttpUtil.editUnionInfo(mGroupName, mIntro, groupId, mUnionid, new HttpCallback() {
                                            @Override
                                            public void onSuccess(int code, String msg, String[] info) {
                                            }
                                        });
                            }
                            finish();
                        }
                    });

                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (!canClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.btn_create) {
            createClub();
        }
    }

    @Override
    protected void onDestroy() {
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mImageUtil = null;
        super.onDestroy();
        // Cancels any pending create-union request once the screen is destroyed.
        ClubHttpUtil.cancel(ClubHttpConsts.CREATE_UNION);
        L.e(mTag + "::onDestroy()");
    }
}
