package com.renmelio.personal.fastread.doudou.module.login.event;

/**
 * Posted after the first binding of a phone or WeChat, which earns a reward.
 */
public class GiveEggEvent {
}
