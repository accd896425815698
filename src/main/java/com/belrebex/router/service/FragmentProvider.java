package com.belrebex.router.service;

import androidx.fragment.app.Fragment;

/**
 * Contract for building a fragment from one boolean flag, and for releasing what it created
 * afterwards.
 */
public interface FragmentProvider {
    Fragment createFragment(boolean tsl);

    void release();
}
