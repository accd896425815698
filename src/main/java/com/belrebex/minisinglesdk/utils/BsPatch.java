package com.belrebex.minisinglesdk.utils;

public class BsPatch {


    static {
        // Loads the bsdiff native library on first use of the class. It throws
        // UnsatisfiedLinkError if the library is absent.
        System.loadLibrary("bsdiff");
    }

    public native static void bsPatch(String oldPath, String newPath, String patchPath);

}
