/*
 * Receives each upload report together with the task and the path list that fits its state.
 */
package com.dranevo.velrono.utils.alioss.ossupload;

import java.util.List;

/**
 * @Description: 协议
 */

public interface UploadCallback {
    void doCallBack(UploadTransferTask uploadTransferData, List<String> filePaths);
}
