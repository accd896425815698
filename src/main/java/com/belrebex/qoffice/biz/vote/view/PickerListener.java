package com.belrebex.qoffice.biz.vote.view;

/**
 * Told which item of a {@link ChooseType} picker the user picked.
 */
public interface PickerListener {
    void onPicked(String item);
}
