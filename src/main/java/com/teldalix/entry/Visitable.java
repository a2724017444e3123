/*
 * Implemented by each list item; type hands the item to TypeFactory, which returns its layout
 * type.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 *多样布局item
 */

public interface Visitable {
    int type(TypeFactory typeFactory);
}
