package com.belrebex.router.model;

/**
 * A friend of the signed-in user as other modules see it through the router's
 * OrganizationService.getFriend, without depending on the friends model.
 */
public interface IFriendVo {
}
