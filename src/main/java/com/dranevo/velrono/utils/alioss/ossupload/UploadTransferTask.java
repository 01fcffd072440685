/*
 * Holds the state of one upload batch and reports each change to a single UploadCallback, which
 * must be set before any report. initUploadTask turns local paths into per-file maps and a byte
 * total. Progress, success, error and cancel then each set uploadState and pass the callback a
 * list. Success passes successData, the target OSS paths plus kept non-image entries; the other
 * states pass originalData, the caller's input. OSS tasks started elsewhere are stored here by
 * target path so that cancel can stop them.
 */
package com.dranevo.velrono.utils.alioss.ossupload;

import android.content.Context;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.velrono.base.utils.BitmapUtils;
import com.velrono.base.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadTransferTask {

    /**
     * Total bytes of the files added by initUploadTask; it accumulates over each call on this
     * instance and is the divisor for the percentage and the target of the completion sum.
     */
    public long allBytesLen = 0;
    public int currentProgress = 0;
    public Map<String, Integer> ossProcessMap = new HashMap<>();
    public Map<String, OSSAsyncTask> ossTransferRequests = new HashMap<>();
    public List<String> originalData = new ArrayList<>();//原始数据
    public List<String> successData = new ArrayList<>();//成功数据
    public List<Map<String, Object>> ossFiles = new ArrayList<>();
    public UploadCallback uploadCallback;
    public UploadState uploadState;
    private Context context;

    public UploadTransferTask(Context context) {
        this.context = context;
    }

    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public void uploadSuccess() {
        uploadState = UploadState.Success;
        doCallBack(successData);
    }

    public void uploadError() {
        uploadState = UploadState.Error;
        doCallBack(originalData);
    }

    /**
     * Cancels only the tasks not yet completed, then reports cancel with the original input.
     */
    public void uploadCancel() {
        uploadState = UploadState.Cancal;
        for (Map.Entry<String, OSSAsyncTask> entry : ossTransferRequests.entrySet()) {
            if (!entry.getValue().isCompleted()) {//如果没有完成  才取消
                entry.getValue().cancel(); //任务没有完成
            }
        }
        doCallBack(originalData);
    }

    /**
     * Synchronized so concurrent progress callbacks update the map and the total in turn. For
     * example, files of 400 and 600 bytes with 200 and 300 sent give 500 * 100 / 1000 = 50. The
     * callback itself runs outside the lock.
     */
    public void uploading(String ossPath, int uploadBytes) {
        synchronized (this) {
            ossProcessMap.put(ossPath, uploadBytes);
            uploadState = UploadState.Uploading;
            int uploadedBytes = 0;
            for (Map.Entry<String, Integer> entry : ossProcessMap.entrySet()) {
                uploadedBytes += entry.getValue();
            }
            currentProgress = (int) (uploadedBytes * 100f / allBytesLen);
        }
        doCallBack(originalData);
    }

    private void doCallBack(List<String> filePaths) {
        uploadCallback.doCallBack(this, filePaths);
    }

    //初始化任务
    public void initUploadTask(List<String> filePaths, String ossDir) {
        successData.clear();
        for (int i = 0; i < filePaths.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            // Only paths that checkBitmapNotNull accepts become upload entries, and each one's
            // mosaicImagePath result goes into successData in input order.
            if (BitmapUtils.checkBitmapNotNull(filePaths.get(i))) {
                map.put("localPath", filePaths.get(i));
                map.put("localExist", true);
                map.put("uploadType", UploadType.Img);
                String ossPath = BitmapUtils.mosaicImagePath(filePaths.get(i), ossDir); //mosaic 路径
                map.put("ossPath", ossPath);
                // Reads the whole file to learn its size; itemBytes later counts toward the
                // completion sum in OssUploadImgs.
                byte[] uploadBytesByte = FileUtils.fileToBytes(filePaths.get(i));
                map.put("itemBytes", uploadBytesByte.length);
                allBytesLen += uploadBytesByte.length;
                ossFiles.add(map);

                successData.add(ossPath);
            } else {
                // Other entries except the literal "+" pass through unchanged, so [a.jpg, b, +]
                // with only a.jpg readable yields successData [ossPath of a.jpg, b].
                if (!"+".equals(filePaths.get(i))) {
                    successData.add(filePaths.get(i));
                }
            }
        }
    }

    public enum UploadState {
        Uploading,
        Success,
        Error,
        Cancal,
    }

    public enum UploadType {
        Img,
        Aduio,
    }
}
