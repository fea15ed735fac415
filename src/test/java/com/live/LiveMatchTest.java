package com.live;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.component.service.LiveServiceImplKey;
import com.live.db.LiveReserveDao;
import com.live.db.ReserveMatch;
import com.live.db.ReserveTeam;
import com.live.epg.ChannelManager;
import com.live.ui.activity.MatchDetailActivity;
import com.live.ui.activity.MatchRankCategoryActivity;
import com.live.ui.activity.MatchScheduleActivity;
import com.live.ui.match.MatchFragment;
import com.live.view.match.MatchPercentStat;
import com.player.playback2.LivePlayerView;
import com.player.playback2.VodPlayerView;
import com.quavilio.brasiliptv.StartProgram;
import com.rentarex.cdn.TimeUtils;
import com.rentarex.cdn.UserSessionManager;
import com.therouter.TheRouter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch a match on air, replay an ended one; the reminder before kick-off; the match detail (epg/v2/getFootballMatch for one game): header, reminder button, stats tab (epg/getMatchDetail). */
public class LiveMatchTest extends LiveTestBase {

    @Test
    public void matchDetailShowsTheTeamsKickOffAndStats() {
        unrestricted();
        String utc = server.findMatch("G1").get("gameTime").getAsString(); // later today: placed from the stand-in's start
        MatchDetailActivity detail = openDetail("G1", utc.substring(0, 10).replace("-", ""));
        await(() -> "Porto Azul".contentEquals(text(detail, R.id.mTvVisitName)));
        assertEquals("Vila Verde", text(detail, R.id.mTvHomeName));
        String kickOff = TimeUtils.INSTANCE.convertUtcToLocal(utc, "yyyy-MM-dd HH:mm"); // the data file's time is UTC
        assertEquals(kickOff.substring(0, 10).replace("-", "/"), text(detail, R.id.mTvMatchTime)); // not started: the day, the kick-off under the player
        assertTrue(text(detail, R.id.mTvPlayerHint), text(detail, R.id.mTvPlayerHint).contains(kickOff.substring(11)));

        LiveReserveDao.INSTANCE.deleteGame("G1");
        detail.findViewById(R.id.mTvSubscribe).performClick(); // remind me of it
        await(() -> detail.findViewById(R.id.mTvSubscribe).isSelected() && LiveReserveDao.INSTANCE.hasGame("G1"));
        LiveReserveDao.INSTANCE.deleteGame("G1");

        detail.onItemSelected(1); // the stats tab
        await(() -> detail.findViewById(R.id.mLlStatWrapper) != null && detail.findViewById(R.id.mLlStatWrapper).getVisibility() == View.VISIBLE);
        await(() -> text(detail, R.id.mTvHistory).contains("Porto Azul 2-1 Vila Verde"));
        MatchPercentStat percent = detail.findViewById(R.id.mPercentStat);
        shadowOf(percent).clearWasInvalidated();
        percent.setPercentStats(new ArrayList<>()); // new figures for a view already drawn
        assertTrue(shadowOf(percent).wasInvalidated());
    }

