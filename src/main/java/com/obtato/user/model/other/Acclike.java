/*
 * Empty BaseModel subtype that adds no fields or methods of its own.
 */
package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

public class Acclike extends BaseModel {
}
