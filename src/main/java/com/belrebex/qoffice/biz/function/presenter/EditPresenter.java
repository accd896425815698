package com.belrebex.qoffice.biz.function.presenter;

/**
 * The presenter of the app-editing screens. Their edits are kept in the device cache by the
 * screens themselves, so it holds no work of its own.
 */
public class EditPresenter {
}
