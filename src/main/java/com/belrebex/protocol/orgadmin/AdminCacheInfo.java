/*
 * Carries one administrator's id, name, mobile, role codes and department ids, and converts them
 * to and from bytes with the aace packer. packData and size both encode through fields(), and
 * unpackData reads the five fields back in the same order.
 */
package com.belrebex.protocol.orgadmin;

/**
 * One administrator of an organisation as the org-admin service lists it.
 */
public class AdminCacheInfo implements com.belrebex.base.component.aace.packer.Packable {
    private String uid;
    private String username;
    private String mobile;
    private java.util.List<Integer> roles;
    private java.util.List<Long> deptIds;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public java.util.List<Integer> getRoles() {
        return roles;
    }

    public void setRoles(java.util.List<Integer> roles) {
        this.roles = roles;
    }

    public java.util.List<Long> getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(java.util.List<Long> deptIds) {
        this.deptIds = deptIds;
    }

    /**
     * Builds a fresh field list in the fixed order uid, username, mobile, roles, deptIds, which
     * unpackData must follow.
     */
    private com.belrebex.base.component.aace.packer.FieldsBuilder fields() {
        return new com.belrebex.base.component.aace.packer.FieldsBuilder().addString(uid).addString(username)
                .addString(mobile).addLongList(roles).addLongList(deptIds);
    }

    @Override
    public void packData(com.belrebex.base.component.aace.packer.ByteWriter w) {
        fields().writeTo(w);
    }

    @Override
    public int size() {
        // Encodes every field just to measure the result, so each call costs a full pack.
        return fields().build().length;
    }

    @Override
    public void unpackData(com.belrebex.base.component.aace.packer.ByteWriter r) throws com.belrebex.base.component.aace.packer.PackException {
        // Expects five fields, matching what fields() writes.
        com.belrebex.base.component.aace.packer.FieldsReader f = new com.belrebex.base.component.aace.packer.FieldsReader(r, 5);
        uid = f.readString();
        username = f.readString();
        mobile = f.readString();
        roles = new java.util.ArrayList<>();
        // Roles arrive as longs, and intValue keeps only the low 32 bits, so 4294967297 becomes 1.
        for (Long role : f.readLongList())
            roles.add(role.intValue());
        deptIds = f.readLongList();
        f.end();
    }
}
