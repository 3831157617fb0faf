package com.valnomex.datainterface.api;

import java.io.Serializable;

/**
 * A logged-in user's id and session token, sent with api requests as the X_VALNOMEX_UID and
 * X_VALNOMEX_TOKEN headers.
 */
public class PapTokenUid implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String uid;
    private final String token;

    public PapTokenUid(String uid, String token)
    {
        this.uid = uid;
        this.token = token;
    }

    public String getUid()
    {
        return uid;
    }

    public String getToken()
    {
        return token;
    }
}
