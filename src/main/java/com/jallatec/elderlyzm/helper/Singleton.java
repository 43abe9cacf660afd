/*
 * Holds one lazily created instance as Object; callers cast it.
 */
package com.jallatec.elderlyzm.helper;

// 单例持有者：调用方在持有者上加锁，首次访问时通过 create() 创建实例
public abstract class Singleton<T> {
    public Object instance;

    public abstract Object create();
}
