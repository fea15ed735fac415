/*
 * Models one row of a home list: the primary constructor makes a video-column row (TYPE_ITEM), and
 * each secondary constructor sets placeholder fields (columnId -1, empty strings and assets), a
 * viewType and the one list that row type uses.
 */
package com.rentarex.result

data class HomeData(var columnId: Int,
                    var code: String,
                    var name: String,
                    var alias: String,
                    var assetList: List<AssetList>) {

    /**
     * The generated equals, hashCode and copy use only the primary-constructor fields, so they
     * ignore viewType and these lists.
     */
    var viewType = TYPE_ITEM
    var rcmList = ArrayList<RecommendList>()
    var columnList = ArrayList<ChildColumn>()
    var topList = ArrayList<TopUserBean>()
    var matchList = ArrayList<Match>()

    constructor(viewType: Int, rcmList: ArrayList<RecommendList>) :
            this(-1, "", "", "", ArrayList()) {
        this.viewType = viewType
        this.rcmList = rcmList
    }

    constructor(columnList: ArrayList<ChildColumn>) :
            this(-1, "", "", "", ArrayList()) {
        this.viewType = TYPE_COLUMN
        this.columnList = columnList
    }

    constructor(topList: List<TopUserBean>) :
            this(-1, "", "", "", ArrayList()) {
        this.viewType = TYPE_DISPLAY
        this.topList = topList as ArrayList<TopUserBean>
    }

    /**
     * viewType comes from the caller, for example TYPE_MATCH.
     */
    constructor(viewType: Int, matchList: List<Match>) :
            this(-1, "", "", "", ArrayList()) {
        this.viewType = viewType
        this.matchList = matchList as ArrayList<Match>
    }

    companion object {
        val TYPE_RCM = 0  //推荐位
        val TYPE_ITEM = 1  //视频栏目位
        val TYPE_COLUMN = 2  //可能喜欢位
        val TYPE_DISPLAY = 3    //正在展示位
        val TYPE_MATCH = 4 //赛事列表位
    }
}
