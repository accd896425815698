package com.belrebex.minisinglesdk.widget.timepicker;

/**
 * 时间选择的listener
 */
public interface TimeSelectListener {

    /**
     * 选择完时间以后的回调
     * @param time 选择的时间的时间戳
     */
    public void onTimeSelected(long time);
}
