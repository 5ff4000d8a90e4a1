/*
 * Keeps the installed Tinker patch in step with the server. checkPatch() asks PatchService for
 * patch information and compares the server's patch version with the one stored in MMKV under
 * "patch_version". It then either removes the installed patch or hands the entry to
 * downLoadPatch(). The download runs on the shared thread pool and writes to
 * FileUtils.getPatchFile(). Only after a completed write does it store the new version and call
 * TinkerHelper.loadPatch(), so the stored version is what stops the same patch being fetched
 * again.
 */
package com.renmelio.common.fastread.doudou.common.hotfix;

import android.text.TextUtils;
import android.util.Log;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils;
import com.renmelio.common.fastread.doudou.common.hotfix.tinker.TinkerHelper;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.SuperCallBack;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;

/**
 * @desc 补丁升级工具
 */
public class PatchUtils {

    public static void checkPatch() {
        TinkerRequestParams params = new TinkerRequestParams();
        RetrofitHelper.getInstance()
                .createService(PatchService.class)
                .checkPatchVersion(params)
                .enqueue(new SuperCallBack<PatchInfo>() {
                    @Override
                    public void onSuccess(Call<ResponseData<PatchInfo>> call, PatchInfo entry) {
                        // A stored 0 means no patch is recorded; removal writes 0 back.
                        int mPatchVersion = MMKVStorageUtils.getPreference("patch_version", 0);
                        int currentPatchVersion = 0;
                        if (entry != null) {
                            currentPatchVersion = entry.getPatch_version();
                        }
                        Log.i("Tinker patch", "Server patch version: " + (entry == null ? "none" : entry.getPatch_version()) + "   App patch version:" + mPatchVersion);
                        if (entry == null) {
                            return;
                        }
                        //补丁与app版本号一致
                        if (Utils.getVersionCode(Xutils.sContext) != Integer.parseInt(entry.getVersion_code())) {
                            return;
                        }
                        //补丁无效，则卸载补丁
                        if (mPatchVersion == currentPatchVersion && "2".equals(entry.using_state)) {
                            Log.i("Tinker patch", "patch disabled, uninstall patch");
                            TinkerHelper.removePatch();
                            MMKVStorageUtils.setPreference("patch_version", 0);
                            return;
                        }
                        //服务端版本大于本地补丁版本且补丁未禁用，下载补丁
                        if (mPatchVersion < currentPatchVersion && !"2".equals(entry.using_state) && !TextUtils.isEmpty(entry.getUpgrade_download_url())) {
                            Log.i("Tinker patch", "downloading patch...");
                            downLoadPatch(entry);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData<PatchInfo>> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.i("Tinker patch", "get patch failed from server");
                    }
                });
    }

    /**
     * 下载补丁
     */
    public static void downLoadPatch(PatchInfo info) {

        // Runs on the thread pool because the HttpURLConnection calls below block.
        ThreadPoolUtil.getInstance().addTask(() -> {
            String requestUrl = info.getUpgrade_download_url();
            try {
                URL url = new URL(requestUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(5 * 1000);
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestMethod("GET");
                // Any status other than 200 logs the code and returns before the version is saved,
                // so the next checkPatch() tries again.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    FileOutputStream fileOutputStream = null;
                    if (inputStream != null) {
                        // Opening the stream truncates any earlier patch file. The body is then
                        // copied in reads of up to 1024 bytes until read() returns -1.
                        fileOutputStream = new FileOutputStream(FileUtils.getPatchFile());
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        inputStream.close();
                    }
                } else {
                    Log.i("Tinker patch", "download patch failed: " + conn.getResponseCode());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("Tinker patch", "download patch failed: " + e.getMessage());
                return;
            }
            //下载完毕保存补丁版本号
            MMKVStorageUtils.setPreference("patch_version", info.getPatch_version());
            TinkerHelper.loadPatch();
        });
    }
}
