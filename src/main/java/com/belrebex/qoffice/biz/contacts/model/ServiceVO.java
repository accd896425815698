package com.belrebex.qoffice.biz.contacts.model;

/**
 * A public service line (a hotline of a company or office): its name, the number to call and the
 * sub-service (extension) to dial after it.
 */
public class ServiceVO {
    public long id;
    public String name;
    public String phone;
    public String subService;
}
