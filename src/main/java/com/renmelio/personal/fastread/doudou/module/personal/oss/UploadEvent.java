package com.renmelio.personal.fastread.doudou.module.personal.oss;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one upload batch of OssService: a line per file, code 200 uploaded, 300 a local
 * error, 400 failed, 404 a service error.
 */
public class UploadEvent {
    public String type;
    public List<UploadInfo> uploadInfos = new ArrayList<>();

    public static class UploadInfo {
        public int code;
        public String localPath;
        public String serverPath;
    }
}
