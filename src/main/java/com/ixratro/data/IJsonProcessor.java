/*
 * Converts objects to byte arrays, and byte arrays back into an instance of a requested class.
 */
package com.ixratro.data;

public interface IJsonProcessor {
    <T> T deserialize(byte[] data, Class<T> type);

    byte[] serialize(Object obj);
}
