/*
 * Plain data holder for one entry, such as a bubble or button.
 */
package com.renmelio.export_module_make_money.bean;

public class FunctionBean {
    public int type_id;
    public String id;
    public int l_num;
    public int daojishi;
    public int total_daojishi;
    public int num;
}
