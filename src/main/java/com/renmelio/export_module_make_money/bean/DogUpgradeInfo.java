package com.renmelio.export_module_make_money.bean;

public class DogUpgradeInfo {
    /**
     * Kept as a string, unlike the numeric reward fields.
     */
    public String red_packet_id;
    public int level_coin_reward;
    public int level_red_reward;//金额
    public int level_coin_reward_double;//金币
    public int level_ad_coin_reward;//升级三倍奖励金额
    public int phase_no;
    //1首次已激活6+0 2首次已激活8+0 3已升到60级6+0 4已升到60级8+0 0没有
    public int is_60;
}
