package net.galneria.khotaba.hazemhamadaqa.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.galneria.khotaba.hazemhamadaqa.app.Constant;

/**
 * Serializes one object with a Gson instance that is built once for each wrapper.
 */
public class ToJson<T> implements Constant{
    GsonBuilder gsonBuilder = new GsonBuilder();
    T object;
    private Gson gson;

    /**
     * Constructor to set user defined fields.
     *
     * @param object
     */
    public ToJson(T object) {
        this.object = object;
        gson = gsonBuilder.create();
    }

    /**
     * This method will format inserted object to json format.
     *
     * @return <code>T</code> object converted in json string.
     */
    public String toJson() throws Exception {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            // Keeps only the message and drops the cause; a null message becomes the text "null".
            throw new Exception("" + e.getMessage());
        }
    }
}
