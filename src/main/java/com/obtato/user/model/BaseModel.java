/*
 * Empty root type for the model classes; extending it makes every subclass Serializable, with no
 * fields or methods to inherit.
 */
package com.obtato.user.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
