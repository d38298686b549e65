/*
 * Stand-in for the AlertView library (com.bigkoo.alertview): the item click callback of AlertView.
 */
package com.bigkoo.alertview;

/**
 * Told which button of an AlertView was tapped: destructive buttons first, then the others, from 0;
 * the cancel button is -1.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
