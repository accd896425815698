package com.belrebex.qoffice.biz.contacts.model;

/**
 * One entry of the user's frequent contacts, as listed by FrequentUserService.getFrequentUsers.
 * No caller reads its contents yet.
 */
public class FrequentUserVo {
}
