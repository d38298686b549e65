/*
 * Declares an empty class with no fields or methods.
 */
package com.obtato.user.app.adapter;

public class TestAdapter {
}
