/*
 * Holds one search hit as a plain record of public fields: an integer type, one reference slot for
 * each kind of result, the matched keyword text and a selection flag. The class never checks that
 * type agrees with which slot is filled, so callers must keep the two consistent.
 */
package com.belrebex.qoffice.biz.search;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexVo;

import java.util.List;

public class SearchResult {
	/**
	 * No constants for type are defined here; assigning it leaves the other slots untouched.
	 */
	public int type;

	public BranchVo branch;
	public UserVo user;
	public GroupVo group;
	public Contacts contacts;
	public MessageVO message;
	public FriendVo friend;
	public ContactsMatchedVo contactsMatched;
	public FunctionDetail function;
	public ServiceVO service;
	public RolodexVo rolodex;
	/**
	 * Kept beside the single function slot; the two are set independently.
	 */
	public List<FunctionDetail> functions;
	public SmallAppInfo smallApp; //小程序
	public OpenAccountVo openAccount;
	public String keyword;
	/**
	 * Nothing keeps keywords and keyword in step with each other.
	 */
	public List<String> keywords;
	/**
	 * Starts false and is only changed by callers.
	 */
	public boolean selected;
}
