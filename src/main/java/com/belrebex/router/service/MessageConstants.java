package com.belrebex.router.service;

/**
 * Contract that exposes message constants as methods, so each value is supplied by the
 * implementation.
 */
public interface MessageConstants {

    int MESSAGE_STATUS_FAIL();

    int TYPE_P2P();

    int MAX_GROUP_NUMBER_NUM();
}
