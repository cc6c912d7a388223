/*
 * Uploads an image, given either as a file path or as a byte array, through the shared upload
 * manager in MyApplication, and reports the result to an UploadCallBack. Both overloads build the
 * object key the same way, pass it with the token to put, and turn the completion result into
 * either uploadSuccess or uploadFail. An exception thrown while starting an upload is printed and
 * swallowed, so the callback hears nothing in that case.
 */
package com.obdefen.cskc.utils.qiniu;

import com.obdefen.cskc.application.MyApplication;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.LogUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.concurrent.atomic.AtomicInteger;

public class QnUploadHelper {
    // Pictures of one batch can start in the same millisecond: the sequence keeps their keys apart.
    private static final AtomicInteger KEY_SEQUENCE = new AtomicInteger();

    /**
     * Every method receives the key the upload handler reports for the object.
     */
    public interface UploadCallBack {
        void uploadSuccess(String key);

        void uploadFail(String key, ResponseInfo info);

        void uploadProgress(String key, double percent);
    }

    /**
     * 上传图片到七牛云上
     *
     * @param filePath 图片路径
     * @param token    上传token
     * @param back     上传回调
     */
    public static void uploadPic(String filePath, String token, final UploadCallBack back) {
        try {
            String time = String.valueOf(System.currentTimeMillis());
            // The key is the LAST_LOGIN_TOKEN_CONTENT prefix, then the millisecond time, an
            // underscore and the counter: at time 1000 on the third call it ends in "1000_3".
            String key = CommonUtils.LAST_LOGIN_TOKEN_CONTENT + time + "_" + KEY_SEQUENCE.incrementAndGet();
            MyApplication.QNUploadManager.put(filePath, key, token, (uploadedKey, info, response) -> {
                LogUtil.i("uploadPic() response = " + response);
                // Only a response that isOK counts as success; any other outcome goes to
                // uploadFail with the full ResponseInfo.
                if (info.isOK()) {
                    back.uploadSuccess(uploadedKey);
                } else {
                    back.uploadFail(uploadedKey, info);
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    back.uploadProgress(key, percent);
                }
            }, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片到七牛云上
     *
     * @param data     byte数组
     * @param token    上传token
     * @param back     上传回调
     */
    public static void uploadPic(byte[] data, String token, final UploadCallBack back) {
        try {
            String time = String.valueOf(System.currentTimeMillis());
            String key = CommonUtils.LAST_LOGIN_TOKEN_CONTENT + time + "_" + KEY_SEQUENCE.incrementAndGet();
            MyApplication.QNUploadManager.put(data, key, token, (uploadedKey, info, response) -> {
                LogUtil.i("uploadPic() response = " + response);
                if (info.isOK()) {
                    back.uploadSuccess(uploadedKey);
                } else {
                    back.uploadFail(uploadedKey, info);
                }
            }, new UploadOptions(null, null, false, back::uploadProgress, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
