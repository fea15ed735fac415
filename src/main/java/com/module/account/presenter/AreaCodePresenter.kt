/*
 * Loads an area code through a lazily built model and turns it into a nation name for the phone
 * view. loadAreaCodes starts the request, and the model reports back through showAreaCodes or
 * showError, because this class is the AreaCodeView it was given. On success the code is looked up
 * in two parallel string arrays and passed with its name to the view. The pair is also saved in
 * AppConfig when a name was found. Failures are ignored.
 */
package com.module.account.presenter

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import com.module.R
import com.module.codeprop.AppConfig
import com.module.account.contract.areacode.AreaCodeActions
import com.module.account.contract.areacode.PhoneView
import com.rentarex.presenter.AreaCodePresenter as GetAreaCodePresenter
import com.rentarex.view.AreaCodeView
import com.rentarex.result.GetAreaCodeResult
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * 地区码获取Presenter
 *
 * @property view PhoneView? 地区码显示view
 * @property context Context
 */
class AreaCodePresenter(private var view: PhoneView?, private val context: Context) :
    AreaCodeActions, AreaCodeView {
    /**
     * Built on first use, with this presenter as its view.
     */
    private val areaCodeModel by lazy { GetAreaCodePresenter(this) }

    override fun onCreate() {
        // do nothing
    }

    override fun onDestroy() {
        // do nothing
    }

    override fun <T> bindLifecycle(): LifecycleTransformer<T>? {
        // Gives null once view is null.
        return view?.bindLifecycle()
    }

    /**
     * The !! throws NullPointerException when the view is null or gives no transformer.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle<T>()!!

    fun loadAreaCodes() {
        areaCodeModel.loadAreaCodes()
    }

    /**
     * 地区码获取成功
     */
    override fun showAreaCodes(result: GetAreaCodeResult) {
        // The view is told even when no name matched, in which case nation is empty.
        val nation = getNationName((result.data.areaCode))
        view?.onNationChanged(result.data.areaCode, nation)

        // Only a matched code is persisted, so an unknown code never overwrites the saved pair
        // with an empty name.
        if (nation.isNotEmpty()) {
            AppConfig.saveAreaPair(Pair(nation, result.data.areaCode))
        }

    }

    /**
     * 地区码获取失败
     */
    override fun showError(errCode: String) {
        // do nothing
    }

    /**
     * 获取地区名称
     *
     * @param areaCode String 地区码
     * @return String 地区名称
     */
    private fun getNationName(areaCode: String?): String {
        if (TextUtils.isEmpty(areaCode)) {
            return ""
        }

        // R.array.nation and R.array.code are read as parallel arrays: the name for areaCodes[i]
        // is names[i].
        val names = context.resources.getStringArray(R.array.nation)
        val areaCodes = context.resources.getStringArray(R.array.code)
        var areaCodeIndex = -1
        var index = 0
        // The loop doesn't stop at a match, so with duplicate codes the last one wins; a code at
        // positions 3 and 7 gives index 7.
        for (code in areaCodes) {
            if (TextUtils.equals(code, areaCode)) {
                areaCodeIndex = index
            }
            index++
        }
        // The size check covers a code array longer than the name array; such an index returns an
        // empty name instead of going out of bounds.
        if (areaCodeIndex != -1 && areaCodeIndex < names.size) {
            return names[areaCodeIndex]
        }
        return ""
    }

}
