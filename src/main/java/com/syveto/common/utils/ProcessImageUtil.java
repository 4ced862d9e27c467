/*
 * Attaches one invisible ResultFragment to the activity and routes every camera, album, permission
 * and generic screen request through it. Each start registers a Result under a fresh request code,
 * and the fragment calls it back when the answer arrives. Image flows end in imageResult, which
 * turns a file or null into onSuccess or onFailure.
 */
package com.syveto.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.SparseArray;

import com.syveto.common.activity.ChooseImageActivity;
import com.syveto.common.interfaces.ActivityResultCallback;
import com.syveto.common.interfaces.ImageResultCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * Gets an image from the camera or the album for an activity, through a headless fragment added
 * to it that receives the results. Also asks for permissions and starts screens for a result.
 */
public class ProcessImageUtil {

    private static final String TAG = "ProcessImageUtil";
    private FragmentActivity mActivity;
    private ResultFragment mFragment;
    private ImageResultCallback mImageResultCallback;

    public ProcessImageUtil(FragmentActivity activity) {
        mActivity = activity;
        mFragment = new ResultFragment();
        // Added with commitAllowingStateLoss so construction does not throw after the activity has
        // saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(mFragment, TAG).commitAllowingStateLoss();
    }

    public void setImageResultCallback(ImageResultCallback callback) {
        mImageResultCallback = callback;
    }

    public void getImageByCamera() {
        getImageByCamera(false);
    }

    /**
     * Takes a photo into a new file under the cache dir; on success hands that file over.
     */
    public void getImageByCamera(boolean needCrop) {
        if (mImageResultCallback != null) {
            // beforeCamera fires before the camera intent is built.
            mImageResultCallback.beforeCamera();
        }
        File dir = new File(mActivity.getCacheDir(), "camera");
        dir.mkdirs();
        // A new cache file named by the current millis is shared with the camera through the
        // package's fileprovider authority, with read and write grants. Only an OK result hands it
        // over; anything else reports failure.
        final File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mFragment.start(intent, new Result() {
            @Override
            public void onResult(boolean ok, Intent data) {
                imageResult(ok ? file : null);
            }
        });
    }

    public void getImageByAlumb() {
        getImageByAlumb(false);
    }

    /**
     * Opens the album and hands over the first chosen file.
     */
    public void getImageByAlumb(boolean needCrop) {
        mFragment.start(new Intent(mActivity, ChooseImageActivity.class), new Result() {
            @Override
            public void onResult(boolean ok, Intent data) {
                // A cancelled pick, missing data or an empty list all end as onFailure. Only the
                // first path is used.
                ArrayList<String> list = ok && data != null ? data.getStringArrayListExtra(ChooseImageActivity.CHOOSE_IMAGE) : null;
                imageResult(list == null || list.isEmpty() ? null : new File(list.get(0)));
            }
        });
    }

    private void imageResult(File file) {
        // After release the callback is null, so late image results are dropped silently.
        if (mImageResultCallback == null) {
            return;
        }
        if (file != null) {
            mImageResultCallback.onSuccess(file);
        } else {
            mImageResultCallback.onFailure();
        }
    }

    /**
     * Runs the runnable once all the permissions are granted.
     */
    public void requestPermissions(String[] permissions, Runnable runnable) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                // Any one missing permission makes it request the whole array. The runnable waits
                // in the fragment, replacing any earlier one still pending.
                mFragment.mPermissionRunnable = runnable;
                mFragment.requestPermissions(permissions, 1);
                return;
            }
        }
        runnable.run();
    }

    /**
     * Starts the screen; an OK result reaches the callback.
     */
    public void startActivityForResult(Intent intent, final ActivityResultCallback callback) {
        mFragment.start(intent, new Result() {
            @Override
            public void onResult(boolean ok, Intent data) {
                // Non-OK results are ignored, so the callback is never told about cancellation.
                if (ok) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    public void release() {
        mImageResultCallback = null;
        // The fragment is removed only while the activity is not finishing and the fragment is
        // still attached.
        if (!mActivity.isFinishing() && mFragment.isAdded()) {
            mActivity.getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
    }

    interface Result {
        void onResult(boolean ok, Intent data);
    }

    public static class ResultFragment extends Fragment {

        private final SparseArray<Result> mResults = new SparseArray<>();
        /**
         * Request codes start at 100 and rise by one per start, so each pending request has its
         * own code.
         */
        private int mNextCode = 100;
        Runnable mPermissionRunnable;

        void start(Intent intent, Result result) {
            int code = mNextCode++;
            mResults.put(code, result);
            startActivityForResult(intent, code);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Result result = mResults.get(requestCode);
            // Removed before calling back, so each Result fires at most once, and unknown codes
            // are ignored.
            mResults.remove(requestCode);
            if (result != null) {
                result.onResult(resultCode == Activity.RESULT_OK, data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // Runs only when at least one result came back and all were granted. An empty array,
            // which an interrupted request can yield, runs nothing.
            if (mPermissionRunnable != null && grantResults.length > 0) {
                mPermissionRunnable.run();
            }
            mPermissionRunnable = null;
        }
    }
}
