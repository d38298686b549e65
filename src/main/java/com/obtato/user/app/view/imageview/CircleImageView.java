/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.obtato.user.app.view.imageview;

public class CircleImageView {

}
