/*
 * Checks a request's parameter map against the URLBuilder.NotNull annotations on the matching
 * fields. A violation throws an IllegalArgumentException naming the URL and the parameter. Fields
 * without the annotation are skipped, and nothing is checked when either map is null.
 */
package com.cymevo.xianliao.network.http;

import com.cymevo.xianliao.network.builder.URLBuilder;

import java.lang.reflect.Field;
import java.util.Map;

public class ParamReview {

    public static void reviewParam(String url,Map<String, Field> fields,Map<String, Object> paramsMap){
        if(fields != null && paramsMap != null){
            for(Map.Entry<String, Field> entity:fields.entrySet()){
                URLBuilder.NotNull notNullField = entity.getValue().getAnnotation(URLBuilder.NotNull.class);
                if(notNullField != null){
                    // A field is treated as bound when when() is BIND or any bind keys are listed,
                    // so listed keys take precedence even over ALWAYS. A bound field may be null
                    // only while every listed partner is also null. For example, with bind={"b"},
                    // a=null and b=1 throws, while a=null and b=null passes.
                    if(notNullField.when() == When.BIND || notNullField.bind().length > 0){
                        Object obPraram = paramsMap.get(entity.getKey());
                        if(obPraram == null){
                            String[] bindParamKeys = notNullField.bind();
                            for(String key : bindParamKeys){
                                 Object bindPraram =  paramsMap.get(key);
                                 if(bindPraram != null){
                                     throw new IllegalArgumentException("接口"+url+"的参数"+entity.getKey()+"与"+key+"绑定,"+entity.getKey()+"不能为Null");
                                 }
                            }
                        }
                    } else if(notNullField.when() == When.ALWAYS){
                        // ALWAYS with no bind keys: the entry must be present and non-null, since
                        // a missing key also reads as null.
                        Object obPraram = paramsMap.get(entity.getKey());
                        if(obPraram == null){
                            throw new IllegalArgumentException("接口"+url+"的参数"+entity.getKey()+"不能为Null");
                        }
                    }
                }
            }
        }
    }


}
