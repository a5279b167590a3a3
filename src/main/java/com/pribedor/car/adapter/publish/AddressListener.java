/*
 * Callback for edit and delete actions, each identified by an int row position.
 */
package com.pribedor.car.adapter.publish;

public interface AddressListener {
    void edit(int position);
    void delete(int position);
}
