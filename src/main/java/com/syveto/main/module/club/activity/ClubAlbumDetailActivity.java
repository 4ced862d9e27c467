/*
 * Shows the photos of one album, whose id arrives as the albumId extra, in a two-column paged
 * grid, and lets the user add and delete photos. Photos come from the camera through
 * ProcessImageUtil or from ChooseImageActivity as an activity result. Both paths upload the files
 * with UploadQnImpl, join the returned remote names with semicolons, post them with
 * uploadAlbumPhoto, and reload the list on code 0. Tapping a photo opens ImagePreviewDialog over
 * the whole list, and a long press flips every delete flag. mUploadStrategy is created lazily and
 * shared by both paths. onDestroy releases the image helper and cancels the upload and the tagged
 * requests.
 */
package com.syveto.main.module.club.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.activity.ChooseImageActivity;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.custom.ItemDecoration;
import com.syveto.common.dialog.ImagePreviewDialog;
import com.syveto.common.glide.ImgLoader;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.ImageResultCallback;
import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.common.upload.UploadBean;
import com.syveto.common.upload.UploadCallback;
import com.syveto.common.upload.UploadQnImpl;
import com.syveto.common.upload.UploadStrategy;
import com.syveto.common.utils.DialogUitl;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ProcessImageUtil;
import com.syveto.common.utils.ToastUtil;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.adapter.ClubAlbumDetailAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 公会管理-相册详情
 */
