/*
 * Wraps the TVBus streaming engine as a process-wide singleton that boots it once on a background
 * thread, resolves credentials and turns a tvbus address into a local playback Uri. init creates
 * the instance and starts the boot; startOnceBg gets the core, fetches credentials from a backend,
 * starts the service, applies auth and installs a listener that sends every JSON event to
 * parseCallbackInfo. requestChannel bumps a sequence counter and either starts the channel at once
 * or parks it in pendingStartSeq until onInited reports the core ready, so only the newest request
 * is started. Results, status and core readiness are cached in volatile fields and posted on the
 * main thread to the active callback, which can also replay the cache when it subscribes. A
 * changed user token at request time tears the engine down and boots it again.
 */
package com.live.tvbus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.push.PushConfig;
import com.rentarex.cdn.UserSessionManager;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;
import com.tvbus.engine.TVService;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TvbusManager (token dinâmico + pool de listeners + guard single-channel)
 *
 * - Garante inicialização do SDK TVBus (background thread).
 * - TODAS as callbacks passam a ser notificadas em MAIN.
 * - Pool de listeners com suporte a múltiplas telas/dispositivos.
 * - Persistência do último estado (status/uri/erro/core-ready) p/ replay ao reassinar.
 * - requestChannel(): limpa o estado do canal anterior antes de iniciar o novo (1 sessão).
 */
public final class TvbusManager {
    private static final String TAG = "TvbusManager";
    private static final String AUTH_URL = "https://auth.streamhost.example/v1/auth";

    // ---------------- Singleton ----------------
    private static volatile TvbusManager INSTANCE;

    /**
     * Returns the instance without creating it; calling it before init throws
     * IllegalStateException rather than returning null.
     */
    public static TvbusManager get() {
        if (INSTANCE == null) {
            throw new IllegalStateException("TvbusManager não foi inicializado. Chame TvbusManager.init(context) após o login.");
        }
        return INSTANCE;
    }

