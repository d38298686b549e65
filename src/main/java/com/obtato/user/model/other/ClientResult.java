/*
 * Declares no members, so it carries only what BaseModel defines.
 */
package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

public class ClientResult extends BaseModel {
}
