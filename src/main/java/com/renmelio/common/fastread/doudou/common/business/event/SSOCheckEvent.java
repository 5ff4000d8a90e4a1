/*
 * Empty, final marker type whose instances carry no data.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public final class SSOCheckEvent {
}
