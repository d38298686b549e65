/*
 * BaseModel subtype with no body, so all behavior comes from BaseModel.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

public class UserShareHot extends BaseModel {
}
