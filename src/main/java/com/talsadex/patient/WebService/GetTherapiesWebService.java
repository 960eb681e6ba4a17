/*
 * Issues a plain GET to the therapies path under the configured base URL, with no parameters or
 * body, and lets Gson parse the reply as a Therapy array.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.Therapy;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

/**
 * Downloads the patient's therapies, parsed as an array of Therapy.
 */
public class GetTherapiesWebService extends WebService {

    private String wsUrl = "therapies";

    public GetTherapiesWebService(WebServiceListener callbackListener) {
        super(callbackListener);
    }

    @Override
    public void execute() {
        wsImplementation.executeGet(wsUrl, null, null, null, Therapy[].class, callbackListener);
    }
}
