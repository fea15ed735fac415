/*
 * One quality level and its sources; getSelectedSource throws when selectSourceIndex falls outside
 * sourceList.
 */
package com.module.bean

data class DefinitionBean(
    val quality: String,
    val sourceList: List<SourceBean>,
    var selectSourceIndex: Int = 0
){
    fun getSelectedSource(): SourceBean{
        return sourceList[selectSourceIndex]
    }
}
