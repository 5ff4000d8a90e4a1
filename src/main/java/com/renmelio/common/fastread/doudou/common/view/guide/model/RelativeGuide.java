package com.renmelio.common.fastread.doudou.common.view.guide.model;

/**
 * A view placed beside a highlight; the app's guides pass none.
 */
public class RelativeGuide {
}
