/*
 * Stand-in for WMRouter (com.sankuai.waimai.router), which no registry serves. Written from the
 * app's own uses of it, not from the library.
 */
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a router service implementation. The app writes it bare (no interface, no
 * key) and no annotation processor runs, so the interface and key each implementation is found
 * under come from {@code wmrouter-registry.json}; {@link com.sankuai.waimai.router.Router}
 * only hands out classes that carry this mark.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterService {
}
