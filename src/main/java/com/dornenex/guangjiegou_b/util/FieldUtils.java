package com.dornenex.guangjiegou_b.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads field values by reflection.
 */
public class FieldUtils {

    /**
     * The values of the fields declared by the object's class (static ones included; fields the
     * compiler or a tool adds are skipped); null if a field cannot be read.
     */
    public Object[] getFieldValues(Object obj) {
        List<Object> values = new ArrayList<Object>();
        try {
            // getDeclaredFields returns only this class's own fields, not inherited ones, in no
            // guaranteed order. A null obj throws here.
            for (Field field : obj.getClass().getDeclaredFields()) {
                if (field.isSynthetic()) {
                    continue;
                }
                // Lets private fields be read too.
                field.setAccessible(true);
                values.add(field.get(obj));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // One unreadable field discards every value. A class with no fields gives an empty
            // array, not null.
            return null;
        }
        return values.toArray();
    }
}
