package com.belrebex.router.model;

/**
 * An organisation administrator as other modules (mail, mini apps) see it through the router's
 * OrganizationService.
 */
public interface AdminInfoInterface {

    String getUid();

    String getUserName();

    String getMobile();
}
