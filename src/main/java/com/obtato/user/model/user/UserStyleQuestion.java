/*
 * Empty BaseModel subclass carrying only the superclass's members.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

public class UserStyleQuestion extends BaseModel {
}
