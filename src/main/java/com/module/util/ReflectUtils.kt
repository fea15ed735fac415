package com.module.util

/**
 * 反射工具类
 */
object ReflectUtils {

    /**
     * 反射获取对象某个属性并赋值
     * Class<*> clazz 当前对象的类
     * target 当前对象
     * fieldName 变量名称
     * fieldValue 变量值
     */
    fun setField(clazz: Class<*>, target: Any, fieldName: String, fieldValue: Any) {
        // getDeclaredField looks only at clazz itself, not superclasses. Any failure is printed
        // and swallowed, so callers get no signal.
        try {
            val field = clazz.getDeclaredField(fieldName)
            field.isAccessible = true
            field[target] = fieldValue
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
