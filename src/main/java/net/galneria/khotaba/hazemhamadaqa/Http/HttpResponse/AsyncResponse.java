/*
 * Callback contract for asynchronous requests, receiving either a parsed response object or an
 * error message.
 */
package net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse;

import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;

public interface AsyncResponse {

    void processFinish(ResponseObject output);
    void processerror(String output);
}
