package com.belrebex.base.core.db.generator;

/**
 * A public service line in the local database: its id (the row key, the server's id), its
 * place in the list (mId), name, the number to call and the extension to dial after it.
 */
public class PublicServiceV2 {
    private Long id;
    private long mId;
    private String name;
    private String phone;
    private String subService;

    public PublicServiceV2() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMId() {
        return mId;
    }

    public void setMId(long mId) {
        this.mId = mId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSubService() {
        return subService;
    }

    public void setSubService(String subService) {
        this.subService = subService;
    }
}
