package com.renmelio.common.fastread.doudou.common.hotfix;

import com.renmelio.common.fastread.doudou.app.net.BaseRequestParams;

/**
 * The patch check's query: the common parameters (app version, channel...) say which patch fits.
 */
public class TinkerRequestParams extends BaseRequestParams {
}
