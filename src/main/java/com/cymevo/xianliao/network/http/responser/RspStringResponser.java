/*
 * Keeps the raw body text as the result entity instead of mapping it. The class argument only goes
 * to the parent constructor.
 */
package com.cymevo.xianliao.network.http.responser;

import org.json.JSONObject;

public class RspStringResponser extends RspInkeDefault<String> {

    public RspStringResponser(Class<String> entityClass) {
        super(entityClass);
    }

    @Override
    public boolean parserBody(String result, JSONObject jsonObject) {
        resultEntity = result;
        return resultEntity != null;
    }
}
