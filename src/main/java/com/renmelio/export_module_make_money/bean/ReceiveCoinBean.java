/*
 * Coin claim data carried in BoothInfo.free_coin, with reward and timing fields.
 */
package com.renmelio.export_module_make_money.bean;

public class ReceiveCoinBean {
    public int s;
    public int coin_reward;
    public int mt;    // 剩余次数
    public int et;    // 剩余时间
    public int st;    // 启动时间
}
