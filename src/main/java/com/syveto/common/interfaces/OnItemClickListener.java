/*
 * Reports a clicked item together with its position in the list.
 */
package com.syveto.common.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
