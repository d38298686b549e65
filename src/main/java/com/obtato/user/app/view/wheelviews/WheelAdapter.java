package com.obtato.user.app.view.wheelviews;

/**
 * 实现了转轮列表的Adapter接口
 */
public interface WheelAdapter {
    /**
     *获取指定索引处的项，参数索引是列表项的索引，从0到getItemsCount-1。
     */
    String getItem(int index);
    /**
     * 返回列表中项目数量
     */
    int getItemsCount();
    /**
     * 返回项目的最大长度
     */
    int getMaximumLength();
}
