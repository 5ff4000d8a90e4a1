/*
 * Generic response wrapper with a status, typed data and paging fields. toString prints every
 * field except total_money.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

public class BaseResultBean<T> {

	public StatusBean status;
	public T data;
	public int num;
	public int cur_page;
	public String total_num;
	public int total_page;

	public String total_money;

	@Override
	public String toString() {
		return "BaseResultBean{" +
				"status=" + status +
				", data=" + data +
				", num=" + num +
				", cur_page=" + cur_page +
				", total_num='" + total_num + '\'' +
				", total_page=" + total_page +
				'}';
	}
}
