package com.belrebex.minisinglesdk.bridge;

/**
 * 弹窗参数。
 */
public interface PopupParams {
}
