/*
 * Uploads local image files to an OSS bucket and reports progress and outcome through an
 * UploadTransferTask, while a ProgressDialog shows a percentage. A caller builds one instance per
 * batch, which opens the dialog at once, then calls uploadFile with a comma-separated string or
 * uploadFiles with a list. Both have the task build one map per readable file, holding its local
 * path, target ossPath, byte size and an existence flag. runTasks then starts one asynchronous put
 * per map. Each successful put adds its byte count to an atomic counter, and when the sum reaches
 * the task's byte total the dialog closes and success is reported; a failure reports error and a
 * back press reports cancel.
 */
package com.dranevo.velrono.utils.alioss.ossupload;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.bean.OssTokenResponse;
import com.dranevo.velrono.config.OssConfig;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.alioss.OssUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class OssUploadImgs {
    /**
     * Sum of the itemBytes of puts that have succeeded, compared with allBytesLen to detect the
     * last success; atomic because each put's completion callback updates it on its own.
     */
    private AtomicInteger uploadCompleteAc;
    private UploadTransferTask uploadTransferTask;
    ProgressDialog progressDialog;
    private Context context;

    public OssUploadImgs(Context context) {
        uploadTransferTask = new UploadTransferTask(context);
        uploadCompleteAc = new AtomicInteger(0);
        this.context = context;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Created with uploadFiles true so the percentage text is visible; a back press runs the
        // callback below, which cancels unfinished puts and reports cancel.
        progressDialog = new ProgressDialog(context, true);
        progressDialog.show();
        progressDialog.setDialogCallBack(new ProgressDialog.DialogCallBack() {
            @Override
            public void callBack() {
                if (uploadTransferTask != null) {
                    uploadTransferTask.uploadCancel();
                }
            }
        });
    }

    /**
     * Splits the comma-separated paths, so "a.jpg,b.jpg" gives two entries, then starts the puts
     * and returns the target OSS paths joined with commas without waiting for the uploads. The
     * ossPath values are fixed in initUploadTask before any put starts, so the result is known at
     * once. Null or empty input returns "" and starts nothing.
     */
    public String uploadFile(String fileStr, UploadCallback callback) {
        if (fileStr == null || "".equals(fileStr))
            return "";
        List<String> filePaths = Arrays.asList(fileStr.split(","));
        uploadTransferTask.setUploadCallback(callback);
        uploadTransferTask.initUploadTask(filePaths, "");
        runTasks();
        // With no readable file there is nothing to join, and setOssValues cuts one character off
        // its result, which needs at least one entry.
        if (uploadTransferTask.ossFiles.size() == 0)
            return "";
        return setOssValues("ossPath");
    }

    /**
     * Joins the keyName value of every map in ossFiles with commas: two maps with ossPath x and y
     * build "x,y,", and the substring removes the trailing comma to give "x,y".
     */
    public String setOssValues(String keyName) {
        String pathStr = "";
        for (int i = 0; i < uploadTransferTask.ossFiles.size(); i++) {
            pathStr += uploadTransferTask.ossFiles.get(i).get(keyName) + ",";
        }
        pathStr = pathStr.substring(0, pathStr.length() - 1);
        return pathStr;
    }

    /**
     * originalData keeps a copy of the input for the error, cancel and progress callbacks. If no
     * entry is a readable file, the dialog closes and success is reported at once with
     * successData, which then holds the input entries other than "+".
     */
    public void uploadFiles(List<String> filePaths, String photoUpPath, UploadCallback callback) {
        if (filePaths == null) return;
        uploadTransferTask.originalData.clear();
        uploadTransferTask.originalData.addAll(filePaths);
        uploadTransferTask.setUploadCallback(callback);
        uploadTransferTask.initUploadTask(filePaths, photoUpPath); //上传路径
        if (uploadTransferTask.ossFiles.size() == 0) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            uploadTransferTask.uploadSuccess();
            return;
        }
        // Must run after initUploadTask fills ossFiles and before the puts start, so the caller's
        // list already holds the remote paths when it is called back.
        setOssList(filePaths, "ossPath");
        runTasks();
    }

    /**
     * Clears filePaths and refills it with the keyName value of each ossFiles entry in the same
     * order, so the list passed in must be modifiable.
     */
    public void setOssList(List<String> filePaths, String keyName) {
        filePaths.clear();
        for (int i = 0; i < uploadTransferTask.ossFiles.size(); i++) {
            filePaths.add((String) uploadTransferTask.ossFiles.get(i).get(keyName));
        }
    }

    /**
     * 上传任务
     */
    private void runTasks() {
        // Without a token, or one without the file URL prefix that OssUtils.initOSS needs, no
        // transfer starts. The user sees the network toast, the batch is reported as cancelled,
        // and a token is requested for a later attempt.
        OssTokenResponse ossTokenResponse = MyApplication.ossTokenResponse;
        if (ossTokenResponse == null || "".equals(StringUtil.removeNull(ossTokenResponse.fileUrlPrefix))) {
            progressDialog.handler(1, 0);
            uploadTransferTask.uploadCancel();
            OssConfig.getOssToken();
            return;
        }
        // A put is started only for entries whose localExist flag is true; initUploadTask sets it
        // to true on every entry it creates.
        for (int i = 0; i < uploadTransferTask.ossFiles.size(); i++) {
            if ((Boolean) uploadTransferTask.ossFiles.get(i).get("localExist") == true) {
                ossUploadFile(uploadTransferTask.ossFiles.get(i));
            }
        }
    }

    /**
     * Builds a put of the local file into the token's bucket under the entry's ossPath, then wires
     * up the progress and completion callbacks. The returned task is registered in
     * ossTransferRequests under that path so uploadCancel can stop it.
     */
    private void ossUploadFile(final Map<String, Object> ossFile) {
        PutObjectRequest put = new PutObjectRequest(StringUtil.removeNull(MyApplication.ossTokenResponse.bucket),
                (String) ossFile.get("ossPath"), (String) ossFile.get("localPath"));
        // Entries typed Aduio get audio/mpeg metadata; other entries get no metadata set here.
        if (ossFile.get("uploadType") == UploadTransferTask.UploadType.Aduio) {
            // 声音文件时需要配置Content-Type
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType("audio/mpeg");
            put.setMetadata(metadata);
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Reports the bytes sent so far for this path; the task sums all paths into
                // currentProgress, which the dialog shows as a percentage.
                uploadTransferTask.uploading((String) ossFile.get("ossPath"), (int) currentSize);
                progressDialog.handler(2, uploadTransferTask.currentProgress);
            }
        });
        final OSS oss = OssUtils.initOSS();
        // Without a client the put is not started and no task is registered for this entry.
        if (oss == null) return;
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Each success adds this file's byte count, and the batch counts as done only when
                // the sum equals allBytesLen, e.g. 300 + 500 == 800 for two files. This holds in
                // whatever order the puts finish.
                if (uploadCompleteAc.addAndGet((Integer) ossFile.get("itemBytes")) == uploadTransferTask.allBytesLen) { //最后一个上传成功
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    uploadTransferTask.uploadSuccess();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A single failed put shows the network toast, closes the dialog and reports error
                // with the original input; the other puts are not cancelled here.
                progressDialog.handler(1, 0);
                uploadTransferTask.uploadError();
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
        uploadTransferTask.ossTransferRequests.put((String) ossFile.get("ossPath"), task);
    }
}
