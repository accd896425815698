/*
 * Base ViewModel in this package that gives screen models a title LiveData to observe.
 */
package com.belrebex.qoffice.common.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

abstract class BaseViewModel extends ViewModel {


    public MutableLiveData<String> title = new MutableLiveData<>();

    BaseViewModel() {
        new MutableLiveData<>();
    }

}
