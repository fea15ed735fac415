package com.rentarex.callback

import com.rentarex.result.AssetList
import com.rentarex.result.PersonSearchResult
import com.rentarex.result.ResourceSearchResult
import com.rentarex.result.SearchROrPData
import com.trello.rxlifecycle3.LifecycleTransformer

/** The view of SearchPresenter (searchResourceOrPerson); answers come with keyword and type. */
interface SearchCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onResourceSearchResult(result: ResourceSearchResult?, keyword: String, type: String)
    fun onPersonSearchResult(result: PersonSearchResult?, keyword: String, type: String)
    fun onAssetListResult(data: List<AssetList>, page: Int, keyword: String, type: String)
    fun onAssetListMoreResult(data: List<AssetList>, page: Int, keyword: String, type: String)
    fun onSearchDataResult(result: SearchROrPData, keyword: String, type: String?)
    fun onSearchError(errCode: String, keyword: String, type: String?)
}
