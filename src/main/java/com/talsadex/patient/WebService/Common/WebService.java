/*
 * Subclasses keep the listener handed to the constructor and start their request in execute; each
 * instance gets its own WebServiceImplementation, while all share its static thread pool.
 */
package com.talsadex.patient.WebService.Common;

import com.talsadex.patient.Utility.AppError;

/**
 * Base of every web service: the caller's listener and the REST layer.
 */
public abstract class WebService {

    protected WebServiceListener callbackListener;
    protected WebServiceImplementation wsImplementation = new WebServiceImplementation();

    public WebService(WebServiceListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public abstract void execute();

    protected void completed(Object object, AppError error) {
        callbackListener.onCompletion(object, error);
    }
}
