package com.belrebex.base.data.model.holder;

import com.belrebex.base.core.rpc.holder.StringHolder;

/**
 * Out-parameter holder for a string the login clients (BAASLogin, IMLogin) fill in: a uid, a token,
 * a session key or the server's message. It is a {@link StringHolder}, so the clients take either;
 * getValue/setValue are the names the login code reads.
 */
public class LoginResultHolder extends StringHolder {

    public LoginResultHolder() {
    }

    public LoginResultHolder(String value) {
        super(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
