package com.belrebex.router.service;

public interface TokenProvider {
    /**
     * The token is requested per userId and is returned wrapped, not as a plain String.
     */
    g.a.p<String> fetchToken(String userId);
}
