package com.renmelio.common.fastread.doudou.app.net;

import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base request bean: its fields, and those of its subclasses, are the request parameters.
 */
public class BaseRequestParams {
    public String user_id = UserUtils.getUserId();
    public String req_time = String.valueOf(System.currentTimeMillis());

    /**
     * The non-null fields of this object as parameters; a subclass field hides a base field of
     * the same name.
     */
    public Map<String, String> toMap() {
        return toMap(this);
    }

    /**
     * The non-null instance fields of any object (public or not, down the class chain) as
     * parameters, the way an @Obj argument is sent.
     */
    public static Map<String, String> toMap(Object object) {
        Map<String, String> map = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !seen.add(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
