/*
 * Callbacks for the cancel and confirm buttons of the prompt that DialogCreator.defaultDialog
 * builds.
 */
package com.syrelio.driver.widget.dialog;

public interface OnDefaultListener {
    void onCancel();

    void onComfig();
}
