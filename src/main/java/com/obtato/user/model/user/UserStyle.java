/*
 * Adds no state or behavior to BaseModel because its body is empty.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

public class UserStyle extends BaseModel {
}
