package com.obtato.user.model;

/**
 * The stored start-screen advert configuration.
 */
public class AdvModel extends BaseModel {
}
