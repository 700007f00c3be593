package com.brivatix.common.custome.wheelview;

/**
 * String-based wheel adapter; getItem is only defined for indices below getItemsCount().
 */
public interface WheelAdapter {
	/**
	 * Wheel的Item数量
	 * 
	 * @return 返回 Wheel的Item数量
	 */
	public int getItemsCount();

	/**
	 * 获取Wheel的Item
	 * 
	 * @param index
	 *            Wheel Item 下标.
	 *            In the range [0, {@link WheelAdapter#getItemsCount() items count})
	 * @return  WheelView所有的Item项.
	 */
	public String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the width of wheel. If
	 * -1 is returned, there will be used the default wheel width.
	 * 
	 * @return 最大的Item Length 或 -1
	 */
	public int getMaximumLength();
}
