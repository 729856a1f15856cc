package net.galneria.khotaba.hazemhamadaqa.Http;

/**
 * The request methods RequestAsyncTask knows, as HttpURLConnection names them.
 */
public class Constant {
    public static final String REQUEST_GET = "GET";
    public static final String REQUEST_POST = "POST";
}
