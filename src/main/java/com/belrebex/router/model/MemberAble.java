package com.belrebex.router.model;

/**
 * A member as a members-status screen lists it (OrganizationService's
 * startCommonMembersStatusActivity): the member's name. Passed in an Intent, so serializable.
 */
public interface MemberAble extends java.io.Serializable {

    String getName();
}
