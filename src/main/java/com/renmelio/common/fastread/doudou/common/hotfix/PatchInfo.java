package com.renmelio.common.fastread.doudou.common.hotfix;

/**
 * The server's answer to the patch check: the app version the patch is for, the patch version,
 * its state ("2" = disabled) and where to download it.
 */
public class PatchInfo {
    private String version_code;
    private int patch_version;
    public String using_state;
    private String upgrade_download_url;

    public String getVersion_code() {
        return version_code;
    }

    public int getPatch_version() {
        return patch_version;
    }

    public String getUpgrade_download_url() {
        return upgrade_download_url;
    }
}
