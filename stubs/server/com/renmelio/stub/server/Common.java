/*
 * Stands in for the app server's common and ad paths: ad configuration and ad statistics
 * (ADsService, AdService), the hot-fix patch check (PatchService) whose download URL points back
 * at this server, the version check (VersionUpdateManager), the switch configuration, and the OSS
 * STS token URL (OSSClientImpl).
 */
package com.renmelio.stub.server;

import com.google.gson.JsonObject;

import java.util.Map;

import static com.renmelio.stub.server.StubServer.obj;

final class Common {
    private Common() {
    }

    static void register(StubServer s) {
        // ADsService.getNewAdsConfig(origin)
        s.on("v1/appadnewconfig/adlist", r -> s.a("ads"));
        // ADsService.getUserTempToken()
        s.on("saf/user/token", r -> obj("token", Long.toHexString(s.random.nextLong()), "expire_time", StubServer.now() + 3600));
        // AdService.pVUVAdStatics / pVUVAdStaticsVideo: recorded as sent
        s.on("yd/pvuv/appad", r -> report(s, "ad_pvuv", r));
        s.on("v1/aderrorreport/add", r -> report(s, "ad_errors", r));
        // AdService.uploadWatchVideo(): one more video this week on the ranking
        s.on("dog/topdetails/video_look", r -> {
            StubServer.inc(s.o("ranking"), "week_video_num", 1);
            return null;
        });
        // PatchService.checkPatchVersion
        s.on("v1/versionpatch/check", r -> {
            JsonObject p = s.o("patch").deepCopy();
            p.addProperty("upgrade_download_url", "http://" + r.host + "/" + StubServer.gs(p, "file"));
            p.remove("file");
            return p;
        });
        // VersionUpdateManager.checkVersionFromNet: the newest version of the app
        s.on("v1/version/check", r -> s.o("app_version"));
        // PersonCenterService.getSwitchConfigs
        s.on("v1/switchcraft/config", r -> s.o("switch_config"));
        // OSS STS token URL (R.string.ossupload_token_url): the OSS SDK's token-server JSON,
        // with the same fields also inside the usual envelope.
        s.on("oss/token", r -> {
            JsonObject t = obj("StatusCode", 200, "AccessKeyId", "STS.stub", "AccessKeySecret", "stub-secret",
                    "SecurityToken", Long.toHexString(s.random.nextLong()), "Expiration", "2099-01-01T00:00:00Z");
            t.add("result", obj("status", obj("code", 0, "msg", ""), "data", t.deepCopy()));
            return StubServer.Raw.json(t);
        });
    }

    private static String report(StubServer s, String list, StubServer.Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.p.entrySet()) o.addProperty(e.getKey(), e.getValue());
        s.a(list).add(o);
        return "";
    }
}
