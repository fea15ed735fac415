/*
 * Reminds the user of a reserved match, showing both teams' names and logos and the start time,
 * and opens the match detail screen when OK is tapped. The match is carried as JSON in the
 * fragment arguments and parsed lazily on first use. showIn creates the dialog and shows it only
 * when the context is an AppCompatActivity.
 */
package com.live.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.core.layout.GsonProvider
import com.live.R
import com.live.db.ReserveMatch
import com.live.display.LogoLoader
import com.live.ui.activity.MatchDetailActivity
import com.rentarex.cdn.TimeUtils

/**
 * 预约比赛提醒弹窗
 *
 * 点击确定后跳转到比赛详情页
 */
class MatchNotifyDialog() : DialogFragment() {

    /**
     * The match is kept in the arguments as JSON, which a dialog re-created by the system (through
     * the no-argument constructor) gets back.
     */
    constructor(match: ReserveMatch) : this() {
        arguments = Bundle().apply { putString("match", GsonProvider.getGson().toJson(match)) }
    }

    /**
     * The JSON is first parsed in bindTeams; requireArguments throws if the dialog was built with
     * the no-argument constructor and was never given arguments.
     */
    private val match: ReserveMatch by lazy {
        GsonProvider.getGson().fromJson(requireArguments().getString("match"), ReserveMatch::class.java)
    }

    companion object {
        /**
         * For any other kind of context, the dialog is returned but never shown.
         */
        fun showIn(context: Context, match: ReserveMatch): MatchNotifyDialog {
            val dialog = MatchNotifyDialog(match)
            (context as? AppCompatActivity)?.let { activity ->
                dialog.show(activity.supportFragmentManager, "match_notify_dialog")
            }
            return dialog
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ReserveDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_match_notify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTeams()
    }

    private fun bindTeams() {
        val root = requireView()
        // The visiting team fills the first slot and the home team the second.
        root.findViewById<TextView>(R.id.mTvTeam1).text =
            match.visitTeam?.name ?:""
        // A missing logo becomes an empty string, which makes LogoLoader show its default
        // drawable.
        LogoLoader.loadLogo(requireContext(), root.findViewById(R.id.mIvTeam1), match.visitTeam?.logo ?: "")

        root.findViewById<TextView>(R.id.mTvTeam2).text =
            match.homeTeam?.name  ?: ""
        LogoLoader.loadLogo(requireContext(), root.findViewById(R.id.mIvTeam2), match.homeTeam?.logo ?: "")

        // For a "yyyy-MM-dd HH:mm" value, index 11 onward is the "HH:mm" part; a string shorter
        // than 11 characters throws.
        root.findViewById<TextView>(R.id.mTvTime).text =
           match.gameTime.substring(11)

        root.findViewById<Button>(R.id.mBtnOk).setOnClickListener {
            dismiss()
            // The first ten characters of the UTC string are passed with dashes removed, so a
            // yyyy-MM-dd prefix becomes yyyyMMdd; near midnight this can be a different day from
            // the local game date.
            val utcTime = TimeUtils.convertLocalToUtc(match.gameTime, "yyyy-MM-dd HH:mm")
            MatchDetailActivity.launcher.start(
                requireActivity(),
                match.gameId,
                utcTime.substring(0, 10).replace("-", "")
            )
        }
    }
}