public class ClubAlbumDetailActivity extends AbsActivity implements OnItemClickListener<ClubInfoBean.ClubAlbumItemInfoBean>
        , View.OnClickListener, ClubAlbumDetailAdapter.ActionListener {

    /**
     * Compared in onActivityResult to recognise the result coming back from ChooseImageActivity.
     */
    public static final int REQUEST_PHOTO_LIST = 100;    // 选择图片的请求码

    /**
     * Grid list paging this album's photos; loadData does nothing until main assigns it.
     */
    private CommonRefreshView mRefreshView;
    /**
     * Created lazily by the data helper. The preview, delete and long-press callbacks all read its
     * current list.
     */
    private ClubAlbumDetailAdapter mAdapter;
    /**
     * Set by onItemDelete but not read by its callbacks, which use the bean and position of their
     * own call.
     */
    protected ClubInfoBean.ClubAlbumItemInfoBean mDeleteBean;
    protected int mDeletePosition;

    /**
     * Read from the albumId extra in main, 0 when the extra is absent. Listing and uploading both
     * send it.
     */
    private int mAlbumId;
    /**
     * Built on the first upload from either path and reused after that; cancelled and cleared in
     * onDestroy.
     */
    private UploadStrategy mUploadStrategy;
    /**
     * Camera helper built in main; released and set to null in onDestroy.
     */
    private ProcessImageUtil mImageUtil;


    /**
     * 跳转到当前页面
     * @param context
     * @param albumId 相册id
     */
    public static void forward(Context context, int albumId) {
        Intent intent = new Intent(context, ClubAlbumDetailActivity.class);
        // The key must match the getIntExtra call in main, or the id arrives as 0.
        intent.putExtra("albumId",albumId);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_album_detail;
    }

    @Override
    protected void main() {
        super.main();
        // Read first, so it is set before the data helper below can request any page.
        mAlbumId = getIntent().getIntExtra("albumId",0);
        setTitle("\u76f8\u518c\u5185\u5bb9");
        findViewById(R.id.btn_upload).setOnClickListener(this);

        // Role ids of 5 or more hide the upload button; lower ids show it.
        if (CommonAppConfig.getInstance().getClubInfoBean().getRole_id() >= 5){
            findViewById(R.id.btn_upload).setVisibility(View.GONE);
        }else {
            findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);
        }
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Two columns, vertical, not reversed. The decoration only sets item offsets and draws
        // nothing.
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 5, 0);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.ClubAlbumItemInfoBean>() {

            @Override
            public RefreshAdapter<ClubInfoBean.ClubAlbumItemInfoBean> getAdapter() {
                // Built once on first request and reused by every later refresh.
                if (mAdapter == null) {
                    mAdapter = new ClubAlbumDetailAdapter(mContext);
                    mAdapter.setActionListener(ClubAlbumDetailActivity.this); // 删除照片
                    mAdapter.setOnItemClickListener(ClubAlbumDetailActivity.this); // 点击预览照片
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Requests page p of this album's photos within the union stored in the current
                // club info.
                ClubHttpUtil.getUnionAlbumPhoto(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(),
                        mAlbumId,
                        p,  callback);
            }

            @Override
            public List<ClubInfoBean.ClubAlbumItemInfoBean> processData(String[] info) {
                // Only info[0] is parsed, as a JSON photo array; an empty info array yields null.
                if (info.length > 0) {
                    return JSON.parseArray(info[0], ClubInfoBean.ClubAlbumItemInfoBean.class);
                }
                return null;
            }

            // The four result hooks are empty, so nothing extra runs after a refresh or load-more.
            @Override
            public void onRefreshSuccess(List<ClubInfoBean.ClubAlbumItemInfoBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.ClubAlbumItemInfoBean> list, int listCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });

        // 上传照片到七牛云
        mImageUtil = new ProcessImageUtil(this);
        // Receives the result of getImageByCamera from uploadPhoto. A null file is ignored and
        // nothing is uploaded.
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    // The single file goes into a list so it can take the same batch upload shape
                    // as gallery picks.
                    List<File> list = new ArrayList<>();
                    list.add(file);
                    // Shared with the gallery path, so whichever path runs first creates it.
                    if (mUploadStrategy == null) {
                        mUploadStrategy = new UploadQnImpl(mContext);
                    }
                    List<UploadBean> beans = new ArrayList<>();
                    for (File f : list) {
                        beans.add(new UploadBean(f, 0));
                    }
                    mUploadStrategy.upload(beans, true, new UploadCallback() {
                        // 文件上传回调
                        @Override
                        public void onFinish(List<UploadBean> list, boolean success) {
                            // A failed upload has no remote name to post, so nothing is saved.
                            if (!success) {
                                ToastUtil.show("\u4e0a\u4f20\u7167\u7247\u5931\u8d25");
                                return;
                            }
                            // Example: remote names a.jpg and b.jpg build a.jpg;b.jpg; and the
                            // trim below leaves a.jpg;b.jpg.
                            StringBuilder sb = new StringBuilder();
                            for (UploadBean bean: list){
                                sb.append(bean.getRemoteFileName());
                                sb.append(";");
                            }
                            String str = sb.toString();
                            // The length check keeps substring from getting an end of -1 when the
                            // list is empty.
                            if (str.length() > 0) {
                                str = str.substring(0, str.length() - 1);// 去掉多余的;号
                            }

                            // 公会相册上传图片
                            ClubHttpUtil.uploadAlbumPhoto(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(),
                                    mAlbumId,str,
                                    new HttpCallback() {

                                        @Override
                                        public void onSuccess(int code, String msg, String[] info) {
                                            // Only code 0 shows a toast and reloads; other codes
                                            // show nothing.
                                            if (code == 0){
                                                ToastUtil.show("\u4e0a\u4f20\u7167\u7247\u6210\u529f");
                                                loadData(); // 保存图片成功后刷新
                                            }
                                        }
                                    }
                            );
                        }
                    });
                }
            }

            // Camera failures show nothing to the user.
            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * 后台加载数据
     */
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }


    /**
     * 弹出选择图片弹窗进行图片的选择或拍摄
     */
    private void uploadPhoto(){
        // Items are string resource ids. The callback compares tag with R.string.camera, and any
        // other tag opens the gallery picker.
        Integer[] items = new Integer[]{R.string.alumb, R.string.camera};
        DialogUitl.showStringArrayDialog(mContext, items, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) { // 通过其他应用调用照相机进行拍摄
                    // The captured file comes back through the ImageResultCallback set in main.
                    mImageUtil.getImageByCamera(false);

                } else {
                    Intent intent = new Intent(mContext, ChooseImageActivity.class); // 调取自定义的相册
                    // The picked paths come back in onActivityResult under REQUEST_PHOTO_LIST.
                    startActivityForResult(intent, REQUEST_PHOTO_LIST);
                }
            }
        });

    }


    /**
     * 相册选择图片以后来到此处
     * 取消本地图片选择以后来到此处
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK, for any request code, shows the cancel toast. An OK
        // result with another request code does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PHOTO_LIST) {
                // Paths arrive in the chooseImage string list extra. Each becomes a File, and all
                // of them go up in one batch.
                ArrayList<String> pathList = intent.getStringArrayListExtra("chooseImage");
                List<File> list = new ArrayList<>();
                for (String path : pathList) {
                    list.add(new File(path));  // 接收来自ChooseImageActivity传递的数据
                }

                // Same lazy creation as the camera path, sharing one strategy.
                if (mUploadStrategy == null) {
                    mUploadStrategy = new UploadQnImpl(mContext);
                }
                List<UploadBean> beans = new ArrayList<>();
                for (File f : list){
                    beans.add(new UploadBean(f, 0));
                }
                mUploadStrategy.upload(beans, true, new UploadCallback() {

                    // 文件上传回调
                    @Override
                    public void onFinish(List<UploadBean> list, boolean success) {
                        // As on the camera path, a failed upload posts nothing.
                        if (!success) {
                            ToastUtil.show("\u4e0a\u4f20\u7167\u7247\u5931\u8d25");
                            return;
                        }
                        // Joins the remote names as on the camera path: two names a and b give a;b
                        // after the trim.
                        StringBuilder sb = new StringBuilder();
                        for (UploadBean bean: list){
                            sb.append(bean.getRemoteFileName());
                            sb.append(";");
                        }
                        String str = sb.toString();
                        // Guards the trim so an empty list leaves an empty string instead of
                        // failing.
                        if (str.length() > 0) {
                            str = str.substring(0, str.length() - 1);// 去掉多余的;号
                        }

                        // 公会相册上传图片
                        ClubHttpUtil.uploadAlbumPhoto(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(),
                                mAlbumId,str,
                                new HttpCallback() {

                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        // Code 0 toasts and reloads; other codes show nothing.
                                        if (code == 0){
                                            ToastUtil.show("\u4e0a\u4f20\u7167\u7247\u6210\u529f");
                                            loadData(); // 照片保存至服务器成功后刷新
                                        }
                                    }
                                }
                        );
                    }
                });

            }
        }else {
            ToastUtil.show("\u53d6\u6d88\u9009\u62e9");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the photo list each time the screen resumes.
        loadData();
        L.e(mTag + "::onResume()");

    }

    @Override
    protected void onDestroy() {
        // The camera helper is released before the base teardown and dropped afterwards.
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mImageUtil = null;

        super.onDestroy();
        // Cancels the photo-list and photo-delete requests by tag, then any upload still in
        // progress.
        ClubHttpUtil.cancel(ClubHttpConsts.UNION_ALBUM_PHOTO);
        ClubHttpUtil.cancel(ClubHttpConsts.DEL_ALBUM_PHOTO);
        if (mUploadStrategy != null) {
            mUploadStrategy.cancelUpload();
        }
        mUploadStrategy = null;
        L.e(mTag + "::onDestroy()");
    }


    /**
     * 上传照片
     * @param view
     */
    @Override
    public void onClick(View view) {
        // canClick rejects a second tap that comes too soon.
        if (!canClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_upload) {
            uploadPhoto(); // 弹出相册选择和调取照相机按钮
        }
    }


    /**
     * 点击列表项 浏览图片
     * @param bean
     * @param position
     */
    @Override
    public void onItemClick(ClubInfoBean.ClubAlbumItemInfoBean bean, int position) {
        // The preview covers the whole list, opens at the tapped position and loads each image on
        // demand by index from the adapter's current list.
        ImagePreviewDialog dialog = new ImagePreviewDialog();
        dialog.setImageInfo(mAdapter.getList().size(), position, false, new ImagePreviewDialog.ActionListener() {
            @Override
            public void loadImage(ImageView imageView, int i) {
                ImgLoader.display(mContext, mAdapter.getList().get(i).getPhoto(),imageView);
            }

            @Override
            public void onDeleteClick(int p) {}
        });
        dialog.show(getSupportFragmentManager(), "ImagePreviewDialog");

        // The preview opens either way. Delete flags are cleared only when the tapped photo was in
        // delete mode.
        if (!bean.isIs_delete()) {
            return;
        }

        List<ClubInfoBean.ClubAlbumItemInfoBean> list = mAdapter.getList();
        for (ClubInfoBean.ClubAlbumItemInfoBean data : list){
            if (data.isIs_delete()){
                data.setIs_delete(false);
            }
        }
        // One full redraw, since any row's flag may have changed.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 点击列表项 删除图片
     * @param bean
     * @param position
     */
    @Override
    public void onItemDelete(ClubInfoBean.ClubAlbumItemInfoBean bean, int position) {
        // Also kept in fields; the confirm and HTTP callbacks use this call's own photo, so a
        // second delete before the first reply cannot redirect the first one.
        mDeleteBean = bean;
        mDeletePosition = position;
        String content = "\u662f\u5426\u5220\u9664\u7167\u7247";
        DialogUitl.showSimpleDarkDialog(mContext, "\u5220\u9664\u7167\u7247", content,
                true,
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Runs only after confirm, deleting by the id of the bean passed to this
                        // call.
                        ClubHttpUtil.delAlbumPhoto(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(),
                                bean.getId(),
                                new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        // Code 0 removes the photo locally without a reload. Any
                                        // other code shows the server message.
                                        if (code == 0){
                                            ToastUtil.show("\u5220\u9664\u7167\u7247\u6210\u529f\uff01");
                                            // Removal is by bean rather than by the stored
                                            // position.
                                            mAdapter.removeItem(bean);
                                        }else {
                                            ToastUtil.show(msg);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * 长按列表项 切换删除按钮的显示
     * @param bean
     * @param position
     */
    @Override
    public void onLongClick(ClubInfoBean.ClubAlbumItemInfoBean bean, int position) {

        // Example: flags [false, false, true] become [true, true, false]. A single notify then
        // redraws all rows.
        List<ClubInfoBean.ClubAlbumItemInfoBean> list = mAdapter.getList();
        for (ClubInfoBean.ClubAlbumItemInfoBean data : list) { // 每一项的删除状态取反
            if (data.isIs_delete()) {
                data.setIs_delete(false);
                continue;
            }
            data.setIs_delete(true);
        }
        mAdapter.notifyDataSetChanged();
    }
}
