/*
 * Lets an object report whether it can currently be changed.
 */
package proto;

public interface Mutable {

    // 判断对象是否可变
    boolean isMutable();
}
