/*
 * Tests OssUploadImgs.uploadFiles on behalf of an AboutActivity that shows the progress dialog.
 * Before each test a user signs in and an OSS token is fetched, because both tests and uploads
 * need it. upload() hands over a copy of the originals (two images with a "+" between them). It
 * logs every callback as "state paths" in calls, keeps the highest progress and the latest task,
 * and on a cancel refills the copy with the list the callback returns. The callbacks come on the
 * transfers' threads, so the shared fields are a synchronized list and volatile fields.
 */
package com.dranevo.velrono.utils.alioss.ossupload;

import android.app.Dialog;
import android.view.KeyEvent;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.activity.AboutActivity;
import com.dranevo.velrono.config.OssConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.dranevo.velrono.utils.alioss.ossupload.UploadTransferTaskTest.image;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OssUploadTest extends AppTest {

    private AboutActivity host;
    private List<String> originals;
    /**
     * Written by the transfers' threads and read by the test thread.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The highest currentProgress reported so far.
     */
    private volatile int progress;
    /**
     * The task from the most recent callback, which backCancels uses to inspect its transfers.
     */
    private volatile UploadTransferTask task;

    @Before
    public void signedInWithImages() throws Exception {
        signIn("13800000001", "a123456");
        OssConfig.getOssToken();
        waitUntil(() -> MyApplication.ossTokenResponse != null);
        host = start(AboutActivity.class, null);
        // Two images of different sizes with the "+" add cell between them; the "+" never becomes
        // an upload.
        originals = Arrays.asList(image("a.png", 60), "+", image("b.jpg", 200));
    }

    private List<String> upload() {
        // uploadFiles writes into the list it is given: right after the call the list holds the
        // storage keys, as uploadsWithProgress checks.
        List<String> files = new ArrayList<>(originals);
        new OssUploadImgs(host).uploadFiles(files, "tenant/30001/", new UploadCallback() {
            @Override
            public void doCallBack(UploadTransferTask task, List<String> filePaths) {
                OssUploadTest.this.task = task;
                calls.add(task.uploadState + " " + filePaths);
                progress = Math.max(progress, task.currentProgress);
                if (task.uploadState == UploadTransferTask.UploadState.Cancal) {
                    // As the album does: a cancelled batch puts its own list back.
                    files.clear();
                    files.addAll(filePaths);
                }
            }
        });
        return files;
    }

    /** The calls so far, copied under the list's lock, as the transfers' threads add to it. */
    private List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private void waitFor(String call) {
        waitUntil(() -> calls.contains(call));
        // Running the main looper lets the work posted after the callback, such as closing the
        // dialog or showing a toast, take place before the asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void uploadsWithProgress() throws Exception {
        List<String> keys = upload();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // The "+" is dropped, so two keys remain; each key keeps the folder prefix and the file's
        // extension.
        assertTrue(keys.size() == 2 && keys.get(0).startsWith("tenant/30001/") && keys.get(0).endsWith(".png"));
        waitFor("Success " + keys);
        assertEquals(1, calls().stream().filter(c -> c.startsWith("Success")).count());
        assertEquals(100, progress);
        assertFalse(dialog.isShowing());
        // Key i maps to originals index 2*i, skipping the "+" at index 1, so key 0 is a.png and
        // key 1 is b.jpg.
        for (int i = 0; i < 2; i++) {
            try (InputStream in = new URL("http://oss.example/" + keys.get(i)).openStream()) {
                assertArrayEquals(Files.readAllBytes(new File(originals.get(2 * i)).toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void backCancels() {
        upload();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clearing first leaves only the calls caused by the back key.
        calls.clear();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The state is one field that the transfers' threads also write, so the cancel is read
        // from the transfers themselves.
        assertTrue(calls().stream().anyMatch(c -> c.endsWith(" " + originals)));
        // Every transfer has either been cancelled or had already finished.
        assertTrue(task.ossTransferRequests.values().stream().allMatch(t -> t.isCanceled() || t.isCompleted()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedTokenAndNoTokenReportTheOriginals() {
        // The server refuses the changed token, so each of the two files reports Error with the
        // original list, and nothing succeeds.
        MyApplication.ossTokenResponse.ossToken.securityToken = "revoked";
        upload();
        waitUntil(() -> calls().stream().filter(c -> c.equals("Error " + originals)).count() == 2);
        shadowOf(getMainLooper()).idle();
        assertFalse(calls.toString().contains("Success"));
        assertEquals("当前网络异常，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        calls.clear();
        ShadowToast.reset();
        // With no token at all, the upload is cancelled before uploadFiles returns: calls already
        // holds exactly one Cancal entry, and the list is back to the originals.
        MyApplication.ossTokenResponse = null;
        assertEquals(originals, upload());
        assertEquals("[Cancal " + originals + "]", calls.toString());
        waitFor("Cancal " + originals);
        assertEquals("当前网络异常，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A token is set again afterwards, and the test waits for that to happen before it ends.
        waitUntil(() -> MyApplication.ossTokenResponse != null);
    }
}
