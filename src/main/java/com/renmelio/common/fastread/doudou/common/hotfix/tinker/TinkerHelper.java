package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Hands a downloaded patch to Tinker, or removes the installed one.
 */
public class TinkerHelper {

    public static void loadPatch() {
        TinkerInstaller.onReceiveUpgradePatch(Xutils.getContext(), FileUtils.getPatchFile().getAbsolutePath());
    }

    public static void removePatch() {
        TinkerInstaller.cleanPatch(Xutils.getContext());
    }
}
