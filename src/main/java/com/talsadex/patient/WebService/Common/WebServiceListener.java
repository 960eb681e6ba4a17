/*
 * WebServiceImplementation posts this to the main thread with either the parsed object or an
 * error.
 */
package com.talsadex.patient.WebService.Common;

import com.talsadex.patient.Utility.AppError;

public interface WebServiceListener {

    void onCompletion(Object object, AppError error);
}
