/*
 * Plain public-field holder of eleven int values, one String pic and one long end_time, with no
 * methods or logic.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class ExploreResultBean {

    public int num;
    public int type;
    public String pic;
    public int daojishi;
    public int xy_id;
    public int xy_num;
    public int w_num;
    public int l_num;
    public int coin_id;
    public int coin;
    public int is_fortune;
    public int fortune_valid_time;
    public long end_time;

}
