package com.belrebex.router.service;

import io.reactivex.Observable;

/**
 * Contract that fetches a token for a user id asynchronously, as an Observable of String.
 */
public interface TokenProvider {
    Observable<String> fetchToken(String userId);
}
