/*
 * Name and value pair in which the value may be any object, including null.
 */
package com.norvanex.bean.body;

public class KeyValueBean {

    private String name;

    private Object value;


    public KeyValueBean() {
    }

    public KeyValueBean(String name, Object value) {
        this.name = name;
        this.value = value;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Quotes the value whatever its type, so name "a" with value 5 prints KeyValueBean{name='a',
     * value='5'}, and null fields print as 'null'.
     */
    @Override
    public String toString() {
        return "KeyValueBean{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
