/*
 * Serializable class with a private id and a private name, and no constructors or accessors.
 */
package monster.com.cvh.bean;

import java.io.Serializable;

public class TestBean implements Serializable{
    private int id;
    private String name;

}
