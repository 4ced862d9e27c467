/*
 * Contract for anything that can be asked to load its data.
 */
package com.syveto.main.interfaces;

public interface DataLoader {
    void loadData();
}
