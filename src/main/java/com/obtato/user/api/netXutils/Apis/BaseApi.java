/*
 * Every extending API shares this one implicitly static HttpAccess.
 */
package com.obtato.user.api.netXutils.Apis;

import com.obtato.user.api.netXutils.HttpAccess;

public interface BaseApi {
    final HttpAccess httpAccess = HttpAccess.getInstance();
}
