package com.belrebex.router.service;

/**
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
public interface Placeholder {
}
