package com.belrebex.router.service;

/**
 * Contract that returns a person's refuse status as an int.
 */
public interface PersonStatusProvider {
    int getPersonRefuseStatus();
}
