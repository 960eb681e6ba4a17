/*
 * Posts a remote log entry to "remote-logs" with caller-supplied query parameters. The constructor
 * appends the device OS level and the app version to the log text before anything is sent. execute
 * then posts the entry, expects a RemoteLogResource back, and passes the result to completed.
 */
package com.talsadex.patient.WebService;

import android.os.Build;

import com.talsadex.patient.Model.RemoteLogRequest;
import com.talsadex.patient.Model.RemoteLogResource;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PostRemoteLogsWebService extends WebService {

    private HashMap<String, String> queryParams;
    private RemoteLogRequest requestObject;
    private String wsUrl;

    public interface PostRemoteLogsWebServiceListener extends WebServiceListener {
    }

    public PostRemoteLogsWebService(RemoteLogRequest request, HashMap<String,String> queryParams, PostRemoteLogsWebServiceListener listener) {

        super(listener);
        this.requestObject = request;
        // For example, on SDK 30 this adds "  OSVersion: 30  AppVersion: 3.0.2 (510)", with the
        // version fixed in this string.
        String appdetails = "  OSVersion: " + Build.VERSION.SDK_INT + "  AppVersion: 3.0.2 (510)";
        // This changes the caller's request object itself, and getText must not be null. Building
        // two services from the same request appends the details twice.
        this.requestObject.setText(this.requestObject.getText().concat(appdetails));
        this.wsUrl = "remote-logs";
        this.queryParams = queryParams;
    }

    @Override
    public void execute() {
        wsImplementation.executePost(wsUrl, null, queryParams, requestObject, RemoteLogResource.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {

                completed(object, error);
            }
        });

    }
}
