package com.login;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.login.contract.LoginContract;
import com.login.launcher.AccountDialogLauncher;
import com.login.presenter.LoginPresenter;
import com.module.ModuleTestBase;
import com.module.app.AppStartup;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.result.LoginResult;
import com.therouter.TheRouter;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.After;
import org.xutils.x;
import org.junit.Before;
import com.google.gson.JsonObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import a.RouterMap__TheRouter__Modules;
import a.ServiceProvider__TheRouter__1675963727;
import a.ServiceProvider__TheRouter__875943473;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import static org.robolectric.Shadows.shadowOf;

/** The account area's part of the app shell's start (routes, dialog services), a screen to host dialogs, a login. */
public abstract class AccountTestBase extends ModuleTestBase {
    private JsonObject[] saved;

    /** The accounts as the data file has them again, for the next test. */
    @After
    public void restoreUsers() {
        for (JsonObject copy : saved) {
            JsonObject user = server.findUser(copy.get("userId").getAsString());
            for (String key : new java.util.ArrayList<>(user.keySet())) user.remove(key);
            copy.entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
        }
    }

    @Before
    public void setUpAccount() {
        AppStartup.Companion.setContext(RuntimeEnvironment.getApplication());
        x.Ext.init(RuntimeEnvironment.getApplication()); // the play-record database, as the app's start sets it up
        UserSessionManager.INSTANCE.setUserInfo(null); // nobody logged in yet
        AccountDialogLauncher.clearTimestamps(); // no code sent yet
        saved = new JsonObject[]{server.findUser("U2001").deepCopy(), server.findUser("U2002").deepCopy()};
        // As TinkerAppLike does at start; put in front again for each test, as other tests add their own.
        RouterMap__TheRouter__Modules.addRoute();
        TheRouter.getRouterInject().addInterceptor(new ServiceProvider__TheRouter__1675963727());
        TheRouter.getRouterInject().addInterceptor(new ServiceProvider__TheRouter__875943473());
    }

    protected static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The dialog shown under this tag once pending work has run, or null. */
    protected static DialogFragment dialog(FragmentManager fm, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(fm, tag);
    }

    /**
     * The dialog under this tag here or under an added fragment. The looper does not run while it
     * looks: a dialog dismissed meanwhile would take its child fragment manager with it.
     */
    private static DialogFragment find(FragmentManager fm, String tag) {
        fm.executePendingTransactions();
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            for (Fragment parent : fm.getFragments()) {
                if (parent.isAdded() && (f = find(parent.getChildFragmentManager(), tag)) != null) break;
            }
        }
        return (DialogFragment) f;
    }

    protected static void type(Fragment f, int id, String text) {
        ((TextView) f.requireView().findViewById(id)).setText(text);
    }

    protected static void click(Fragment f, int id) {
        f.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Fragment f, int id) {
        View v = f.requireView().findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Clicks "get code" in this dialog; the new code the stand-in then sent (not one sent there before). */
    protected static String sendCode(Fragment f, String to) {
        String before = server.sentCode(to);
        click(f, R.id.mTextGetCode);
        await(() -> server.sentCode(to) != null && server.sentCode(to) != before);
        return server.sentCode(to);
    }

    /** Logs in through the login area's presenter; the error code, or null on success. */
    protected static String login(String account, String password) {
        String[] outcome = {null};
        boolean[] done = {false};
        new LoginPresenter(new LoginContract.LoginView() {
            @Override public <T> LifecycleTransformer<T> bindLifecycle() { return RxLifecycle.bind(PublishSubject.create()); }
            @Override public void hideProgress() { }
            @Override public void onLoginResult(boolean success, LoginResult r) { done[0] = true; }
            @Override public void handleLoginResult(String pwd, boolean s, LoginResult r, Function0<Unit> next) { next.invoke(); }
            @Override public void showLoginMessage(boolean s, String code) { outcome[0] = code; done[0] = true; }
        }).login(account.contains("@") ? "2" : "1", account, password, null);
        await(() -> done[0]);
        return outcome[0];
    }

    /** A field of the stand-in's account ("" when it has none). */
    protected static String field(String user, String key) {
        JsonObject u = server.findUser(user);
        return u.has(key) ? u.get(key).getAsString() : "";
    }

    protected static String userId() {
        return UserSessionManager.INSTANCE.getUserId();
    }
}