    @Test
    public void aMatchOnAirPlaysOnItsChannel() {
        unrestricted();
        loadLiveColumns();
        press(openHome(), KeyEvent.KEYCODE_MENU); // the live tab has loaded the channels the match is looked up in
        await(() -> ChannelManager.INSTANCE.getChannels().size() == 5);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        MatchDetailActivity detail = openDetail("G2", today); // on air on Sports One
        await(() -> LivePlayTest.find(detail.findViewById(R.id.mFlPlayer), LivePlayerView.class) != null);
        LivePlayerView player = LivePlayTest.find(detail.findViewById(R.id.mFlPlayer), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH002".equals(player.mChannelCode));
    }

    @Test
    public void anEndedMatchReplaysFromItsChannelsCatchUp() {
        unrestricted();
        loadLiveColumns();
        press(openHome(), KeyEvent.KEYCODE_MENU);
        await(() -> ChannelManager.INSTANCE.getChannels().size() == 5);
        String yesterday = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86400000L));
        MatchDetailActivity detail = openDetail("G3", yesterday); // ended: "Match Night" of Sports One that day
        await(() -> LivePlayTest.find(detail.findViewById(R.id.mFlPlayer), VodPlayerView.class) != null);
        VodPlayerView player = LivePlayTest.find(detail.findViewById(R.id.mFlPlayer), VodPlayerView.class);
        await(() -> player.isPlaying() && player.mRangerPlayUrl.contains("media_code=CH002-"));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi") // the TV screen the events are laid out on
    public void anEndedMatchShowsItsEvents() {
        unrestricted();
        String yesterday = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86400000L));
        MatchDetailActivity detail = openDetail("G3", yesterday); // epg/getTeamEvent
        await(() -> detail.findViewById(R.id.mRvMatchEvent) != null && ((RecyclerView) detail.findViewById(R.id.mRvMatchEvent)).getAdapter() != null
                && ((RecyclerView) detail.findViewById(R.id.mRvMatchEvent)).getAdapter().getItemCount() == 6); // head, 12', 30', 60', 78', foot
        RecyclerView events = detail.findViewById(R.id.mRvMatchEvent);
        idleFor(100);
        View last = events.getLayoutManager().findViewByPosition(4); // 78': the four events side by side on the screen
        assertTrue(last != null && last.getRight() <= events.getWidth());
    }

    @Test
    public void theStandingsOfTheLeague() {
        MatchRankCategoryActivity rank = open(MatchRankCategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), MatchRankCategoryActivity.class));
        RecyclerView table = rank.findViewById(R.id.mRvRank); // epg/getScoreboard, asked by the league's name
        await(() -> table.getAdapter() != null && table.getAdapter().getItemCount() == 3); // the season's header, two teams
    }

    @Test
    public void theMatchTabsButtonsKeepTheirPlacesWhenFocused() {
        FragmentActivity host = open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MatchFragment()).commitNow();
        View events = host.findViewById(R.id.mIvEventSchedule), schedule = host.findViewById(R.id.mIvAllEvent);
        schedule.requestFocus(); // lifted over its neighbours as it grows
        idleFor(100);
        assertEquals(events, schedule.focusSearch(View.FOCUS_LEFT)); // all events is still on its left
        assertEquals("All events", ((TextView) events).getText().toString());
    }

    @Test
    @Config(shadows = StartProgram.TvResources.class) // a television's remote, never in touch mode
    public void aScheduleRowOpensItsMatchAndMenuRemindsOfIt() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MatchScheduleActivity schedule = open(MatchScheduleActivity.class, new Intent(RuntimeEnvironment.getApplication(), MatchScheduleActivity.class));
        ListView matches = schedule.findViewById(R.id.mLvMatch);
        await(() -> matches.getCount() == 2); // today's: G1 later, G2 on air
        View row = schedule.findViewById(R.id.mLvDate).focusSearch(View.FOCUS_RIGHT); // the remote's right from today
        assertEquals(R.id.mLayoutMatchHome, row.getId());
        row.requestFocus();
        idleFor(100); // the list starts on its first match, G1
        LiveReserveDao.INSTANCE.deleteGame("G1");
        try {
            press(schedule, KeyEvent.KEYCODE_MENU);
            await(() -> LiveReserveDao.INSTANCE.hasGame("G1"));
        } finally {
            LiveReserveDao.INSTANCE.deleteGame("G1");
        }
        press(schedule, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("G1", shadowOf(schedule).getNextStartedActivity().getStringExtra(MatchDetailActivity.EXTRA_GAME_ID));
        Activity again = recreate(schedule); // a configuration change while the reminder's toast shows: the system makes it again
        DialogFragment toast = (DialogFragment) ((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("reserve_match_dialog");
        assertEquals(again.getString(R.string.match_subscribed),
                ((TextView) toast.requireView().findViewById(com.module.R.id.mToastText)).getText().toString());
    }

    @Test
    @Config(shadows = StartProgram.TvResources.class)
    public void downReachesTheDaysNextRow() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MatchScheduleActivity schedule = open(MatchScheduleActivity.class, new Intent(RuntimeEnvironment.getApplication(), MatchScheduleActivity.class));
        ListView matches = schedule.findViewById(R.id.mLvMatch);
        await(() -> matches.getCount() == 2); // today's: G1 later, G2 on air
        schedule.findViewById(R.id.mLvDate).focusSearch(View.FOCUS_RIGHT).requestFocus(); // the first row, G1
        idleFor(100);
        press(schedule, KeyEvent.KEYCODE_DPAD_DOWN);
        press(schedule, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("G2", shadowOf(schedule).getNextStartedActivity().getStringExtra(MatchDetailActivity.EXTRA_GAME_ID));
    }

    @Test
    public void aRemindedMatchIsAnnouncedTenMinutesBeforeKickOff() {
        ReserveMatch soon = new ReserveMatch(); // reminded earlier (the detail's button stores it so), kick-off in five minutes
        soon.setGameId("G9");
        soon.setGameTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis() + 5 * 60000L)));
        for (String name : new String[]{"Porto Azul", "Vila Verde"}) {
            ReserveTeam team = new ReserveTeam();
            team.setGid("G9");
            team.setTeamId(name);
            team.setName(name);
            if (soon.getHomeTeam() == null) soon.setHomeTeam(team); else soon.setVisitTeam(team);
        }
        LiveReserveDao.INSTANCE.saveGame(soon);
        try {
            TheRouter.get(LiveServiceImplKey.class).startLiveService(launchActivity()); // the launch screen starts the live service
            HomeHost home = openHome(); // the reminder shows over the screen in front
            await(() -> home.getSupportFragmentManager().findFragmentByTag("match_notify_dialog") != null);
            HomeHost again = (HomeHost) recreate(home); // a configuration change: the system makes the reminder again
            DialogFragment made = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("match_notify_dialog");
            assertEquals("Porto Azul", ((TextView) made.requireView().findViewById(R.id.mTvTeam2)).getText().toString());
        } finally {
            LiveReserveDao.INSTANCE.deleteGame("G9");
        }
    }

    /** The box starts with the child lock on, which restricts matches: lifted as CloseLimitDialog does after the PIN. */
    private static void unrestricted() {
        UserSessionManager.INSTANCE.getUserInfo().setRestrictedStatus("0");
    }

    private MatchDetailActivity openDetail(String gameId, String utcDay) {
        return open(MatchDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra(MatchDetailActivity.EXTRA_GAME_ID, gameId).putExtra(MatchDetailActivity.EXTRA_DATE, utcDay));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