    /**
     * Double-checked locking on the class monitor with a volatile INSTANCE lets only one thread
     * build the manager and trigger startOnce; later calls return the existing instance and ignore
     * the new context. Only the application context is kept, so no Activity is held for the
     * process lifetime.
     */
    public static TvbusManager init(@NonNull Context appContext) {
        if (INSTANCE == null) {
            synchronized (TvbusManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TvbusManager(appContext.getApplicationContext());
                    INSTANCE.startOnce();
                }
            }
        }
        return INSTANCE;
    }

    public static boolean isTvbus(@Nullable String endereco) {
        return endereco != null && endereco.trim().toLowerCase().startsWith("tvbus");
    }

	/**
	 * Public static so other classes can read the last prepared stream URL; it is null after a new
	 * request or a reset, and empty while onPrepared is parsing.
	 */
	public static volatile String playbackUrl;
    /**
     * Last buffer value from onInfo, zeroed whenever a new channel is requested or the engine is
     * torn down.
     */
    public static volatile int mBuffer = 0;
	
    // ---------------- Core ----------------
    private final Context appContext;
    /**
     * Written by the tvbus-init thread and read from callers and listener callbacks without a
     * lock; null until startOnceBg has an instance, and again after a reset or shutdown.
     */
    @Nullable private TVCore mTVCore;

    // Sinalização/último estado (usado para replay ao (re)assinar)
    private volatile boolean lastSetErro = false;
    /**
     * With lastSetErro and lastChannelUri this holds the last channel outcome that addListener
     * replays; requestChannel clears them so a new screen never sees the previous channel.
     */
    @Nullable private volatile String   lastTxErro  = null;
	@Nullable private volatile Uri      lastChannelUri = null;
    @Nullable private volatile String   lastStatus  = null;
    // Estado do core
    @Nullable private volatile Boolean lastCoreOk  = null;
    /**
     * The three raw onInited codes; readiness is replayed only when all four core fields are
     * non-null, which holds only after at least one onInited since the last reset.
     */
    @Nullable private volatile Integer lastTvcore = null;
    @Nullable private volatile Integer lastMkcache = null;
    @Nullable private volatile Integer lastAuth = null;

    // Controle de corrida p/ requestChannel()
    private volatile int     requestSeq = 0;
    /**
     * Trimmed URL of the newest request; onInited reads it to start a parked request, so
     * requestChannel writes it before setting pendingStartSeq.
     */
    private volatile String  currentRequestUrl = "";
    private volatile long    currentRequestStartMs = 0L;

    // Guard de lifecycle + chamada pendente até core pronto
    private final Object coreStateLock = new Object();
    /**
     * Changed only under coreStateLock together with pendingStartSeq, so requestChannel and
     * onInited agree on whether a request starts now or waits.
     */
    private volatile boolean coreReady = false;
    /**
     * -1 means nothing waits; otherwise it is the requestSeq that arrived before the core was
     * ready, and since each new request overwrites it only the latest parked request survives.
     */
    private volatile int pendingStartSeq = -1;    // seq aguardando TVCore pronto

    /**
     * All callback delivery and replay goes through this main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Lets only one tvbus-init thread run per session; boot failure, reset and shutdown clear it
     * so a later call can boot again.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    // Token usado no último bootstrap (p/ detectar re-login/sessão nova)
    @Nullable private volatile String lastAuthToken = null;

    // ---------------- Pool de listeners (multi) ----------------
    private final CopyOnWriteArrayList<WeakReference<TvbusCallback>> listeners = new CopyOnWriteArrayList<>();
    /**
     * The only callback that receives dispatches; addListener overwrites it and removeListener
     * clears it only while it still points to the removed callback.
     */
    @Nullable private volatile WeakReference<TvbusCallback> active = null;

    // dispatch único por request
    private volatile int    dispatchedPreparedSeq = -1;   // último seq despachado
    /**
     * Recorded for the last dispatched onPrepared; only dispatchedPreparedSeq is compared by the
     * duplicate guard.
     */
    private volatile String dispatchedPreparedUrl = "";   // última url despachada

    // ---------------- Construtor privado ----------------
    private TvbusManager(Context appContext) {
        this.appContext = appContext;
    }

    // ---------------- Aplicação das credenciais no TVCore ----------------
    @SuppressWarnings("ConstantConditions")
    private void applyAuth(@Nullable String[] cred) {
		// Any exception is logged and swallowed, so a failed step leaves the core with whatever
		// settings were applied before it.
		try {
			// Does nothing until startOnceBg holds an instance.
			if (mTVCore == null) return;

			String user = null;
			String pwd  = null;

			// 1) tenta do backend
			if (cred != null && cred.length > 1 && cred[0] != null && cred[1] != null && !cred[1].isEmpty()) {
				// Backend values are taken only when both entries are present and the password is
				// non-empty; an empty user name with a valid password is still taken here and then
				// refilled below.
				user = cred[0];
				pwd  = cred[1];
			}

			// 2) cache/prefs/Session
			SharedPreferences prefs = appContext.getSharedPreferences("tvbus_cfg", Context.MODE_PRIVATE);
			// Each field falls back on its own: first the trimmed "tvbus_cfg" prefs value, then,
			// if that is blank, the value kept by UserSessionManager, so the user may come from
			// prefs while the password comes from the session.
			if (user == null || user.isEmpty()) {
				user = prefs.getString("user", "");
				if (user == null || user.trim().isEmpty()) {
					user = UserSessionManager.INSTANCE.getStoredUserName();
				} else {
					user = user.trim();
				}
			}
			if (pwd == null || pwd.isEmpty()) {
				pwd = prefs.getString("pwd", "");
				if (pwd == null || pwd.trim().isEmpty()) {
					pwd = UserSessionManager.INSTANCE.getStoredUserPassword();
				} else {
					pwd = pwd.trim();
				}
			}

			// A user name without "@" gets a fixed domain appended, e.g. "maria" becomes "maria@"
			// followed by that domain; names already holding "@" pass unchanged.
			if (user != null && !user.trim().isEmpty() && !user.contains("@")) {
				user = user.trim();
				user = user + "@streamhost-users.example";
			}

			// Optional broker override from the same prefs, applied only when non-blank.
			String mkBroker = prefs.getString("mkbroker", "");
			String domain = domainSuffix();

			// Aplica MK/domain primeiro
			if (domain != null && !domain.isEmpty()) mTVCore.setDomainSuffix(domain);
			if (mkBroker != null && !mkBroker.trim().isEmpty()) mTVCore.setMKBroker(mkBroker.trim());

			// URL de auth + credenciais
			mTVCore.setAuthUrl("https://auth.streamhost.example/v1/auth");
			// Blank values are not passed, so the core keeps any name or password set earlier.
			if (user != null && !user.trim().isEmpty()) mTVCore.setUsername(user);
			if (pwd  != null && !pwd .trim().isEmpty())  mTVCore.setPassword(pwd);

			// Only the first two characters of the user name reach the log.
			Log.d("TvbusManager", "TVCore auth applied user=" + safe(user) + " via=" + (cred != null ? "backend" : "fallback"));
		} catch (Throwable t) {
			Log.e("TvbusManager", "applyAuth err: " + t);
		}
	}
	
	// Busca username/password dinâmicos no backend
	@Nullable
	private String[] fetchCred() {
		// Returns {user, password} from the backend, or null on a missing token, non-200 status,
		// empty password or any exception; it blocks on network I/O, which is why only the
		// tvbus-init thread calls it.
		java.net.HttpURLConnection conn = null;
		try {
			// 1) Token do usuário
			String token = UserSessionManager.INSTANCE.getUserToken();
			// Without a session token no request is made and applyAuth falls back to stored
			// credentials.
			if (token == null || token.trim().isEmpty()) return null;

			// 2) Host + endpoint do backend
			String h = null;
			try {
				// The host is the first element of PushConfig's host pair; any failure, or a value
				// whose string form is "null", selects the default host.
				Object o = PushConfig.getHostPair();
				if (o instanceof android.util.Pair) {
					h = String.valueOf(((android.util.Pair<?, ?>) o).first);
				}
			} catch (Throwable ignore) {}
			if (h == null || h.isEmpty() || "null".equals(h)) h = "api.backend.example";
			String url = "https://" + h + "/api/portalCore/tvbus/cred";

			// 3) POST autenticado por token (sem corpo)
			conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			// The token travels in the X-User-Token header, the POST sends no body, and connect
			// and read are each capped at 8 seconds.
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			conn.setRequestProperty("X-User-Token", token);
			conn.setRequestProperty("Content-Type", "application/json");

			// 4) Lê a resposta
			int code = conn.getResponseCode();
			// Any other status, redirects and 204 included, counts as failure.
			if (code != 200) {
				Log.w("TvbusManager", "fetchCred HTTP " + code);
				return null;
			}
			java.io.InputStream is = conn.getInputStream();
			java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(is, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Lines are joined without separators, which does not change a JSON object.
			String ln; while ((ln = r.readLine()) != null) sb.append(ln);
			r.close();

			// 5) Parse: {"username":"...","password":"..."}
			org.json.JSONObject o = new org.json.JSONObject(sb.toString());
			// optString yields "" for missing keys; a missing username is allowed but a missing
			// password rejects the whole reply.
			String user = o.optString("username", "");
			String pwd  = o.optString("password", "");
			if (pwd == null || pwd.isEmpty()) return null;

			Log.d("TvbusManager", "fetchCred ok user=" + safe(user));
			return new String[]{ user, pwd };
		} catch (Throwable t) {
			Log.e("TvbusManager", "fetchCred err: " + t);
			return null;
		} finally {
			// Runs on every exit path, including the early returns and exceptions.
			if (conn != null) try { conn.disconnect(); } catch (Throwable ignore) {}
		}
	}

	/**
	 * Masks a value for logs: null gives "null", up to two characters give "**", longer values
	 * keep the first two, e.g. "joana" gives "jo***".
	 */
	private String safe(String s) {
		if (s == null) return "null";
		if (s.length() <= 2) return "**";
		return s.substring(0, 2) + "***";
	}

	// ---------------- TVBus core ----------------
	// Token atual do usuário (para bootstrap)
	@Nullable
	private String currentToken() {
		// Returns the trimmed session token, or null when it is blank or reading it throws, so
		// callers compare only real tokens.
		try {
			String tk = UserSessionManager.INSTANCE.getUserToken();
			return (tk != null && !tk.trim().isEmpty()) ? tk.trim() : null;
		} catch (Throwable ignore) { return null; }
	}
	// Desmonta engine p/ bootstrap novo (re-login / troca de usuário)
	private void resetEngineForReauth() {
		// Tears down like shutdown but keeps the listener list, so screens stay subscribed across
		// a re-login; clearing started lets the following startOnce boot with the new credentials.
		android.util.Log.w(TAG, "resetEngineForReauth()");
		try { appContext.stopService(new Intent(appContext, TVService.class)); } catch (Throwable ignore) {}
		try { if (mTVCore != null) mTVCore.setTVListener(null); } catch (Throwable ignore) {}
		// If releasing the singleton throws, the core is at least stopped.
		try { com.tvbus.engine.TVCore.releaseInstance(); } catch (Throwable e) { try { if (mTVCore != null) mTVCore.stop(); } catch (Throwable ig){} }
		mTVCore = null;

		playbackUrl = null; lastChannelUri = null; mBuffer = 0;
		lastSetErro = false; lastTxErro = null; lastStatus = null;
		lastCoreOk = null; lastTvcore = null; lastMkcache = null; lastAuth = null;

		// Drops any parked request, so a channel requested before the reset is not started by the
		// new engine's onInited.
		synchronized (coreStateLock) { coreReady = false; pendingStartSeq = -1; }
		started.set(false);
	}
	/**
	 * Decodes a fixed Base64 constant into the suffix passed to the core; a decode failure yields
	 * "" and applyAuth then skips setDomainSuffix.
	 */
	private static String domainSuffix() {
		try {
			byte[] b = android.util.Base64.decode("Lnh4eHh4eHh4eHouY29t", android.util.Base64.DEFAULT);
			return new String(b);
		} catch (Throwable t) {
			return "";
		}
	}

    // =========================================================
    public interface TvbusCallback {
        /**
         * Called for a prepared stream (uri set, setErro false) or for an error, where uri is null
         * or the last channel Uri and txtErro holds the message.
         */
        void onChannelReady(@Nullable Uri uri, @NonNull Boolean setErro, @Nullable String txtErro);

        /**
         * Receives the onInfo text: buffer followed by rate in K.
         */
        void setStatus(@NonNull String status);

		/**
		 * Raw onInited codes; ok is true only when tvcore is 0.
		 */
		void onTvCoreReady(boolean ok, int tvcore, int mkcache, int auth);
    }
    // =========================================================
    // ----------------- Registro de listeners/telas -----------------
	public void addListener(@Nullable TvbusCallback cb, boolean replayUltimoEstado) {
		if (cb == null) return;
		cleanupDead();
		// A new WeakReference is added on each call, so the pool never keeps a screen alive; the
		// latest subscriber also becomes the only target of later dispatches.
		listeners.addIfAbsent(new WeakReference<>(cb));
		active = new WeakReference<>(cb); // última assinatura assume como "ativo"

		if (replayUltimoEstado) {
			// dispara um replay para essa superfície, em MAIN
			main.post(() -> {
			    // The replay runs later on the main thread and reads the fields then, so it shows
			    // the state at delivery time, in the order core readiness, status, channel.
			    if (lastCoreOk != null && lastTvcore != null && lastMkcache != null && lastAuth != null) {
			        safeCallCoreReady(cb, lastCoreOk, lastTvcore, lastMkcache, lastAuth);
			    }
			    if (lastStatus != null) safeCallStatus(cb, lastStatus);
			    // A channel result is replayed when there is a Uri or an error; after
			    // requestChannel has cleared both, nothing is replayed until the new channel
			    // resolves.
			    if (lastChannelUri != null || lastSetErro) {
			        safeCallChannel(cb, lastChannelUri, lastSetErro, lastTxErro);
			    }
			});
		}
	}

    public void removeListener(@Nullable TvbusCallback cb) {
        if (cb == null) { return; }
        // Clears active only when it is this callback, so removing a background screen does not
        // silence the current one.
        if (active != null && active.get() == cb) {
            active = null;
        }
        // Removing while iterating works because a CopyOnWriteArrayList loop walks a snapshot;
        // dead references are pruned in the same pass.
        for (WeakReference<TvbusCallback> ref : listeners) {
            TvbusCallback item = ref.get();
            if (item == null || item == cb) {
                listeners.remove(ref);
            }
        }
    }

	/**
	 * Returns at once; the boot, if not already started, runs on the tvbus-init thread.
	 */
	public void ensureStarted() {
		startOnce(); // deixa o boot em background
	}

    // ----------------- Canal (api compatível) -----------------
    public void requestChannel(@Nullable String url) {
        // Null or blank URLs are ignored without touching the current channel.
        if (url == null || url.trim().isEmpty()) {
            return;
        }

		// Se a sessão mudou (novo login), re-bootstrap do engine
		try {
			String tkNow = currentToken();
			// A new token forces a reset only after a boot has happened; a token that becomes
			// blank never does, since currentToken returns null for it.
			if (started.get() && tkNow != null && !tkNow.equals(lastAuthToken)) {
				Log.w(TAG, "sessão mudou (novo login); re-autenticando engine TVBus");
				resetEngineForReauth();
			}
		} catch (Throwable ignore) {}
        // Garante bootstrap em background (NÃO usa main thread)
        startOnce();

        // Corrida por sequência
        requestSeq++;
        // The URL and counters are written before pendingStartSeq, so onInited on its own thread
        // reads the URL that belongs to the parked sequence.
        currentRequestUrl = url.trim();
        currentRequestStartMs = System.currentTimeMillis();
        // Resetting the guard lets onPrepared dispatch once for the new sequence.
        dispatchedPreparedSeq = -1;
        dispatchedPreparedUrl = "";
        
		// Limpa o estado do canal anterior
        playbackUrl = null;
        // Clearing the cache first means a screen that subscribes now gets no replay of the
        // previous channel.
        lastChannelUri = null;
        lastSetErro = false;
        lastTxErro = null;
        mBuffer = 0;
        Log.w(TAG, "▶ requestChannel seq=" + requestSeq + " url=" + currentRequestUrl);

        boolean iniciarAgora;
        synchronized (coreStateLock) {
            // Example: two requests before onInited leave pendingStartSeq at 2; onInited then
            // starts only request 2's URL and request 1 is dropped.
            iniciarAgora = coreReady;
            pendingStartSeq = iniciarAgora ? -1 : requestSeq;
        }

        // Runs on the caller's thread; startChannelNow rechecks the sequence, so a newer request
        // in between cancels this one.
        if (iniciarAgora) {
            startChannelNow(requestSeq, currentRequestUrl);
        } else {
            // If the last onInited reported failure, the screen gets an error at once instead of
            // waiting for another onInited; null means the first onInited is still due.
            if (lastCoreOk != null && !lastCoreOk) {
                lastSetErro = true; lastTxErro = "TVBus indisponível (engine não autenticado)";
                dispatchChannelReady(null, true, lastTxErro);
            } else {
                Log.d(TAG, "⏳ TVCore inicializando; canal aguardando seq=" + requestSeq);
            }
        }
    }

	// Inicia o canal somente se o seq ainda for o pedido mais recente
	private void startChannelNow(int seq, @Nullable String url) {
		// A stale sequence or blank URL is dropped without any callback.
		if (seq != requestSeq || url == null || url.trim().isEmpty())
			return;
		try {
			if (mTVCore != null) {
			    Log.d(TAG, "▶ TVCore pronto; iniciando canal seq=" + seq);
			    // The outcome arrives later through the listener's onStart, onPrepared, onInfo and
			    // onStop events.
			    mTVCore.start(url);
			} else {
			    Log.e(TAG, "startChannelNow: mTVCore null");
			}
		} catch (Throwable t) {
			Log.e(TAG, "startChannelNow err seq=" + seq + " err=" + t);
		}
	}

    /**
     * Stops playback but keeps the core, listener and cached readiness, so the next requestChannel
     * can start directly if the core is ready.
     */
    public void stopStream() {
        try {
            if (mTVCore != null) {
                mTVCore.stop();
            }
        } catch (Throwable t) {
            Log.e(TAG, "stopStream err: " + t);
        }
    }

    /**
     * Full teardown: stops the service, detaches and releases the core, drops all listeners,
     * clears cached and pending state, and clears started so ensureStarted or requestChannel can
     * boot again; INSTANCE itself stays set.
     */
    public void shutdown() {
        android.util.Log.w(TAG, "shutdown()");
        try { appContext.stopService(new Intent(appContext, com.tvbus.engine.TVService.class)); } catch (Throwable ignore) {}
        try { if (mTVCore != null) mTVCore.setTVListener(null); } catch (Throwable ignore) {}
        try { com.tvbus.engine.TVCore.releaseInstance(); } catch (Throwable e) { try { if (mTVCore != null) mTVCore.stop(); } catch (Throwable ig){} }
        mTVCore = null;
        listeners.clear();

		// limpa cache-local / estados
		playbackUrl = null;
		lastChannelUri = null;
		mBuffer = 0;
		lastSetErro = false;
		lastTxErro = null;
		lastStatus = null;
		lastCoreOk = null;
		lastTvcore = null;
		lastMkcache = null;
		lastAuth = null;

		// reseta o estado do core e pendências
		synchronized (coreStateLock) {
			coreReady = false;
			pendingStartSeq = -1;
		}

        started.set(false);
    }

    // ----------------- Helpers -----------------
    private void startOnce() {
        // compareAndSet lets only the first of concurrent callers launch the thread.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        // The token is noted before the init thread starts, so a requestChannel while that thread
        // still fetches the credentials sees this session and does not reset the engine.
        lastAuthToken = currentToken();
        // Returns before the core exists; callers rely on pendingStartSeq and onInited rather than
        // on this call.
        new Thread(this::startOnceBg, "tvbus-init").start();
    }

    /**
     * Order: core instance, backend credentials over the network, service start,
     * auth, then the listener. A null instance clears started so a later call retries.
     */
    private void startOnceBg() {
        try {
			// Stored before credentials are fetched, so a requestChannel arriving meanwhile sees a
			// non-null core, but coreReady stays false until onInited.
			mTVCore = TVCore.getInstance();

            if (mTVCore == null) {
                started.set(false);
                return;
            }
			
			// Busca username/password no backend e aplica ao SDK
			String[] cred = fetchCred();
			// The service starts after the network fetch and before auth is applied.
			appContext.startService(new Intent(appContext, TVService.class));
			applyAuth(cred);

            // All six engine events are routed as (name, JSON) pairs into one parser; the listener
            // is set last, after auth.
            mTVCore.setTVListener(new TVListener() {
                @Override
                public void onInited(String result) {
                    parseCallbackInfo("onInited", result);
                }

                @Override
                public void onStart(String result) {
                    parseCallbackInfo("onStart", result);
                }

                @Override
                public void onPrepared(String result) {
                    parseCallbackInfo("onPrepared", result);
                }

                @Override
                public void onInfo(String result) {
                    parseCallbackInfo("onInfo", result);
                }

                @Override
                public void onStop(String result) {
                    parseCallbackInfo("onStop", result);
                }

                @Override
                public void onQuit(String result) {
                    parseCallbackInfo("onQuit", result);
                }
            });
        } catch (Throwable t) {
            Log.e(TAG, "Falha crítica no startOnce: " + t);
            started.set(false);
        }
    }

    /**
     * Handles each engine event on the thread the core calls back on; every screen notification it
     * makes is posted to main through the dispatch helpers.
     */
    private void parseCallbackInfo(String evento, String result) {
        Log.i(TAG, "EVT " + evento + " = " + result);
        JSONObject js;

        // Unparseable payloads are logged and dropped, leaving all cached state unchanged.
        try {
            js = new JSONObject(result);
        } catch (JSONException e) {
            Log.e(TAG, "JSON inválido (" + evento + "): " + e + " raw=" + result);
            return;
        }

        switch (evento) {
			case "onInited": {
				// Missing fields default to tvcore 1, so an onInited without a tvcore code counts
				// as failure, e.g. {"mkcache":0} gives ok false.
				int tvcore = js.optInt("tvcore", 1);
				int mkcache = js.optInt("mkcache", 0);
				int auth = js.optInt("auth", 0);

				boolean ok = (tvcore == 0);
       			lastCoreOk = ok;
      			lastTvcore = tvcore;
      			lastMkcache = mkcache;
      			lastAuth = auth;

				// 1) destrava qualquer requestChannel pendente
				int startSeq = -1;
				String startUrl = null;

				// The pending request is taken and cleared inside the lock but started outside it,
				// so the engine call never runs while holding coreStateLock.
				synchronized (coreStateLock) {
				    coreReady = ok;
				    // A parked sequence that no longer equals requestSeq is left in place and not
				    // started.
				    if (ok && pendingStartSeq == requestSeq) {
				        startSeq = pendingStartSeq;
				        startUrl = currentRequestUrl;
				        pendingStartSeq = -1;
				    }
				}

				// 2) avisa a UI (inclusive se NÃO ok) — sempre em MAIN
				dispatchCoreReady(ok, tvcore, mkcache, auth);

				// Readiness is posted before the channel starts, so the screen sees onTvCoreReady
				// before any onChannelReady for this request.
				if (startSeq >= 0) {
				    // dispara o canal pendente
				    startChannelNow(startSeq, startUrl);
				} else if (!ok) {
				    // falhou — se havia canal pendente, propaga erro pra destravar tela
				    boolean tinhaPendente = false;
				    // On failure a parked request for the newest sequence becomes an error;
				    // pendingStartSeq is cleared either way.
				    synchronized (coreStateLock) {
				        if (pendingStartSeq == requestSeq) tinhaPendente = true;
				        pendingStartSeq = -1;
				    }
				    if (tinhaPendente) {
				        lastSetErro = true;
				        lastTxErro  = "TVBus: falha no engine (tvcore=" + tvcore + " auth=" + auth + ")";
				        dispatchChannelReady(null, true, lastTxErro);
				    }
				}
				break;
			}

            // A start clears only the error fields; lastChannelUri was already cleared by
            // requestChannel.
            case "onStart":
                lastSetErro = false;
                lastTxErro = null;
                break;

            case "onPrepared": {
				// SINGLE-CHANNEL GUARD: se já despachamos para este seq, ignora prepared duplicado
				if (dispatchedPreparedSeq == requestSeq) break;
                // The http URL wins over hls when both are present and blank values count as
                // absent, e.g. {"http":"","hls":" x "} yields "x".
                String http = js.optString("http", "");
                String hls = js.optString("hls", "");
                String url = "";
				playbackUrl = "";
                if (http != null && !http.trim().isEmpty()) {
                    url = http.trim();
                } else if (hls != null && !hls.trim().isEmpty()) {
                    url = hls.trim();
                }
                playbackUrl = url;
                // With no usable URL an error is sent but the guard is not set, so a later
                // onPrepared for the same sequence can still succeed.
                if (url == null || url.trim().isEmpty()) {
                    Log.e(TAG, "onPrepared sem http/hls. result=" + result);
                    lastSetErro = true;
                    lastTxErro = "TVBus preparou sem URL válida";
                    dispatchChannelReady(null, true, lastTxErro);
                    break;
                }
                // Sucesso: monta Uri e despacha em MAIN
                Uri uri = Uri.parse(url);
                lastChannelUri = uri;
                lastSetErro = false;
                lastTxErro = null;

                // Registra que este seq já teve despacho e para qual URL
                dispatchedPreparedSeq = requestSeq;
                // Setting the guard before posting makes a second onPrepared for this sequence a
                // no-op, so the screen receives one Uri per request.
                dispatchedPreparedUrl = url;
				Log.w(TAG, "✅ onPrepared URL local seq=" + requestSeq + " url=" + url);
                dispatchChannelReady(uri, false, null);
                break;
            }

            case "onInfo": {
                // Example: buffer 80 and download_rate 250000 give (250000*8)/1000 = 2000 and the
                // status "80  2000K" with two spaces; missing fields give "0  0K".
                mBuffer = js.optInt("buffer", 0);
                int download_rate = js.optInt("download_rate", 0);
                String strCenter_Display = mBuffer + "  " + (download_rate * 8) / 1000 + "K";
                // Cached so a screen subscribing later gets the latest status in its replay.
                lastStatus = strCenter_Display;
                dispatchStatus(strCenter_Display);
                break;
            }

            case "onStop": {
                // Normalmente sinal de fim/erro (ex.: -104 canal fora do ar)
                int errno = js.optInt("errno", 1);
                // A missing errno defaults to 1, which maps to the generic message, so an onStop
                // without a code is still reported; only errno 0 is silent.
                String msgErro = mapError(errno);
                if (msgErro != null) {
                    lastSetErro = true;
                    lastTxErro = msgErro;
                    // The error carries the last prepared Uri, if any, so the screen can tell
                    // which stream stopped.
                    dispatchChannelReady(lastChannelUri, true, msgErro);
                }
                break;
            }

            default:
                // Ignora demais eventos
                break;
        }
    }

    // -------- helpers de erro (sem gerar Uri/URL aqui) --------
    private String mapError(int errno) {
        // 0 yields null, which the caller treats as no error.
        if (errno == 0) {
            return null;
        }
        // Unlisted codes, positive ones included, get the generic "Erro TVBus" message; every
        // message ends with the numeric code.
        switch (errno) {
            case -103:
                return "Erro de socket: " + errno;
            case -102:
                return "Serviço indisponível: " + errno;
            case -100:
                return "Erro de DNS: " + errno;
            case -101:
                return "Não é possível vincular ao serviço: " + errno;
            case -130:
                return "Endereço inválido: " + errno;
            case -120:
                return "Certificação inválida: " + errno;
            case -105:
                return "Necessário autenticação: " + errno;
            case -201:
                return "Erro de socket de autenticação: " + errno;
            case -202:
                return "Sem endereço de autenticação: " + errno;
            case -203:
                return "Erro no servidor de autenticação: " + errno;
            case -204:
                return "Erro na mensagem de autenticação: " + errno;
            case -205:
                return "Usuário ou senha inválidos: " + errno;
            case -211:
                return "Código de acesso errado: " + errno;
            case -104:
                return "Canal fora do ar: " + errno;
            case -108:
                return "Sem pares disponíveis: " + errno;
            case -110:
                return "Tempo de espera para stream expirado: " + errno;
            case -206:
                return "Autenticação incompatível: " + errno;
            case -112:
                return "Canal removido: " + errno;
            case -113:
                return "Serviço de broker não disponível: " + errno;
            case -210:
                return "Login de múltiplos usuários: " + errno;
            case -212:
                return "Usuário bloqueado: " + errno;
            default:
                return "Erro TVBus: " + errno;
        }
    }

    // -------- helpers de dispatch (POOL + MAIN) --------
    @Nullable
    private TvbusCallback ativo() {
        // Reads the volatile field once so a concurrent removeListener cannot null it between the
        // check and get; returns null if the screen was collected.
        WeakReference<TvbusCallback> ref = active;
        return (ref != null ? ref.get() : null);
    }

    private void dispatchChannelReady(@Nullable Uri uri, boolean erro, @Nullable String txtErro) {
        // Arguments are captured now but the active callback is resolved when the post runs on
        // main, so a screen added in between receives it.
        main.post(() -> {
            cleanupDead();
            TvbusCallback cb = ativo();
            if (cb != null) {
                safeCallChannel(cb, uri, erro, txtErro);
            }
        });
    }

    /**
     * Status posted while no screen is active is dropped; later screens get it only through replay
     * of lastStatus.
     */
    private void dispatchStatus(@NonNull String status) {
        main.post(() -> {
            cleanupDead();
            TvbusCallback cb = ativo();
            if (cb != null) {
                safeCallStatus(cb, status);
            }
        });
    }

	/**
	 * Readiness posted while no screen is active is not lost for later screens, since onInited
	 * cached it for replay before posting.
	 */
	private void dispatchCoreReady(boolean ok, int tvcore, int mkcache, int auth) {
		main.post(() -> {
		  cleanupDead();
		  TvbusCallback cb = ativo();
		  if (cb != null) {
		      safeCallCoreReady(cb, ok, tvcore, mkcache, auth);
		  }
		});
	}

    /**
     * Exceptions from a screen's callback are logged and swallowed, so they never propagate into
     * the main looper.
     */
    private void safeCallChannel(TvbusCallback cb, @Nullable Uri uri, boolean erro, @Nullable String txtErro) {
        try {
            cb.onChannelReady(uri, erro, txtErro);
        } catch (Throwable t) {
            Log.e(TAG, "cb onChannelReady: " + t);
        }
    }

    private void safeCallStatus(TvbusCallback cb, String status) {
        try {
            cb.setStatus(status);
        } catch (Throwable t) {
            Log.e(TAG, "cb setStatus: " + t);
        }
    }

	private void safeCallCoreReady(TvbusCallback cb, boolean ok, int tvcore, int mkcache, int auth) {
		try {
			cb.onTvCoreReady(ok, tvcore, mkcache, auth);
		} catch (Throwable t) {
			Log.e(TAG, "cb onTvCoreReady: " + t);
		}
	}

    // Limpa callbacks já coletadas pelo GC
    private void cleanupDead() {
        // Prunes references whose callback has been garbage collected; it runs on each subscribe
        // and before each dispatch, and removal during the loop works because the loop walks a
        // snapshot.
        for (WeakReference<TvbusCallback> ref : listeners) {
            if (ref.get() == null) {
                listeners.remove(ref);
            }
        }
    }
}
