/*
 * Receives the checker and whether a newer version was found.
 */
package com.zenletec.cardiograph.support;

public interface UpdateCallback {

    public void onResult(UpdateChecker checker,boolean updateAvailable);
    
}
