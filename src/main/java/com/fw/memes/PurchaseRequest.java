/*
 * Holds a reference to the InventoryCheckListener that created it, and nothing else.
 */
package com.fw.memes;

class PurchaseRequest {
    final InventoryCheckListener owner;

    PurchaseRequest(InventoryCheckListener owner) {
        this.owner = owner;
    }
}
