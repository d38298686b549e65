/*
 * A key-value storage contract: values saved under string keys can be checked, removed, or
 * resolved back as a requested type.
 */
package com.ixratro.storage;

public interface IStorageProvider {
    boolean exist(String key);

    String getProviderIden();

    void remove(String key);

    void removeAll();

    <X> X resolve(String key, Class<X> type);

    void save(String key, Object value);
}
