package com.renverex.phonelive.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The user's side of the camera / album sheet: picks 相册, answers the album with a small image
 * file and the cropper (if the screen crops) with its result, as the phone's own apps would.
 */
public final class Photos {

    private Photos() {
    }

    /** Taps 相册 on the sheet the screen opened, then answers the album and the cropper. */
    public static void pickFromAlbum(Activity activity) throws IOException {
        // AppConfig fixed its paths in the test that first loaded it; on a phone the storage
        // never moves, so put this test's storage where those paths are
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.DCMI_PATH).getParentFile().toPath());
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            if (item.getText().toString().equals(activity.getString(R.string.alumb))) {
                item.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        File photo = new File(AppConfig.CAMERA_IMAGE_PATH, "album.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent pick = answered(shadow);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
        if (next != null && "com.android.camera.action.CROP".equals(next.intent.getAction())) { // screens that crop
            Intent crop = answered(shadow);
            Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(new File(AppConfig.CAMERA_IMAGE_PATH, out.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
            shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
            ShadowLooper.idleMainLooper();
        }
    }

    /** The last screen started for a result, taken off both lists of started screens. */
    private static Intent answered(ShadowActivity shadow) {
        shadow.getNextStartedActivity();
        return shadow.getNextStartedActivityForResult().intent;
    }
}
