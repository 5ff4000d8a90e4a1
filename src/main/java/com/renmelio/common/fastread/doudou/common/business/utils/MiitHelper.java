/*
 * Requests advertising and device identifiers from the Mdid SDK and passes them on. getDeviceIds
 * initialises the SDK with this object as listener and logs the init return code and the elapsed
 * milliseconds. The SDK calls OnSupport, which saves a non-empty OAID through
 * DeviceUtils.saveDeviceId, builds a multi-line summary of all four ids, shuts the supplier down
 * and hands the summary to the AppIdsUpdater given to the constructor.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String str);
    }

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        long start = System.currentTimeMillis();
        Log.e("qxm", "return value: " + CallFromReflect(cxt) + " offset:" + (System.currentTimeMillis() - start));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        return new MdidSdk().InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With a null supplier nothing is saved and the callback is never invoked.
        if (_supplier != null) {
            String oaid = _supplier.getOAID();
            String vaid = _supplier.getVAID();
            String aaid = _supplier.getAAID();
            String udid = _supplier.getUDID();
            if (!TextUtils.isEmpty(oaid)) {
                DeviceUtils.saveDeviceId(oaid);
            }
            StringBuilder idBuilder = new StringBuilder();
            idBuilder.append("support: ").append(isSupport?"true":"false").append("\n");
            idBuilder.append("UDID: ").append(udid).append("\n");
            idBuilder.append("OAID: ").append(oaid).append("\n");
            idBuilder.append("VAID: ").append(vaid).append("\n");
            idBuilder.append("AAID: ").append(aaid).append("\n");
            String ids = idBuilder.toString();
            Log.e("qxm", "appId:" + ids);
            // The supplier is shut down before the listener runs, so the listener receives only
            // the built string.
            _supplier.shutDown();
            if (_listener != null) {
                _listener.OnIdsAvalid(ids);
            }
        }
    }
}
