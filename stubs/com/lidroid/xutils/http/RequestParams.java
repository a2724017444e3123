/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): the body of a request. Text parameters
 * go as a form (application/x-www-form-urlencoded), or as multipart/form-data when a file is
 * among them; a body entity set with setBodyEntity replaces both.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<Object[]> bodyParams = new ArrayList<Object[]>();
    private HttpEntity bodyEntity;

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        // Earlier parameters are kept here; xUtils 2's setBodyEntity clears them.
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    /** The body parameters in the order added: {name, String or File}. */
    public List<Object[]> getBodyParams() {
        return bodyParams;
    }

    public boolean hasFiles() {
        for (Object[] p : bodyParams) {
            if (p[1] instanceof File) {
                return true;
            }
        }
        return false;
    }
}
