package com.belrebex.base.core;

/**
 * What a presenter asks of its screen while it works: a loading indicator and an error text.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String message);
}
