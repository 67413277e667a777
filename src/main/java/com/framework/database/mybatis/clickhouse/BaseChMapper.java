package com.framework.database.mybatis.clickhouse;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.io.Serializable;

import org.apache.ibatis.annotations.Param;

/**
 * Adds ClickHouse-specific write methods next to the inherited BaseMapper ones. Keep the "et" and
 * "ew" names, which MyBatis-Plus uses for the entity and the wrapper.
 */
public interface BaseChMapper<T> extends BaseMapper<T> {

    /**
     * 插入一条记录
     */
    int insertCh(T entity);

    /**
     * 根据 ID 删除 适用于clickhouse
     */
    int deleteByIdCh(Serializable id);

    /**
     * <p>
     * 根据 ID 选择修改
     * </p>
     *
     * @param entity 实体对象
     */
    int updateByIdCh(@Param("et") T entity);

    /**
     * <p>
     * 根据 whereEntity 条件，更新记录
     * </p>
     * @param entity        实体对象
     * @param updateWrapper 实体对象封装操作类
     */
    int updateCh(@Param("et") T entity, @Param("ew") Wrapper<T> updateWrapper);
}
