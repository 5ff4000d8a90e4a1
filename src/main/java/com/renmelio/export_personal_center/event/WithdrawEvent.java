package com.renmelio.export_personal_center.event;

/**
 * Posted after a successful withdrawal, so the balance shown elsewhere is reloaded.
 */
public class WithdrawEvent {
}
