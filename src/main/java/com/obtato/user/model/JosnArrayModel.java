/*
 * Generic BaseModel subtype that declares a type parameter T but has no fields or methods of its
 * own.
 */
package com.obtato.user.model;

public class JosnArrayModel<T> extends BaseModel {
}
