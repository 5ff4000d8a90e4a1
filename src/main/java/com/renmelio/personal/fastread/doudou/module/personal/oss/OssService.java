/*
 * Uploads local files to an OSS bucket one at a time and posts one UploadEvent per batch on
 * EventBus. The constructor gets the shared client and pads the user id to nine characters.
 * asyncPutListFile stores the batch and starts its first file. The success and failure callbacks
 * each add an UploadInfo to mEvent and call uploadNextOrPost, which starts the next path or clears
 * the batch and posts the event. mFilePath, mPosition and mEvent hold the batch state, and a
 * non-empty mFilePath blocks a new batch. Object keys combine type, the id in three slices, the
 * file's MD5 and a suffix.
 */
package com.renmelio.personal.fastread.doudou.module.personal.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OssService {
    /**
     * The type for which initServicePath checks the file content and may switch the suffix to
     * ".gif".
     */
    public static final String IMAGE = "image";
    private OSS mOss;
    private String mUserId;
    /**
     * 正在上传的文件列表
     */
    private List<String> mFilePath = new ArrayList<>();

    /**
     * Index into mFilePath of the file being uploaded; uploadNextOrPost advances it and resets it
     * to 0 when the batch ends.
     */
    private int mPosition;
    /**
     * 上传结果返回值存储
     */

    private UploadEvent mEvent = new UploadEvent();

    /**
     * 任务列表
     */
    private HashMap<String, OSSAsyncTask> mTaskHashMap = new HashMap<>();

    public OssService() {
        // Endpoint and bucket are read from stored preferences under "OssService", each with a
        // default. initOSS caches its client, so only the endpoint read by the first OssService in
        // the process takes effect.
        String endpoint = StorageUtils.getPreference(Xutils.getContext(), "OssService", "endpoint", "https://oss-cn-beijing.aliyuncs.com");
        mOss = OSSClientImpl.initOSS(Xutils.getContext(), endpoint);
        String userId = UserUtils.getUserId();
        // The id is cut to nine characters and left-padded with zeros to exactly nine, which
        // initServicePath needs for its slices. For example, "12345" becomes "000012345", and
        // "12345678901" becomes "123456789".
        if (userId.length() > 9) {
            userId = userId.substring(0, 9);
        }
        mUserId = "000000000".substring(0, 9 - userId.length()) + userId;
    }

    /**
     * Read from preferences on each upload, so a changed bucket applies to the next request.
     */
    public String getBucketName() {
        return StorageUtils.getPreference(Xutils.getContext(), "OssService", "bucket", "sh-xiaoshuo-img");
    }

    /**
     * Completion always runs uploadNextOrPost. With no batch set, mPosition goes from 0 to 1, past
     * the empty list, so this call also ends by posting the current mEvent.
     */
    public void asyncPutFile(String type, String localPath) {
        String servicePath = initServicePath(type, localPath);
        asyncPutFile(type, servicePath, localPath);
    }

    public void asyncPutListFile(String type, List<String> localPaths) {
        // A null or empty list is ignored, and so is any list while an earlier batch is still in
        // mFilePath; neither case is reported to the caller.
        if (localPaths == null || localPaths.size() == 0 || mFilePath.size() != 0) {
            return;
        }

        // Keeps a reference to the caller's own list, which uploadNextOrPost clears at the end of
        // the batch.
        mFilePath = localPaths;
        // A fresh event, so the results of the previous batch are not carried over.
        mEvent = new UploadEvent();
        mPosition = 0;
        asyncPutFile(type, mFilePath.get(mPosition));
    }

    /**
     * 生成Oss服务器上的存储路径
     */
    private String initServicePath(String type, String path) {

        String startSymbol = ".";
        // A file name with no "." gets ".jpg". Otherwise everything from the last "." on is kept as
        // the suffix.
        if (path.lastIndexOf(startSymbol) > path.lastIndexOf("/")) {
            startSymbol = path.substring(path.lastIndexOf("."));
        } else {
            startSymbol = ".jpg";
        }


        // For images, GIF content overrides the suffix from the name, so a GIF saved as "a.png" is
        // stored with ".gif".
        if (TextUtils.equals(type, IMAGE)) {
            if (isGifFile(path)) {
                startSymbol = ".gif";
            }
        }

        // Example: type "image" with padded id "000012345" gives "image/000/012/345/<md5>.png".
        // getFileMD5 returns the path itself for a non-file. BigInteger drops leading zeros, so
        // the hex part can be shorter than 32 characters.
        return type + "/" + mUserId.substring(0, 3) + "/" + mUserId.substring(3, 6) + "/" + mUserId.substring(6) + "/" + getFileMD5(path) + startSymbol;
    }


    private void asyncPutFile(String type, String serverPath, String localPath) {

        // Used only for the upload-time debug log in onSuccess.
        long upload_start = System.currentTimeMillis();

        File file = new File(localPath);
        // A missing file is skipped: the batch goes on with the next file, or ends and posts.
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            uploadNextOrPost(type);
            return;
        }
        // 构造上传请求
        PutObjectRequest request = new PutObjectRequest(getBucketName(),
                serverPath, localPath);
        // Asks the SDK to check a CRC64 of the uploaded data.
        request.setCRC64(OSSRequest.CRC64Config.YES);

        HashMap<String, String> callbackParams = new HashMap<String, String>() {
            {
                // The ${object} variable makes the upload callback report the stored object name
                // as filename.
                put("callbackBody", "filename=${object}");
            }
        };
        request.setCallbackParam(callbackParams);
        // 异步上传时可以设置进度回调
        request.setProgressCallback((request1, currentSize, totalSize) -> Log.d("PutObject", "currentSize: " + currentSize / 1024 + "KB totalSize: " + totalSize / 1024 + "KB"));
        // Both callbacks end in uploadNextOrPost, so the next batch file starts only after this
        // one succeeds or fails.
        OSSAsyncTask task = mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("UploadSuccess",result.getETag());
                long millis = System.currentTimeMillis();
                OSSLog.logDebug("upload cost: " + (millis - upload_start) / 1000.0f);
                // Removes the finished task, so cancelTask on this path then finds nothing.
                mTaskHashMap.remove(localPath);
                mEvent.type = type;
                UploadEvent.UploadInfo info = new UploadEvent.UploadInfo();
                info.code = 200;
                info.localPath = localPath;
                info.serverPath = serverPath;
                mEvent.uploadInfos.add(info);

                uploadNextOrPost(type);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d("onFailure", "onFailure");
                UploadEvent.UploadInfo info = new UploadEvent.UploadInfo();
                // The code defaults to 400, becomes 300 for a canceled client request, and becomes
                // 404 when there is a service exception. The service check runs last, so 404 wins
                // if both are set.
                info.code = 400;
                if (clientExcepion != null && clientExcepion.isCanceledException()) {
                    // 本地异常
                    info.code = 300;
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    info.code = 404;
                    serviceException.printStackTrace();
                }

                // Cancels the stored task for this path, but its map entry stays.
                OSSAsyncTask task1 = mTaskHashMap.get(localPath);
                if (task1 != null) {
                    task1.cancel();
                }
                mEvent.type = type;
                info.localPath = localPath;
                info.serverPath = serverPath;
                mEvent.uploadInfos.add(info);

                uploadNextOrPost(type);
            }
        });
        // Stored after asyncPutObject returns and keyed by local path, so a second upload of the
        // same path replaces the earlier handle.
        mTaskHashMap.put(localPath, task);

    }

    /**
     * Starts the batch's next file, or, after the last one, clears the batch and posts its event.
     */
    private void uploadNextOrPost(String type) {
        // For a batch of three, finishing index 2 makes mPosition 3; since 3 > 3 is false, the
        // event is posted.
        mPosition++;
        if (mFilePath.size() > mPosition) {
            asyncPutFile(type, mFilePath.get(mPosition));
        } else {
            // Emptying the list lets asyncPutListFile accept the next batch. This also empties the
            // list the caller passed in.
            mFilePath.clear();
            mPosition = 0;
            EventBus.getDefault().post(mEvent);
        }
    }

    /**
     * The key is the local path given to the upload.
     */
    public void cancelTask(String key) {
        OSSAsyncTask task = mTaskHashMap.get(key);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Cancels every task still in the map, then empties the batch so a new one can start. The map
     * entries are not removed.
     */
    public void cancelAllTask() {

        for (String key : mTaskHashMap.keySet()) {
            OSSAsyncTask task = mTaskHashMap.get(key);
            if (task != null) {
                task.cancel();
            }
        }
        mFilePath.clear();
        mPosition = 0;
    }

    /**
     * Decodes the file downsampled, then re-encodes it as JPEG, lowering quality in steps of 6
     * while the output exceeds width*height/20 bytes of the original size. Quality stops at 10
     * (100, 94, …, 16, 10). For example, a 4000x3000 image has a 600000-byte limit and
     * inSampleSize 4. If the file cannot be decoded, oriImage is null, getWidth throws, and null
     * is returned.
     */
    public Bitmap compressImage(String path) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap oriImage = BitmapFactory.decodeFile(path);

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int quality = 100;
            int maxSize = oriImage.getWidth() * oriImage.getHeight() / 20;

            // Integer division: a width below 960 gives 0, so 1 is used and the image is not
            // downsampled.
            options.inSampleSize = oriImage.getWidth() / 960 > 0 ? oriImage.getWidth() / 960 : 1;
            oriImage = BitmapFactory.decodeFile(path, options);
            oriImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            while (outputStream.size() > maxSize && quality > 10) {
                outputStream.reset();
                quality -= 6;
                oriImage.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            }
            // Returns the bitmap decoded from the compressed bytes, so the caller gets the
            // JPEG-reduced image.
            oriImage = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outofmemoryError) {
            Log.i("compressImage", "OutOfMemoryError :" + outofmemoryError.toString());
        }
        return oriImage;
    }


    /**
     * Streams the file through MD5 in 1 KB chunks and returns the digest as hex. If the path is
     * not a regular file, or reading fails, the path itself is returned unchanged.
     */
    private String getFileMD5(String file) {
        try {
            File inputFile = new File(file);
            if (!inputFile.isFile()) {
                return file;
            }
            byte buffer[] = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (FileInputStream fis = new FileInputStream(inputFile)) {
                int len;
                while ((len = fis.read(buffer, 0, 1024)) != -1) {
                    md5.update(buffer, 0, len);
                }
            }

            BigInteger bi = new BigInteger(1, md5.digest());
            file = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private boolean isGifFile(String file) {
        // Compares the first four bytes and the last byte with fixed values. A missing or
        // unreadable file returns false.
        try (FileInputStream fis = new FileInputStream(new File(file))) {
            int[] labletype = new int[5];
            labletype[0] = fis.read();
            labletype[1] = fis.read();
            labletype[2] = fis.read();
            labletype[3] = fis.read();
            // After four reads, available() counts the remaining bytes, so skipping one fewer
            // leaves only the last byte. For example, a 100-byte file has 96 left, skips 95 and
            // reads byte 99.
            fis.skip(fis.available() - 1);
            labletype[4] = fis.read();

            if (labletype[0] == 71 && labletype[1] == 73 && labletype[2] == 70
                    && labletype[3] == 56 && labletype[4] == 59) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
