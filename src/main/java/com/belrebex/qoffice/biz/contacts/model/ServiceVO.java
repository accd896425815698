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

    /** Fills the line from a row of the local database. */
    public void setFromDb(com.belrebex.base.core.db.generator.PublicServiceV2 row) {
        id = row.getId() == null ? 0 : row.getId();
        name = row.getName();
        phone = row.getPhone();
        subService = row.getSubService();
    }

    /** The line as a row of the local database (keyed by its id). */
    public com.belrebex.base.core.db.generator.PublicServiceV2 getFromDb() {
        com.belrebex.base.core.db.generator.PublicServiceV2 row = new com.belrebex.base.core.db.generator.PublicServiceV2();
        row.setId(id);
        row.setName(name);
        row.setPhone(phone);
        row.setSubService(subService);
        return row;
    }
}
