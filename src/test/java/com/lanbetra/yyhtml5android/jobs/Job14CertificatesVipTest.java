/*
 * Uploads member 2's certificates and applies for VIP. The ID card comes from the camera: the test
 * fakes the photo file at the camera's output path and delivers the result to a recreated screen.
 * The student card comes from the album through the photo picker. reloaded() waits until App's
 * pictureModel is replaced and returns the new data. After applying, a fresh login shows auth_flag
 * "1", and a new ToVIP screen shows its pending text.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.CertificatesActivity;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.PhotoActivity;
import com.lanbetra.yyhtml5android.acitivity.ToVIPActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureSubModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Job14CertificatesVipTest extends AppSteps {

    /** The device's media scanner, which a target-25 app's camera Intent passes its file:// output through. */
    public static class MediaScanner extends ContentProvider {
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Clicks the certificate image, then the action sheet's item: 0 camera, 1 album. */
    static void sheet(Activity cert, int image, int item) {
        cert.findViewById(image).performClick();
        // The sheet's items are children of the first view in the latest dialog's content frame.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(item).performClick();
    }

    PictureSubModel reloaded(Runnable action) throws Exception {
        // Identity comparison: an upload's reload stores a new pictureModel object.
        Object before = App.getIns().pictureModel;
        action.run();
        waitFor(() -> App.getIns().pictureModel != before);
        return App.getIns().pictureModel.getData().get(0);
    }

    @Test
    public void uploadsCertificatesByCameraAndAlbumThenAppliesForVip() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        HomeActivity home = me("13800000002");
        // Member 2 starts with no ID card image.
        assertNull(App.getIns().pictureModel.getData().get(0).getId_card_path());
        home.findViewById(R.id.my_cert).performClick();
        ActivityController<CertificatesActivity> certs = Robolectric.buildActivity(CertificatesActivity.class, started(CertificatesActivity.class)).setup();

        sheet(certs.get(), R.id.img_base_info, 0);
        Intent started;
        // The sheet can start other activities for result first, so they are skipped until the
        // image capture intent appears.
        do started = shadowOf(certs.get()).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        Intent camera = started;
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Cutting off the external storage root's path turns the output file's directory into the
        // relative dir that image() expects. For example, a parent of root + "/DCIM/x" becomes
        // "/DCIM/x".
        Job13PhotosTest.image(shot.getParentFile().getPath().substring(Environment.getExternalStorageDirectory().getPath().length()), shot.getName());
        // the screen is rebuilt while the camera app is open
        CertificatesActivity cert = certs.recreate().get();
        PictureSubModel pics = reloaded(() -> shadowOf(cert).receiveResult(camera, Activity.RESULT_OK, null));
        // Certificate paths start with the member id 2 followed by the card type.
        assertTrue(pics.getId_card_path().startsWith("/upload/certificate/2_id_card_"));

        sheet(cert, R.id.img_stu_cer, 1);
        Intent album = started(PhotoActivity.class);
        // The album route passes type1 "2" to PhotoActivity.
        assertEquals("2", album.getStringExtra("type1"));
        Job13PhotosTest.image(Environment.DIRECTORY_DCIM, "stu.jpg");
        ActivityController<PhotoActivity> photo = Robolectric.buildActivity(PhotoActivity.class, album).setup();
        Job13PhotosTest.pick(photo, false);
        // Uploading the picked image replaces pictureModel, and the new data carries the student
        // card path.
        pics = reloaded(() -> photo.get().findViewById(R.id.btnupload).performClick());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pics.getStu_card_path().startsWith("/upload/certificate/2_stu_card_"));

        home.findViewById(R.id.my_tovip).performClick();
        ToVIPActivity vip = Robolectric.buildActivity(ToVIPActivity.class, started(ToVIPActivity.class)).setup().get();
        vip.findViewById(R.id.btntovip).performClick();
        waitFor(() -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Dropping the user before logging in again makes the checked auth_flag come from a fresh
        // login.
        App.getIns().userModel = null;
        login("13800000002");
        assertEquals("1", App.getIns().userModel.getAuth_flag());
        ToVIPActivity again = Robolectric.buildActivity(ToVIPActivity.class).setup().get();
        // A new ToVIP screen for a pending applicant shows a waiting message on its button.
        assertEquals("会员身份，正在审核，请等待！", ((TextView) again.findViewById(R.id.btntovip)).getText().toString());
    }
}
