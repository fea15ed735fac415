/*
 * Implementations return a fixed int; SubTitleList, for one, always returns 1.
 */
package com.module.playsetting.model;

/**
 * 标识RecyclerView每一条数据的类型
 */

public interface ViewTypeProvider {
    public int getViewType();
}
