/*
 * Base for the model classes that makes them Serializable and gives them a reflection-built
 * toString, plus a helper that prints a list of int arrays in hex.
 */
package com.jalmelio.user.app.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import java.io.Serializable;
import java.util.List;

/**
 * 公共toString基类
 * Holds no instance fields, because Gson writes superclass fields into every request body.
 */
public abstract class BaseToString implements Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        // SHORT_PREFIX_STYLE gives the simple class name and then the fields, e.g.
        // Box[boxId=1,state=2]; static fields such as serialVersionUID are skipped.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * 每个数组按十六进制输出，例如 [[aa,11],[aa,21]]
     */
    protected String intArrayToStr(List<int[]> list) {
        // A null list prints "null", a null element prints "[]", and an empty list prints "[]".
        if (list == null) {
            return "null";
        }
        StringBuilder str = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                str.append(",");
            }
            int[] command = list.get(i);
            str.append("[");
            for (int j = 0; command != null && j < command.length; j++) {
                if (j > 0) {
                    str.append(",");
                }
                // Digits have no padding or sign, e.g. 5 prints as 5 and -1 as ffffffff.
                str.append(Integer.toHexString(command[j]));
            }
            str.append("]");
        }
        return str.append("]").toString();
    }
}
