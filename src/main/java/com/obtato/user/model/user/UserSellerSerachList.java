/*
 * Empty subclass of BaseModel that introduces no fields or methods.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

public class UserSellerSerachList extends BaseModel {
}
