/*
 * Standalone class, not a BaseModel, holding one private java.sql.Array field.
 */
package com.obtato.user.model.task;

import java.sql.Array;

public class Test {
    private Array array;
}
