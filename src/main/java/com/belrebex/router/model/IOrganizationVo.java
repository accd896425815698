package com.belrebex.router.model;

/**
 * An organization as other modules (mail, mini apps) see it, without depending on the contacts
 * model.
 */
public interface IOrganizationVo {
    long getId();

    String getName();
}
