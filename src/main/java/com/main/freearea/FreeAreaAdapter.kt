/*
 * Drives the outer vertical list of the free area, with one row per column and each row hosting
 * its own inner RecyclerView (freeList) with a freshly built adapter. updateData swaps columns,
 * channels and per-column assets together and rebinds every row. Channels fill only the live row,
 * and assets fill vod rows by column id. Inner adapters report focus back through focusListener,
 * which records the focused view and recomputes firstRowFocusable for callers that also use
 * isFocusInside.
 */
package com.main.freearea

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import com.main.R
import com.rentarex.result.AssetList
import com.rentarex.result.Channel
import com.rentarex.result.ChildColumn
import me.jessyan.autosize.utils.AutoSizeUtils

class FreeAreaAdapter(datas: List<ChildColumn> = ArrayList()) :
    RecyclerView.Adapter<FreeAreaViewHolder>() {

    private var columns: List<ChildColumn> = datas
    private var context: Context? = null
    private val liveViewType = 0
    private val vodViewType = 1
    private val logTag = "FreeAreaAdapter"
    private var channels: List<Channel> = ArrayList()
    private var assetsByColumn: HashMap<Int, List<AssetList>> = HashMap()
    /**
     * True only while focus is in the first six items of the outer row at adapter position 0;
     * callers can read it, but only the focus listeners set it.
     */
    var firstRowFocusable: Boolean = true
        private set
    /**
     * Holds the last inner item that reported focus and is kept after focus leaves, which is why
     * isFocusInside asks it for current focus rather than testing for null.
     */
    private var focusedView: View? = null
    private var recyclerView: RecyclerView? = null

    fun updateData(
        freeColumnList: List<ChildColumn>,
        freeChannelList: List<Channel>,
        freeAssetMap: HashMap<Int, List<AssetList>>,
    ) {
        this.columns = freeColumnList
        this.channels = freeChannelList
        this.assetsByColumn = freeAssetMap
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return columns.size
    }

    /**
     * Returns false before any inner item has gained focus.
     */
    fun isFocusInside(): Boolean {
        return focusedView?.hasFocus() ?: false
    }

    /**
     * It is first read in onBindViewHolder, which runs only after onCreateViewHolder has stored
     * context, so the drawables load from that context and are then cached.
     */
    private val icons: MutableList<Drawable?> by lazy {
        mutableListOf(
            context?.resources?.getDrawable(R.mipmap.icon_free_live),
            context?.resources?.getDrawable(R.mipmap.icon_free_movie),
            context?.resources?.getDrawable(R.mipmap.icon_free_tv),
            context?.resources?.getDrawable(R.mipmap.icon_free_kids)
        )
    }


    private fun hasChannels(): Boolean {
        return channels.isNotEmpty()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the live row only when channels exist; with no channels every row, column
        // 0 included, is a vod row.
        return if (hasChannels() && position == 0) {
            liveViewType
        } else {
            vodViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreeAreaViewHolder {
        val context = parent.context
        this.context = context
        return if (viewType == liveViewType) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_free_live_area_outer, parent, false)
            FreeAreaViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_free_vod_area_outer, parent, false)
            FreeAreaViewHolder(itemView)
        }
    }


    override fun onBindViewHolder(holder: FreeAreaViewHolder, position: Int) {
        val childColumn = columns[position];
        /* 加载标题和图标 */
        holder.titleText.text = LanguageUtils.getTitleByLang(childColumn.name, childColumn.alias)
        // Icons are chosen by position from a list of four; columns beyond the fourth get no icon.
        holder.iconImage.setImageDrawable(icons.getOrNull(position))

        holder.apply {
            if (itemViewType == liveViewType) {
                val adapter = FreeChannelAdapter();
                adapter.setAutoLayout(false);
                // A missing RecyclerView or layout params that are not RecyclerView.LayoutParams
                // fall back to 0, which counts as the first row, so firstRowFocusable can still
                // become true.
                adapter.focusListener = {
                    focusedView = it
                    val childAdapterPosition = recyclerView?.getChildAdapterPosition(holder.itemView)
                        ?: 0
                    val viewAdapterPosition =
                        (focusedView?.layoutParams as? RecyclerView.LayoutParams)?.viewAdapterPosition
                            ?: 0
                    firstRowFocusable = childAdapterPosition == 0 && viewAdapterPosition < 6;
                }
                adapter.categoryId = childColumn.id
                adapter.replaceAll(channels);
                val layoutParams = freeList.layoutParams
                // Rows is the channel count divided by six, rounded up: 14 channels give 2, plus 1
                // for the remainder, so 3 rows. The count is already capped by FreeChannelAdapter.
                var rows = adapter.getItemCount() / 6
                if (adapter.getItemCount() % 6 != 0)
                    rows++
                layoutParams.height = AutoSizeUtils.dp2px(context, 173f) * rows +
                        ((rows - 1) * 10) + AutoSizeUtils.dp2px(context, 27f)
                // Height is rows × dp(173), plus 10 px per gap between rows with no dp conversion,
                // plus dp(27); for 3 rows that is 3×dp(173) + 20 + dp(27). A live row exists only
                // with channels, so rows is at least 1 and the gap term never goes negative.
                freeList.layoutParams = layoutParams
                freeList.adapter = adapter;
            } else if (itemViewType == vodViewType) {
                // The vod adapter gets the alias-first title, the reverse of the argument order
                // used for the header title above.
                val name = LanguageUtils.getTitleByLang(childColumn.alias, childColumn.name)
                // A column without a parentId is passed as -1.
                val adapter = FreeAreaVodAdapter(name, childColumn.parentId ?: -1)
                adapter.apply {
                    setAutoLayout(false)
                    focusListener = {
                        this@FreeAreaAdapter.focusedView = it
                        val childAdapterPosition =
                            this@FreeAreaAdapter.recyclerView?.getChildAdapterPosition(holder.itemView) ?: 0
                        val viewAdapterPosition =
                            (this@FreeAreaAdapter.focusedView?.layoutParams as? RecyclerView.LayoutParams)?.viewAdapterPosition
                                ?: 0
                        this@FreeAreaAdapter.firstRowFocusable = childAdapterPosition == 0 && viewAdapterPosition < 6
                    }
                }
                freeList.focusScrollStrategy = 1
                adapter.selectedPosition = childColumn.id;
                adapter.columnCode=childColumn.code;
                adapter.alias = childColumn.alias ?: "";
                // This may be null when the column has no entry in the map; the log then reports
                // size 0.
                val assetList = assetsByColumn[childColumn.id];
                freeList.adapter = adapter;
                adapter.replaceAll(assetList);

                LogUtil.debug(logTag, "col: " + childColumn.id + " and size: " + (assetList?.size ?: 0));
            }
        }

    }
}
