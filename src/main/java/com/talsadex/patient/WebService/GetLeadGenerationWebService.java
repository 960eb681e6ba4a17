/*
 * Fetches the lead-generation settings for this app's brand. It sends a GET to
 * "branded-apps/{brandId}", fills the placeholder from buildPathParams and asks for the reply as
 * IHHAPI_LeadGeneration. The result goes straight back to the listener passed to the constructor.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_LeadGeneration;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetLeadGenerationWebService extends WebService {

    private String wsUrl = "branded-apps/{brandId}";

    public GetLeadGenerationWebService(WebServiceListener callbackListener) {
        super(callbackListener);

    }

    public void execute() {

        wsImplementation.executeGet(wsUrl, buildPathParams(), null, null, IHHAPI_LeadGeneration.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // The reply and error reach the listener unchanged; completed is not called.
                callbackListener.onCompletion(response, error);
            }
        });

    }

    private HashMap<String, String> buildPathParams(){
        HashMap<String,String> map = new HashMap<>();
        // The key must match the {brandId} placeholder in wsUrl exactly, or the path will not be
        // filled.
        map.put("brandId", "com.talsadex.excelsiorpt.patient");

        return map;
    }
}
