package net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model;

/**
 * One server reply: its HTTP status code and its body as text.
 */
public class ResponseObject {
    private int responseCode;
    private String responseText;

    public ResponseObject(int responseCode, String responseText) {
        this.responseCode = responseCode;
        this.responseText = responseText;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseText() {
        return responseText;
    }
}
