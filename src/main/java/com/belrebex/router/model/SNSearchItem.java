/*
 * Search result entry holding a name, phone, department info, numeric type, pinyin units for the
 * name and a uid. Identity is defined by phone alone: equals and hashCode both use it, so
 * hash-based collections merge entries that share a phone.
 */
package com.belrebex.router.model;

import com.belrebex.component.util.pinyin.PinyinUnit;

import java.util.List;

public class SNSearchItem {

    /**
     * Values for the type field, 1 through 5; type stays 0 when the item is built by the
     * no-argument or two-argument constructor.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_ROLODEX = 3;
    public static final int TYPE_FRIEND = 4;
    public static final int TYPE_SHARE_USER = 5;

    // 姓名
    private String name = "";
    /**
     * name, phone and deptInfo default to empty strings, but any constructor that takes them
     * stores whatever it is given, including null.
     */
    private String phone = "";// 手机号
    private String deptInfo = "";// 部门用户信息
    private int type;
    private List<PinyinUnit> namePinyinUnits;
    private String uid;

    public SNSearchItem() {

    }

    public SNSearchItem(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public SNSearchItem(String name, String phone, int type, String deptInfo, List<PinyinUnit> namePinyinUnits) {
        this.name = name;
        this.phone = phone;
        this.type = type;
        this.deptInfo = deptInfo;
        this.namePinyinUnits = namePinyinUnits;
    }

    public SNSearchItem(String uid, String name, String phone, int type, String deptInfo, List<PinyinUnit> namePinyinUnits) {
        this.uid = uid;
        this.name = name;
        this.phone = phone;
        this.type = type;
        this.deptInfo = deptInfo;
        this.namePinyinUnits = namePinyinUnits;
    }

    @Override
    public boolean equals(Object o) {
        // Two items with phone "100" are equal even if their names and types differ. When this
        // item's phone is null, the method returns false, even when the item is compared with
        // itself.
        if (o instanceof SNSearchItem) {
            SNSearchItem item = (SNSearchItem) o;
            if (phone != null) {
                return phone.equals(item.getPhone());
            }
        }
        return false;
    }

    public String getDeptInfo() {
        return deptInfo;
    }

    public String getName() {
        return name;
    }

    public List<PinyinUnit> getNamePinyinUnits() {
        return namePinyinUnits;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same phone gives the same hash. With a null phone it falls back to
        // the identity hash, consistent with equals returning false.
        if (phone != null) {
            return phone.hashCode();
        }
        return super.hashCode();
    }

    public void setDeptInfo(String deptInfo) {
        this.deptInfo = deptInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyinUnits(List<PinyinUnit> namePinyinUnits) {
        this.namePinyinUnits = namePinyinUnits;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "SNSearchItem{" + "name='" + name + '\'' + ", phone='" + phone + '\'' + '}';
    }
}
