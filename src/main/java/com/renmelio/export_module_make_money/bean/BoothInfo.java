/*
 * Data holder grouping the booth's money and coin counts, level and phase fields and player
 * details, with nested beans for the bubble, exploration, chest, rare goods and free coin entries.
 */
package com.renmelio.export_module_make_money.bean;

import java.util.List;

public class BoothInfo {
    public String fenhong_money;
    public int coin_id;
    public int rmb_balance;
    public int coin;
    public FunctionBean qipaoInfo;//最上层4个气泡
    public FunctionBean tansuoInfo;//探索
    public FunctionBean baoxiangInfo;//宝箱
    public List<FunctionBean> tansuo;//3个按钮
    public int level;
    public int phase_no;
    public int daojishi;
    public String nickname;//playerName
    public String headimgurl;
    public int not_open_red_packet_num;//未开启的红包个数
    public int upgrade_goldnum;//升级获得红包
    public RareResult rare_goods;//稀有物品
    public ReceiveCoinBean free_coin;//领取狗币
}
