/*
 * Request parameters describing a failed API call. The creation time, app name, OS release and
 * device model are filled in when the object is constructed.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import android.os.Build;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.app.net.BaseRequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLogRequest extends BaseRequestParams {
    //GET
    public static final int TYPE_GET = 1;
    //POST
    public static final int TYPE_POST = 2;

    public int api_status;
    public String api_url;
    public int receive_way;
    public String api_result;
    public String parameter;

    /**
     * The pattern leaves the month and day unpadded, while hours, minutes and seconds are always
     * two digits.
     */
    public String create_time = new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(new Date(System.currentTimeMillis()));
    /**
     * The app name is read from string resources on each construction.
     */
    public String project_name = Xutils.getContext().getString(R.string.app_name);
    public String error_level;
    public String operating_system = "Android " + Build.VERSION.RELEASE;
    public String phone_type = Build.MODEL;
}
