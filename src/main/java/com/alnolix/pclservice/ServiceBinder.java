package com.alnolix.pclservice;

import android.os.Binder;

/**
 * Binder for {@link PclService}.
 */
public class ServiceBinder extends Binder {
    /**
     * Holds the instance of PclService.
     */
    private PclService service;

    /**
     * Creates the binder.
     *
     * @param service Instance of the service to keep.
     */
    ServiceBinder(PclService service) {
        this.service = service;
    }
}
