package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

/**
 * One line of the lottery winners carousel (dog/draw/msg_lists).
 */
public class LotteryWinning {
    public String user_name;
    public String describe;
}
