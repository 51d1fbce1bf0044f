package com.renverex.phonelive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's side of the tests: the config a launch stores, the permissions the user grants, and
 * the album and cropper answering as the phone's own apps would.
 */
public final class Steps {

    /**
     * Static steps only, never instantiated.
     */
    private Steps() {
    }

    /** Loads the config (with the Qiniu token) from the server stand-in, as the launcher does. */
    public static void loadConfig() {
        // A one-element array lets the anonymous callback set the flag that waitFor polls.
        boolean[] done = new boolean[1];
        HttpUtil.getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                done[0] = true;
            }
        });
        AppTestBase.waitFor(() -> done[0]);
    }

    /** The config a launch stores: where photos are uploaded (the server stand-in at host). */
    public static void uploadConfig(String host) {
        // qiniu_domain is host plus "/files", so uploads go to the given host.
        AppConfig.getInstance().setConfig(JSON.parseObject("{\"qiniu_token\": \"ak:sign:"
                + "eyJzY29wZSI6InBob25lbGl2ZSIsImRlYWRsaW5lIjo0MTAyNDQ0ODAwfQ==\", \"qiniu_domain\": \""
                + host + "/files\"}", ConfigBean.class));
    }

    /** The user allows the camera, microphone and storage. */
    public static void grantMedia() {
        // The permissions are granted on the application shadow, so every activity sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the picker the activity opened last with a file, as the album does. */
    public static void pickFile(Activity activity, File file) {
        // Answers with RESULT_OK and the file's URI as data, then idles the looper so the work the
        // result posts runs.
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(answered(shadow), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The camera / album sheet the screen opened: taps 相册, answers the album with a small image
     * file and the cropper (if the screen crops) with its result.
     */
    public static void pickFromAlbum(Activity activity) throws IOException {
        // AppConfig fixed its paths in the test that first loaded it; on a phone the storage
        // never moves, so put this test's storage where those paths are
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.DCMI_PATH).getParentFile().toPath());
        grantMedia();
        // The sheet entry is chosen by its label text, the string R.string.alumb.
        AppTestBase.choose(activity.getString(R.string.alumb));
        File photo = new File(AppConfig.CAMERA_IMAGE_PATH, "album.jpg");
        // The image directory may not exist yet in this test's storage.
        photo.getParentFile().mkdirs();
        // Three bytes are enough for the file to exist for the picker's answer.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        pickFile(activity, photo);
        ShadowActivity shadow = shadowOf(activity);
        // Only peeked, so the crop intent is still on the list when answered takes it.
        ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
        if (next != null && "com.android.camera.action.CROP".equals(next.intent.getAction())) { // screens that crop
            Intent crop = answered(shadow);
            Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The cropped file is created under EXTRA_OUTPUT's last path segment in
            // CAMERA_IMAGE_PATH, before the cropper answers.
            Files.write(new File(AppConfig.CAMERA_IMAGE_PATH, out.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
            shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
            ShadowLooper.idleMainLooper();
        }
    }

    /** The last screen started for a result, taken off both lists of started screens. */
    private static Intent answered(ShadowActivity shadow) {
        // Taking the same launch off the plain list keeps it from showing up in later nextStarted
        // checks.
        shadow.getNextStartedActivity();
        return shadow.getNextStartedActivityForResult().intent;
    }
}
