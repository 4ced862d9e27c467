/*
 * Exercises the shared layer against the stub server as user 1001. Each test resets the server and
 * puts a union-1, role-1 club into the config. Small helpers turn async callbacks into one-element
 * boolean flags, and sent/rows poll those flags or a list's item count through TestEnv.waitFor.
 * list() lays out a refresh view's RecyclerView so rows bind. Uploads are checked by fetching the
 * stored bytes back from the server's /files/ path.
 */
package com.syveto.common;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syveto.TestEnv;
import com.syveto.common.activity.ChooseImageActivity;
import com.syveto.common.activity.WebViewActivity;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.upload.UploadBean;
import com.syveto.common.upload.UploadCallback;
import com.syveto.common.upload.UploadQnImpl;
import com.syveto.common.utils.DialogUitl;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.activity.ClubAlbumDetailActivity;
import com.syveto.main.module.club.activity.ClubInfoEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared layer's lists, requests, dialogs, image picking, upload and web screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {

    /**
     * Robolectric gives each test a new Application, so this field is per test.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.login("1001");
        // Set directly in the config so club screens see union 1 with role 1, the role the seed
        // gives Alice.
        ClubInfoBean club = new ClubInfoBean();
        club.setUnion_id(1);
        club.setRole_id(1);
        CommonAppConfig.getInstance().setClubInfoBean(club);
    }

    private static void waitFor(String what, Callable<Boolean> cond) {
        TestEnv.waitFor(what, cond);
    }

    private static RecyclerView list(Activity a) {
        // Measured and laid out at 480 by 800 on every call. Without a layout pass RecyclerView
        // binds no view holders and scrolling has no effect.
        RecyclerView rv = ((CommonRefreshView) a.findViewById(com.syveto.main.R.id.refreshView)).getmRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static void rows(final Activity a, final int n) {
        waitFor(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null until the screen sets it, so the null check keeps the poll
                // from throwing.
                return list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == n;
            }
        });
    }

    private static ClubAlbumDetailActivity photos(int albumId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClubAlbumDetailActivity.class).putExtra("albumId", albumId);
        return Robolectric.buildActivity(ClubAlbumDetailActivity.class, i).setup().get();
    }

    private static void sent(String what, final boolean[] done) {
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /**
     * Only onSuccess is overridden, so an error leaves the flag false and the wait times out.
     */
    private static HttpCallback flag(final boolean[] done) {
        return new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                done[0] = true;
            }
        };
    }

    private static UploadCallback flagUpload(final boolean[] done) {
        return new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean success) {
                // Takes the success value, not just completion, so a failed upload also leaves the
                // flag false.
                done[0] = success;
            }
        };
    }

    @Test
    public void refreshListPagesAndShowsEmptyText() {
        boolean[] done = {false};
        // 21 names, a to u, joined by ';'.
        ClubHttpUtil.uploadAlbumPhoto(1, 1, "a;b;c;d;e;f;g;h;i;j;k;l;m;n;o;p;q;r;s;t;u", flag(done));
        sent("21 more photos", done);
        ClubAlbumDetailActivity a = photos(1);
        // The first page shows 20 rows. The final total of 23 means the album held 2 photos before
        // the 21 were added, so the second page brings 3.
        rows(a, 20);
        list(a).scrollToPosition(19);
        // Lays the list out again after the scroll so the last row is really on screen before the
        // drag.
        list(a);
        View v = a.findViewById(com.syveto.main.R.id.refreshView);
        // All three events share down time t. The finger moves from y 600 to 100 over 100 ms, an
        // upward drag at the bottom of the list that the refresh view answers by loading the next
        // page.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 350, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        rows(a, 23);

        // Album 2 has no photos, so the refresh view shows its noData view instead of rows.
        final ClubAlbumDetailActivity empty = photos(2);
        waitFor("empty text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.noData).isShown();
            }
        });
    }

    @Test
    public void cancelledRequestDeliversNothing() throws Exception {
        boolean[] cancelled = {false};
        boolean[] later = {false};
        ClubHttpUtil.getUnionAlbumPhoto(1, 1, 1, flag(cancelled));
        // The pause lets the first request get under way before it is cancelled by its tag.
        Thread.sleep(300);
        ClubHttpUtil.cancel("GetUnionAlbumPhoto");
        // Issued after the cancel with the same tag, it still gets an answer. The check on the
        // first flag comes only after this one arrives, giving the cancelled request at least as
        // long to deliver.
        ClubHttpUtil.getUnionAlbumPhoto(1, 1, 1, flag(later));
        sent("the later request", later);
        assertFalse(cancelled[0]);

        final boolean[] error = {false};
        // Port 1 is expected to refuse connections, which must reach onError. The host is not
        // restored here; the next test's TestEnv.start resets it.
        CommonAppConfig.getInstance().setHost("http://localhost:1");
        ClubHttpUtil.getUnionAlbumPhoto(1, 1, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }

            @Override
            public void onError() {
                error[0] = true;
            }
        });
        sent("network error", error);
    }

    @Test
    public void darkDialogCancelRunsNoCallback() {
        final boolean[] confirmed = {false};
        // A dark dialog with a confirm callback. Only the cancel button is pressed.
        DialogUitl.showSimpleDarkDialog(Robolectric.buildActivity(Activity.class).setup().get(), "删除", "是否删除", true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                confirmed[0] = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel dismisses the dialog without calling onConfirmClick.
        assertFalse(dialog.isShowing());
        assertFalse(confirmed[0]);
    }

    /** Taps the avatar row, then item index of the string-array dialog (0 album, 1 camera). */
    private static ShadowActivity.IntentForResult pick(Activity a, int index) throws Exception {
        // Waits past the screen's 500 ms double-click guard, which also separates this tap from an
        // earlier pick.
        Thread.sleep(510);
        a.findViewById(com.syveto.main.R.id.btn_avatar).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container)).getChildAt(index).performClick();
        // Runs work the click posted, so the started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void avatarUploaded(final String old) {
        waitFor("avatar upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String now = CommonAppConfig.getInstance().getClubInfoBean().getAvatar();
                // A null old value accepts any stored URL. Otherwise the avatar must change to a
                // new /files/ URL.
                return now != null && now.contains("/files/") && !now.equals(old);
            }
        });
    }

    @Test
    public void albumAndCameraReturnTheirFiles() throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "b.jpg");
        // Robolectric's media provider assigns a DATA path to the new row. The test then writes a
        // three-byte file starting with 9 at that path, so the chooser lists exactly one image.
        Uri img = mApp.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Cursor c = mApp.getContentResolver().query(img, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        TestEnv.image(new File(c.getString(0)), 9);
        c.close();
        ClubInfoEditActivity a = Robolectric.buildActivity(ClubInfoEditActivity.class).setup().get();
        ShadowActivity.IntentForResult r = pick(a, 0);
        assertEquals(ChooseImageActivity.class.getName(), r.intent.getComponent().getClassName());
        ChooseImageActivity chooser = Robolectric.buildActivity(ChooseImageActivity.class, r.intent).setup().get();
        RecyclerView rv = (RecyclerView) chooser.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // Exactly one item means the chooser found only the image inserted above.
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(1, result.getStringArrayListExtra("chooseImage").size());
        // Hands the chooser's result back to the edit screen as its activity result, which starts
        // the avatar upload.
        shadowOf(a).receiveResult(r.intent, shadowOf(chooser).getResultCode(), result);
        avatarUploaded(null);
        // Reading 9, 2, 3 back from the avatar URL shows the server stored the picked file.
        assertArrayEquals(new byte[]{9, 2, 3}, fetch(CommonAppConfig.getInstance().getClubInfoBean().getAvatar()));

        // Kept so the camera upload can be told apart from the album one.
        String old = CommonAppConfig.getInstance().getClubInfoBean().getAvatar();
        r = pick(a, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it writes the picture to the cache's camera folder under the
        // output Uri's last segment, starting with byte 5.
        TestEnv.image(new File(new File(mApp.getCacheDir(), "camera"), out.getLastPathSegment()), 5);
        // With EXTRA_OUTPUT a camera returns no data intent, so null is passed.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        avatarUploaded(old);
        assertArrayEquals(new byte[]{5, 2, 3}, fetch(CommonAppConfig.getInstance().getClubInfoBean().getAvatar()));
    }

    /**
     * Reads one block of three bytes and asserts all three arrived. Only the first three bytes are
     * compared.
     */
    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        byte[] b = new byte[3];
        assertEquals(3, in.read(b));
        in.close();
        return b;
    }

    @Test
    public void cancelledUploadStoresNothingAndUploadGivesRemoteNames() throws Exception {
        final List<UploadBean> beans = new ArrayList<>();
        beans.add(new UploadBean(TestEnv.image(new File(mApp.getCacheDir(), "u1.jpg"), 1), 0));
        beans.add(new UploadBean(TestEnv.image(new File(mApp.getCacheDir(), "u2.jpg"), 4), 0));
        final boolean[] cancelledDone = {false};
        // Baseline before either upload, since earlier tests in this class may share the server's
        // file map.
        int stored = TestEnv.storedFiles();
        UploadQnImpl cancelled = new UploadQnImpl(mApp);
        cancelled.upload(beans, true, flagUpload(cancelledDone));
        // Cancelled at once, before its callback can report success.
        cancelled.cancelUpload();
        final boolean[] done = {false};
        new UploadQnImpl(mApp).upload(beans, true, flagUpload(done));
        sent("upload", done);
        String host = CommonAppConfig.getInstance().getHost();
        // Both uploads got the same bean list, so these remote names are whatever the upload that
        // ran to completion set.
        assertArrayEquals(new byte[]{1, 2, 3}, fetch(host + "/files/" + beans.get(0).getRemoteFileName()));
        assertArrayEquals(new byte[]{4, 2, 3}, fetch(host + "/files/" + beans.get(1).getRemoteFileName()));
        assertEquals(stored + 2, TestEnv.storedFiles()); // the upload started first, and cancelled, stored nothing
        assertFalse(cancelledDone[0]);
    }

    @Test
    public void webScreenLoadsUrl() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // forward only starts the web screen from the given activity. The URL uses a reserved
        // domain that never resolves, and the test reads only the URL the WebView shadow recorded.
        WebViewActivity.forward(web, "https://example.invalid/union-rule");
        Intent i = shadowOf(web).getNextStartedActivity();
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        assertEquals("https://example.invalid/union-rule", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
