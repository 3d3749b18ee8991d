/*
 * Uploads life photos and a head picture for member 2 through PhotoActivity and PhotoWallActivity.
 * It writes six small JPEGs to external storage, picks them all and uploads up to the limit of
 * six. It then deletes two slots and finally replaces the head picture. After each change,
 * pictures() queries the server to confirm the stored slots. image() and pick() are static and are
 * reused by the certificate test.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.EditPersonInfoActivity;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.PhotoActivity;
import com.lanbetra.yyhtml5android.acitivity.PhotoWallActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.PersonBusiness;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureSubModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Job13PhotosTest extends AppSteps {

    /** A real JPEG under external storage, where a camera or gallery app leaves it. */
    static void image(String dir, String name) throws Exception {
        // dir is taken relative to the external storage root, and missing directories are created
        // first.
        File d = new File(Environment.getExternalStorageDirectory(), dir);
        d.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(d, name))) {
            // An 8x8 bitmap compressed as JPEG at quality 90 gives a small but decodable image
            // file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** From the PhotoActivity, picks the picker's images (all of them, or the first) and confirms. */
    static GridView pick(ActivityController<PhotoActivity> photo, boolean all) {
        // The select button opens the picker wall. Its queued intent builds the wall, and the
        // wall's result intent is delivered back through newIntent to the same PhotoActivity.
        photo.get().findViewById(R.id.main_select_image).performClick();
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class,
                shadowOf(photo.get()).getNextStartedActivity()).setup().get();
        GridView wallGrid = (GridView) wall.findViewById(R.id.gv_photo);
        // Clicks every picker item when all is true, otherwise only item 0, then confirms with
        // OneButton.
        for (int i = 0; i < (all ? wallGrid.getAdapter().getCount() : 1); i++) wallGrid.performItemClick(null, i, i);
        wall.findViewById(R.id.OneButton).performClick();
        photo.newIntent(shadowOf(wall).getNextStartedActivity());
        GridView grid = (GridView) photo.get().findViewById(R.id.main_gridView);
        // populateItems lays out the grid's children so callers can click into them.
        shadowOf(grid).populateItems();
        return grid;
    }

    PictureSubModel pictures() throws Exception {
        // A one-element array lets the Handler callback hand the reply back to this method.
        PictureModel[] got = new PictureModel[1];
        // The callback stores the message's PictureModel and returns true only when it is null.
        // waitFor then polls until a reply has arrived.
        new PersonBusiness().searchCard(App.getIns().userModel.getUid(), new Handler(m -> (got[0] = (PictureModel) m.obj) == null));
        waitFor(() -> got[0] != null);
        return got[0].getData().get(0);
    }

    @Test
    public void uploadsLifePhotosUpToSixDeletesOneAndSetsTheHead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Six images across two directories give the picker six candidates.
        for (int i = 0; i < 3; i++) image(Environment.DIRECTORY_DCIM, "d" + i + ".jpg");
        for (int i = 0; i < 3; i++) image(Environment.DIRECTORY_PICTURES + "/trip", "p" + i + ".jpg");
        HomeActivity home = me("13800000002");
        home.findViewById(R.id.my_photo).performClick();
        ActivityController<PhotoActivity> life = Robolectric.buildActivity(PhotoActivity.class, started(PhotoActivity.class)).setup();

        GridView grid = pick(life, true);
        // Picking all of them triggers the six-photo limit toast, and the grid holds 6.
        assertEquals("生活照最多上传6张哟！", ShadowToast.getTextOfLatestToast());
        assertEquals(6, grid.getAdapter().getCount());
        life.get().findViewById(R.id.btnupload).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload, the server has filled slots 1 through 6.
        PictureSubModel pics = pictures();
        assertNotNull(pics.getPic6_path());
        assertNotNull(pics.getPic1_path());

        life.get().findViewById(R.id.OneButton).performClick();
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, grid.getAdapter().getCount());
        // The first item held slot 1, so deleting it clears pic1 on the server and leaves 5 items.
        assertNull(pictures().getPic1_path());
        // a photo uploaded on this screen deletes its own slot
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // The next first item is slot 2, which is cleared in turn, leaving 4.
        assertNull(pictures().getPic2_path());

        home.findViewById(R.id.my_edit).performClick();
        EditPersonInfoActivity edit = Robolectric.buildActivity(EditPersonInfoActivity.class, started(EditPersonInfoActivity.class)).setup().get();
        edit.findViewById(R.id.rl_head).performClick();
        ActivityController<PhotoActivity> head = Robolectric.buildActivity(PhotoActivity.class, started(PhotoActivity.class)).setup();
        head.get().findViewById(R.id.btnupload).performClick();
        // Uploading without a picked image is refused with a toast.
        assertEquals("请选择新图片哟！", ShadowToast.getTextOfLatestToast());
        // For the head picture a single image is picked, so the grid holds one item.
        assertEquals(1, pick(head, false).getAdapter().getCount());
        String before = pictures().getHeadpic_path();
        App.getIns().pictureModel = null;
        head.get().findViewById(R.id.btnupload).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new upload must change the stored head picture path.
        assertNotEquals(before, pictures().getHeadpic_path());
    }
}
