/*
 * Unit tests of UploadTransferTask that use no network. task() builds a task whose callback logs
 * "state progress paths" to reported. image() writes a blank PNG to the cache directory and
 * returns its path, and OssUploadTest uses it as well. One test gives initUploadTask a mixed list
 * and calls uploading by hand to check how progress is computed. The other fills
 * ossTransferRequests with one finished and one unfinished request and cancels them.
 */
package com.dranevo.velrono.utils.alioss.ossupload;

import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.dranevo.velrono.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.*;

public class UploadTransferTaskTest extends AppTest {

    private final List<String> reported = new ArrayList<>();

    private UploadTransferTask task() {
        UploadTransferTask task = new UploadTransferTask(RuntimeEnvironment.getApplication());
        task.setUploadCallback(new UploadCallback() {
            @Override
            public void doCallBack(UploadTransferTask t, List<String> filePaths) {
                reported.add(t.uploadState + " " + t.currentProgress + " " + filePaths);
            }
        });
        return task;
    }

    static String image(String name, int side) throws Exception {
        // The PNG encodes a blank square bitmap of the given side, so files of different sides get
        // different byte lengths.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void progressSumsTheLatestBytesOfEachFile() throws Exception {
        String first = image("a.png", 30);
        String second = image("b.png", 90);
        long firstLen = new File(first).length();
        long secondLen = new File(second).length();
        String old = "http://oss.example/tenant/30001/store-1.png";
        UploadTransferTask task = task();
        // Only the local files count toward allBytesLen and get ossFiles entries; "+" is dropped
        // and the http address is kept as it is.
        task.originalData.addAll(Arrays.asList(first, "+", old, second));
        task.initUploadTask(task.originalData, "tenant/");

        assertEquals(firstLen + secondLen, task.allBytesLen);
        String firstKey = (String) task.ossFiles.get(0).get("ossPath");
        String secondKey = (String) task.ossFiles.get(1).get("ossPath");
        // successData keeps the input order, with the old address in its place between the two new
        // keys.
        assertEquals(Arrays.asList(firstKey, old, secondKey), task.successData);

        // uploading takes the bytes sent so far for one file, so the second call for firstKey
        // replaces the first instead of adding to it.
        task.uploading(firstKey, (int) firstLen / 2);
        task.uploading(firstKey, (int) firstLen);
        task.uploading(secondKey, (int) secondLen / 2);
        // For example, lengths of 100 and 300 give (100 + 150) * 100 / 400 = 62.5, which truncates
        // to 62.
        int expected = (int) ((firstLen + secondLen / 2) * 100f / (firstLen + secondLen));
        assertEquals(expected, task.currentProgress);
        // The third report belongs to the third uploading call, and it carries the full original
        // list.
        assertEquals("Uploading " + expected + " " + task.originalData, reported.get(2));
    }

    @Test
    public void cancelStopsOnlyUnfinishedTransfers() {
        UploadTransferTask task = task();
        task.originalData.add("/sdcard/a.png");
        // A request wrapped around an already completed future counts as completed; one wrapped
        // around a new future is still running.
        OSSAsyncTask done = OSSAsyncTask.wrapRequestTask(CompletableFuture.completedFuture(null), null);
        OSSAsyncTask running = OSSAsyncTask.wrapRequestTask(new CompletableFuture<>(), null);
        task.ossTransferRequests.put("x/1.png", done);
        task.ossTransferRequests.put("x/2.png", running);

        // Only the running request is cancelled, and a single Cancal report follows with progress
        // 0 and the original list.
        task.uploadCancel();
        assertFalse(done.isCanceled());
        assertTrue(running.isCanceled());
        assertEquals("[Cancal 0 [/sdcard/a.png]]", reported.toString());
    }
}
