/*
 * Tracks the current page number as LiveData, starting at 1, for view models that load data page
 * by page.
 */
package com.belrebex.qoffice.common.paging;

import androidx.lifecycle.MutableLiveData;

public abstract class PagingViewModel extends BaseViewModel {


    protected MutableLiveData<Integer> pageNumber = new MutableLiveData<>(1);



    public void nextPage() {
        // A null value counts as page 1, so the next page is 2; LiveData.setValue must be called
        // on the main thread.
        pageNumber.setValue((pageNumber.getValue() == null ? 1 : pageNumber.getValue()) + 1);

    }

    public void resetPage() {
        pageNumber.setValue(1);
    }
}
