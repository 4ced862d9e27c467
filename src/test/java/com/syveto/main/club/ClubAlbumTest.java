/*
 * Robolectric tests of a club's photo albums: the album list, creating an album, and the photos of
 * one album with upload, preview and delete. Each test signs in through the base class's login
 * with a user and a role, then builds the screen; role 5 sees neither the create nor the upload
 * button, role 1 sees both. The photo tests share photos, which opens album 1 and waits for its
 * two photos, so their row counts start from two. Picking an image is simulated by taking the
 * intent the screen started for a result and sending a result back to it.
 */
package com.syveto.main.club;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.syveto.TestEnv;
import com.syveto.common.activity.ChooseImageActivity;
import com.syveto.main.R;
import com.syveto.main.module.club.activity.ClubAlbumActivity;
import com.syveto.main.module.club.activity.ClubAlbumCreateActivity;
import com.syveto.main.module.club.activity.ClubAlbumDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Albums, new album, photos (upload, preview, delete). */
@RunWith(RobolectricTestRunner.class)
public class ClubAlbumTest extends ClubTestBase {

    @Test
    public void albumsOpenDeleteModeAndDelete() {
        // User 1003 with role 5 gets no create button.
        login("1003", 1, 5);
        ClubAlbumActivity a = Robolectric.buildActivity(ClubAlbumActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.btn_create).getVisibility());
        login("1001", 1, 1);
        a = Robolectric.buildActivity(ClubAlbumActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_create).getVisibility());
        // User 1001's club has one album.
        rows(root, 1);
        click(row(root, 0));
        // Tapping the album opens its detail screen with albumId 1.
        Intent i = next(a);
        assertEquals(ClubAlbumDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("albumId", 0));
        // A long press shows the row's delete button; confirming the delete removes the last
        // album.
        row(root, 0).performLongClick();
        View delete = row(root, 0).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        confirm();
        rows(root, 0);
    }

    @Test
    public void newAlbumRefusesEmptyNameThenShowsInList() {
        login("1001", 1, 1);
        ClubAlbumCreateActivity c = Robolectric.buildActivity(ClubAlbumCreateActivity.class).setup().get();
        // An empty name is refused with the toast asserted below.
        click(c.findViewById(R.id.btn_create));
        waitToast("请输入相册名称");
        ((EditText) c.findViewById(R.id.txtEditName)).setText("Trips");
        click(c.findViewById(R.id.btn_create));
        // Creation closes the screen, and a fresh list then shows two albums.
        waitFinish(c);
        ClubAlbumActivity a = Robolectric.buildActivity(ClubAlbumActivity.class).setup().get();
        rows(a.getWindow().getDecorView(), 2);
    }

    private ClubAlbumDetailActivity photos(String uid, int role) {
        // The role passed in decides whether the upload button shows.
        login(uid, 1, role);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClubAlbumDetailActivity.class).putExtra("albumId", 1);
        ClubAlbumDetailActivity a = Robolectric.buildActivity(ClubAlbumDetailActivity.class, i).setup().get();
        rows(a.getWindow().getDecorView(), 2);
        return a;
    }

    /** Taps Upload and then the dialog item at index (0 album, 1 camera); returns the screen it starts. */
    private static ShadowActivity.IntentForResult choose(Activity a, int index) {
        // getNextStartedActivityForResult takes the start out of Robolectric's record, so each
        // call sees only the screen started by its own tap.
        click(a.findViewById(R.id.btn_upload));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.syveto.common.R.id.container)).getChildAt(index).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void uploadForRoleBelow5FromAlbumCameraOrCancel() throws Exception {
        assertEquals(View.GONE, photos("1003", 5).findViewById(R.id.btn_upload).getVisibility());
        ClubAlbumDetailActivity a = photos("1001", 1);
        View root = a.getWindow().getDecorView();
        ShadowActivity.IntentForResult r = choose(a, 0);
        assertEquals(ChooseImageActivity.class.getName(), r.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        // TestEnv.image writes a real image file so the upload has something to send; success adds
        // a third photo.
        paths.add(TestEnv.image(new File(a.getCacheDir(), "pick.jpg"), 1).getPath());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("chooseImage", paths));
        rows(root, 3);
        paths.set(0, new File(a.getCacheDir(), "gone.jpg").getPath()); // a failed upload posts no photo
        r = choose(a, 0);
        // The path now names a file that was never written.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("chooseImage", paths));
        waitToast("上传照片失败");
        r = choose(a, 1);
        // The camera choice starts an ACTION_IMAGE_CAPTURE intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot is written at cache/camera under the last segment of EXTRA_OUTPUT, and the
        // result carries no data, so the screen must find the file by that name; it becomes the
        // fourth photo.
        TestEnv.image(new File(new File(a.getCacheDir(), "camera"), out.getLastPathSegment()), 1);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        rows(root, 4);
        r = choose(a, 1);
        // The same path with no file behind it gives the failure toast and the count stays at
        // four.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null); // the camera saved nothing
        waitToast("上传照片失败");
        rows(root, 4);
        r = choose(a, 0);
        // A cancelled pick shows its own toast.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        waitToast("取消选择");
    }

    @Test
    public void tapPreviewsAndDeleteDropsPhoto() {
        ClubAlbumDetailActivity a = photos("1001", 1);
        View root = a.getWindow().getDecorView();
        click(row(root, 1));
        // Runs the posted work so the preview dialog fragment is attached.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment preview = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ImagePreviewDialog");
        // Tapping the second photo opens the preview at "2/2".
        assertEquals("2/2", ((TextView) preview.getDialog().findViewById(com.syveto.common.R.id.position)).getText().toString());
        row(root, 0).performLongClick();
        click(row(root, 0).findViewById(R.id.btn_delete));
        // Deleting the first photo leaves one.
        confirm();
        rows(root, 1);
    }
}
