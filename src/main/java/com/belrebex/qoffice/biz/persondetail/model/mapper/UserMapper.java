package com.belrebex.qoffice.biz.persondetail.model.mapper;

import com.belrebex.protocol.contacts.User;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the contacts service's member records ({@link User}) to the app's {@link UserVo}; the org is
 * left for the caller to set.
 */
public enum UserMapper {
    INSTANCE;

    /** One UserVo per record, in order; null gives an empty list. */
    public ArrayList<UserVo> aceToVo(List<User> users) {
        ArrayList<UserVo> result = new ArrayList<>();
        if (users != null) {
            for (User user : users) {
                UserVo vo = new UserVo();
                vo.setFromNet(null, user);
                result.add(vo);
            }
        }
        return result;
    }
}
