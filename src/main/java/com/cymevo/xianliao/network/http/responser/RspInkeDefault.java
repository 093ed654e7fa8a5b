/*
 * Default parser that maps the whole body to an instance of the constructor's class through
 * Jsons.parseJson. The body counts as parsed only when that call returns non-null.
 */
package com.cymevo.xianliao.network.http.responser;

import com.cymevo.xianliao.common.util.Jsons;

import org.json.JSONObject;

public class RspInkeDefault<E> extends BaseInkeResponser {

    private static final String TAG = RspInkeDefault.class.getSimpleName();

    protected E resultEntity;

    private Class<E> mEntityClass;

    public RspInkeDefault(Class<E> entityClass) {
        this.mEntityClass = entityClass;
    }

    @Override
    public boolean parserBody(String result, JSONObject jsonObject) {
        resultEntity = Jsons.parseJson(result, mEntityClass);
        return resultEntity != null;
    }

    public E getResultEntity() {
        return resultEntity;
    }
}
