/*
 * Declares an empty class, so its instances carry no data beyond their type.
 */
package com.renmelio.export_module_make_money.event;

public class SelectImageEvent {
}
