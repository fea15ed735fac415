/*
 * Wraps an episode list and its currentIndex as an entry reporting view type 4.
 */
package com.prinolix.playsetting

import com.module.playsetting.model.ViewTypeProvider

class EpisodeListItem(val episodes: List<EpisodeItem>, val currentIndex: Int) : ViewTypeProvider {
    override fun getViewType(): Int {
        return 4
    }

    companion object
}
