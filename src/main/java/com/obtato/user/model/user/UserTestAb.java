/*
 * BaseModel subtype with an empty body and nothing added.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

public class UserTestAb extends BaseModel {
}
