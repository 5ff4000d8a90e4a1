/*
 * Tests RetrofitHelper's host selection, request parameters and SSO handling against a
 * MockWebServer. setUp resets Xutils' static config through reflection, clears RetrofitHelper,
 * logs user 42 in, starts the server and registers this test with EventBus. switchHost points
 * MAIN_HOST at the mock server through the receiver that the manifest declares, and the host is
 * also saved in preferences. The request tests then read what the server received: fields expanded
 * from an @Obj object, common parameters with the app_token signature, and an SSOCheckEvent for
 * code 77777 when the user id is not blank.
 */
package com.renmelio.common.fastread.doudou.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.util.Base64;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.event.SSOCheckEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The server host and its switch, the signed common parameters and the SSO code 77777. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    interface Api {
        @GET("v1/list")
        Observable<BaseResult<Object>> list(@Query("placeholder") @Obj PageRequestParams params, @Query("is_vip") String isVip);

        @GET("v1/check")
        Call<ResponseData<Object>> check();

        @FormUrlEncoded
        @POST("v1/edit")
        Observable<BaseResult<Object>> edit(@Field("user_id") String userId, @Field("nickname") String nickname);
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own list
     * of events.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<SSOCheckEvent> ssoEvents = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onSso(SSOCheckEvent event) {
        ssoEvents.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Xutils.setContext(app);
        // Xutils keeps the host map in statics; start each test from the unread config.
        java.lang.reflect.Field config = Xutils.class.getDeclaredField("sConfig");
        config.setAccessible(true);
        config.set(null, null);
        java.lang.reflect.Field init = Xutils.class.getDeclaredField("sInitConfig");
        init.setAccessible(true);
        init.set(null, false);
        // RetrofitHelper is cleared too, so the first service a test creates is built from the
        // reset config.
        RetrofitHelper.getInstance().clear();
        UserUtils.saveUserId("42");
        UserUtils.setLoginToken("token");
        UserUtils.setDDAuToken("au");
        server.start();
        // Unregistered in tearDown, so events from a later test never reach an earlier instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    /** Delivers the host-switch broadcast to the receiver the manifest declares for it, as the system does. */
    private void switchHost() throws Exception {
        // The domain extra is the mock server's root URL, which ends with a slash so relative
        // paths such as v1/check resolve under it.
        Intent intent = new Intent("domain_receviver_action").putExtra("domain", server.url("/").toString());
        // The receiver is resolved from the manifest, built through its no-argument constructor
        // and called directly, so the switch is finished when this method returns.
        String receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, intent);
    }

    @Test
    public void mainHostComesFromConfigAndReceiverSwitchesIt() throws Exception {
        Properties config = new Properties();
        try (InputStream in = app.getAssets().open("config.properties")) {
            config.load(in);
        }
        String configured = config.getProperty("MAIN_HOST");
        Api before = RetrofitHelper.getInstance().createService(Api.class);
        // Before the switch the URL is the configured MAIN_HOST followed by the relative path, so
        // the configured value must end with a slash.
        assertEquals(configured + "v1/check", before.check().request().url().toString());

        switchHost();

        String domain = server.url("/").toString();
        assertEquals(domain, Xutils.getServerConfig("MAIN_HOST"));
        // The switch is also saved under domain_config/domain, which is where a later config read
        // finds it.
        assertEquals(domain, StorageUtils.getPreference(app, "domain_config", "domain", ""));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"result\":{\"status\":{\"code\":0,\"msg\":\"\"},\"data\":\"ok\"}}"));
        ResponseData<Object> answer = RetrofitHelper.getInstance().createService(Api.class).check().execute().body();
        assertEquals("ok", answer.getResult().getData());
        // The path shows that the request really reached the mock server after the switch.
        assertEquals("/v1/check", server.takeRequest().getRequestUrl().encodedPath());
    }

    /** A host saved by an earlier switch keeps the config file's other keys. */
    @Test
    public void savedHostKeepsTheOtherConfigKeys() throws Exception {
        // A saved domain replaces only MAIN_HOST; the next assertion shows that WX_HOST still
        // comes from the config file.
        StorageUtils.setPreference(app, "domain_config", "domain", "http://saved.example/");
        assertEquals("http://saved.example/", Xutils.getServerConfig("MAIN_HOST"));
        Properties config = new Properties();
        try (InputStream in = app.getAssets().open("config.properties")) {
            config.load(in);
        }
        assertEquals(config.getProperty("WX_HOST"), Xutils.getServerConfig("WX_HOST"));
    }

    @Test
    public void getCarriesObjFieldsAndSignedCommonParamsAnd77777PostsSsoEvent() throws Exception {
        switchHost();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"result\":{\"status\":{\"code\":77777,\"msg\":\"elsewhere\"}}}"));
        PageRequestParams page = new PageRequestParams();
        // Only page is set; num comes through as 20, so that is the object's own value.
        page.page = 3;
        RetrofitHelper.getInstance().createService(Api.class).list(page, "").blockingFirst();

        HttpUrl url = server.takeRequest().getRequestUrl();
        Map<String, String> params = new TreeMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        assertNull(params.get("placeholder"));
        assertEquals("3", params.get("page"));
        assertEquals("20", params.get("num"));
        // An empty query value is still sent as an empty parameter rather than dropped.
        assertEquals("", params.get("is_vip"));
        assertEquals("42", params.get("user_id"));
        // islogin is 1 because setUp saved a user id and a login token.
        assertEquals("1", params.get("islogin"));
        assertEquals("au", params.get("dd_au_token"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, params.get("app_version"));
        // These values change between runs, such as the request time and device id, so only their
        // presence is checked.
        for (String common : new String[]{"device_id", "req_time", "app_key", "app_id", "version", "site", "channel_id",
                "is_free_version", "__flush_cache", "getui_giuid", "push_giuid"}) {
            assertTrue(common, params.containsKey(common));
        }
        // The signature is computed again from everything the server received, so any parameter
        // added after signing would make the two differ.
        assertEquals(expectedToken(params), params.get("app_token"));
        // Code 77777 for logged-in user 42 posts exactly one SSOCheckEvent.
        assertEquals(1, ssoEvents.size());
    }

    @Test
    public void postFormOwnParamsWinAndBlankUserDropsAuTokenAndSsoCheck() throws Exception {
        switchHost();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"result\":{\"status\":{\"code\":77777,\"msg\":\"elsewhere\"}}}"));
        // The nickname contains an ampersand so that the form encoding is tested as well.
        RetrofitHelper.getInstance().createService(Api.class).edit("", "dog & cat").blockingFirst();

        RecordedRequest request = server.takeRequest();
        Map<String, String> params = new TreeMap<>();
        // The body is split on raw ampersands and then decoded, which works because the encoded
        // nickname carries its ampersand as %26.
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        // The form's own empty user_id is kept instead of being replaced by the logged-in id 42.
        assertEquals("", params.get("user_id"));
        assertEquals("dog & cat", params.get("nickname"));
        // With a blank user_id, dd_au_token is left out and code 77777 posts no event.
        assertFalse(params.containsKey("dd_au_token"));
        assertTrue(params.containsKey("device_id"));
        assertEquals(expectedToken(params), params.get("app_token"));
        assertTrue(ssoEvents.isEmpty());
    }

    /** The signing rule, written out: keys descending, Base64 keys then values, secret, reversed, MD5. */
    private static String expectedToken(Map<String, String> params) {
        // Worked example: for {b=1, a=2} the keys in descending order give Base64 "Yg==YQ==" and
        // the values give "MQ==Mg=="; these are joined, followed by the secret constant, then the
        // string is reversed and hashed with MD5.
        StringBuilder keys = new StringBuilder();
        StringBuilder values = new StringBuilder();
        // The cast needs a TreeMap for descendingKeySet, and both callers build their maps as
        // TreeMaps.
        for (String key : ((TreeMap<String, String>) params).descendingKeySet()) {
            // These four keys are left out of the signature, including app_token, which is the
            // signature itself.
            if (key.equals("app_key") || key.equals("app_token") || key.equals("__flush_cache") || key.equals("post_change_get")) {
                continue;
            }
            // NO_WRAP keeps Base64 from adding line breaks, which would change the hash.
            keys.append(Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            values.append(Base64.encodeToString(params.get(key).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        return MD5Util.md5(new StringBuilder(keys + values.toString() + "YOUR_APP_SECRET").reverse().toString());
    }
}
