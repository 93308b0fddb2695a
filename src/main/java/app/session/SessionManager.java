/*
 * Holds the app's login state as an Observable singleton: credentials, the current User, app info,
 * cart count and wishlist, and reports changes to observers as SessionEvent values.
 * loadPreferences reads saved credentials, fetches app info and logs in; a successful login saves
 * the user and calls loadInitialData, which refreshes the user and starts the app-info, wishlist
 * and cart loads. Every network call goes through the lazily built IonHelper, and the callbacks,
 * including CartLoadCallback and WishlistLoadCallback, write back into this object's fields.
 * Logout clears stored credentials and cookies and notifies LOG_IN_OUT.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;
import android.widget.Toast;

import c.i.c0.j;
import c.i.n;
import c.i.o;
import c.l.a.k0.f_2;
import c.l.a.k0.g_2;
import c.l.b.k;
import c.l.b.v;
import c.l.b.y.m;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.facebook.AccessToken;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.AppInfo;
import com.garvetro.appsapi.mobile.LoginResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.appsapi.mobile.UserDetailResponse;
import com.garvetro.model.ListSession;
import com.garvetro.network.IonHelper;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.Observable;

public class SessionManager extends Observable implements Serializable {
	/**
	 * Assigned by resetSession; no other method here sets it.
	 */
	public static SessionManager instance;
	public AppInfo appInfo;
	public User user;
	public String username;
	public String password;
	public String oauthProvider;
	public String oauthToken;
	public String oauthUid;
	public transient ListSession wishlist = new com.garvetro.model.ListSession("wishlist");

	/**
	 * Transient fields are skipped by serialization, so a restored session starts with cartCount
	 * 0, cartLoaded, loggingIn and pendingLogout false, and a null ionHelper that getIonHelper
	 * rebuilds.
	 */
	public transient int cartCount;
	public transient IonHelper ionHelper;
	/**
	 * refreshing keeps refreshUser from overlapping requests; lastUserRefresh holds the
	 * millisecond time of the last user change.
	 */
	public boolean refreshing;
	public long lastUserRefresh;
	public transient boolean cartLoaded;
	public transient boolean loggingIn;
	/**
	 * Shared busy flag for the app-info, wishlist and cart requests: while true, loadInitialData
	 * starts none of them, and each of their callbacks clears it, so the first to finish reopens
	 * the gate.
	 */
	public boolean loadingAppInfo;
	/**
	 * Set when clearSession runs during a login; the login success path then calls ion.b_4.a() and
	 * resets it instead of saving the user.
	 */
	public transient boolean pendingLogout;

	// A restored session starts with an empty wishlist: the transient list is not in the file.
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		wishlist = new ListSession("wishlist");
	}

	public static boolean setCartLoaded(SessionManager manager, boolean cartLoaded) {
		manager.cartLoaded = cartLoaded;
		return cartLoaded;
	}

	/**
	 * Does nothing for the same reference. A null user drops the password and zeroes
	 * lastUserRefresh; a new user copies its username and stamps the current time, which holds off
	 * refreshUser for a minute. The event is LOG_IN_OUT when the old or new user is null, else
	 * USER_HEADER, e.g. swapping one User object for a refreshed one sends USER_HEADER.
	 */
	public void setUser(User user) {
		if (user != this.user) {
			if (user == null) {
				password = null;
				lastUserRefresh = 0;
			} else {
				username = user.getUsername();
				lastUserRefresh = System.currentTimeMillis();
			}
			SessionEvent e;
			if (user == null || this.user == null) {
				e = SessionEvent.LOG_IN_OUT;
			} else {
				e = SessionEvent.USER_HEADER;
			}
			// Assigned before notifying so observers that read user see the new value.
			this.user = user;
			setChanged();
			notifyObservers(e);
		}
	}

	/**
	 * Sets loggingIn until a callback clears it. The login request is built up front but sent only
	 * directly when no cookie exists for its URL, or after the session-details check returns 401.
	 * The new User takes its credentials from the sent request body, not from the fields.
	 */
	public final void login() {
		loggingIn = true;
		final IonHelper.PendingRequest request = getIonHelper().post(getIonHelper().ion.a(GarvetroApplication.getContext()), new RequestDtos.LoginRequest().setUsername(username).setPassword(password).setOAuthUid(oauthUid).setOAuthToken(oauthToken).setOAuthProvider(oauthProvider));
		final boolean check = hasCookie(request);
		final g_2 loginCallback = new g_2() {
			@Override
			public void a(Exception e, Object result) {
				v response = (v) result;
				LoginResponse r = response == null ? null : (LoginResponse) response.a;
				// Success needs a LoginResponse body and a c.b below 400; the User combines the
				// response's email and first name with the credentials that were sent.
				if (r != null && response.c.b < 400) {
					User loggedUser = new User();
					loggedUser.setEmailAddress(r.getEmailAddress());
					loggedUser.setFirstName(r.getFirstName());
					loggedUser.setUsername(((RequestDtos.LoginRequest) request.body).username);
					loggedUser.setPassword(((RequestDtos.LoginRequest) request.body).password);
					loggedUser.setOauthProvider(((RequestDtos.LoginRequest) request.body).oauth_provider);
					loggedUser.setOauthUid(((RequestDtos.LoginRequest) request.body).oauth_uid);
					loggedUser.setOauthToken(((RequestDtos.LoginRequest) request.body).oauth_token);
					loggingIn = false;
					// A logout that ran while this login was in flight wins: nothing is saved and
					// the flag is reset.
					if (pendingLogout) {
						getIonHelper().ion.b_4.a();
						pendingLogout = false;
					} else {
						saveUser(loggedUser);
						loadInitialData();
					}
				} else {
					loggingIn = false;
					// On 401 the in-memory password and the stored password, OAuth token and user
					// id are cleared, login.clientID is set to 0 and the user set to null; other
					// failures keep the credentials, show a formatted message and report
					// RE_AUTH_FAIL.
					if (response != null && response.c != null && response.c.b == 401) {
						Context context = GarvetroApplication.getContext();
						Toast.makeText(context, R.string.request_fail_invalid_username_password, Toast.LENGTH_SHORT).show();
						password = null;
						SharedPreferences.Editor e2 = context.getSharedPreferences("GarvetroUserPrefs", 0).edit();
						e2.putString("login.password", null);
						e2.putString("login.oauth.token", null);
						e2.putString("login.oauth.userId", null);
						e2.putInt("login.clientID", 0);
						e2.commit();
						setUser(null);
					} else {
						ErrorMessageFormatter formatter = GarvetroApplication.instance.appComponents;
						String msg = formatter.formatResponseError(response);
						Toast.makeText(formatter.context, msg, Toast.LENGTH_SHORT).show();
						notifyState(SessionEvent.RE_AUTH_FAIL);
					}
				}
			}
		};
		if (check) {
			// an existing session cookie is tried first; the login request runs only if it is rejected
			getIonHelper().get(getIonHelper().ion.a(GarvetroApplication.getContext()), new RequestDtos.SessionDetailsRequest()).execute().a(new g_2() {
				@Override
				public void a(Exception e, Object result) {
					v response = (v) result;
					// A valid session reuses the server's User without sending credentials;
					// failures other than 401 just end the attempt with no user change.
					if (response != null && response.c != null && response.c.b < 400 && response.a != null) {
						loggingIn = false;
						setUser((User) response.a);
						loadInitialData();
					} else if (response != null && response.c != null && response.c.b == 401) {
						request.execute().a(loginCallback);
					} else {
						loggingIn = false;
					}
				}
			});
		} else {
			request.execute().a(loginCallback);
		}
	}

	/**
	 * Holds loadingAppInfo for the request's lifetime; with a body it stores the AppInfo and
	 * reports APP_VERSION, otherwise appInfo stays as it was.
	 */
	public void fetchAppInfo() {
		loadingAppInfo = true;
		getIonHelper().get(getIonHelper().ion.a(GarvetroApplication.getContext()), new RequestDtos.AppInfoRequest()).execute().a(new g_2() {
			@Override
			public void a(Exception e, Object result) {
				v response = (v) result;
				loadingAppInfo = false;
				if (response != null && response.a != null) {
					appInfo = (AppInfo) response.a;
					notifyState(SessionEvent.APP_VERSION);
				}
			}
		});
	}

	/**
	 * Logs in when credentials exist but there is no user and no login running; otherwise
	 * refreshUser decides, and it skips when there is no user or the last refresh was under a
	 * minute ago.
	 */
	public void loadInitialData() {
		if (user == null && hasCredentials() && !loggingIn) {
			login();
		} else {
			refreshUser(false);
		}
		// The loads are skipped while any earlier one holds loadingAppInfo; fetchAppInfo and the
		// wishlist load can both start in one call, and whichever callback finishes first clears
		// the flag for both.
		if (!loadingAppInfo) {
			if (appInfo == null) {
				fetchAppInfo();
			}
			if (!wishlist.hasFirstLoad()) {
				loadingAppInfo = true;
				// The wishlist is requested as page 1 with up to 100 entries, taxons excluded, for
				// this device's id.
				RequestDtos.BrowseCatalogueRequest request = new RequestDtos.BrowseCatalogueRequest().setList(wishlist.listName).setDevice_id(wishlist.getDeviceID()).setPage(1).setPer_page(100).setExcludeTaxons(true);
				getIonHelper().get(getIonHelper().ion.a(GarvetroApplication.getContext()), request).execute().a(new WishlistLoadCallback(this));
			}
			if (!cartLoaded) {
				RequestDtos.CheckoutOrderDetails request = new RequestDtos.CheckoutOrderDetails();
				IonHelper.PendingRequest pendingRequest = getIonHelper().get(getIonHelper().ion.a(GarvetroApplication.getContext()), request);
				// The cart is requested only when a cookie exists for its URL; otherwise
				// cartLoaded stays false.
				if (hasCookie(pendingRequest)) {
					loadingAppInfo = true;
					pendingRequest.execute().a(new CartLoadCallback(this));
				}
			}
		}
	}

	/**
	 * Revokes Facebook permissions when an access token exists and sends the logout request;
	 * clearSession runs right after the requests are issued, not in their callbacks, and the toast
	 * shows on any outcome.
	 */
	public void logout() {
		if (AccessToken.d() != null) {
			new com.facebook.GraphRequest(AccessToken.d(), "/me/permissions/", null, o.DELETE, new com.facebook.GraphRequest.f_2() {
				@Override
				public void a(n response) {

				}
			}).c();
		}
		getIonHelper().delete((m) getIonHelper().ion.a(GarvetroApplication.getContext()), new RequestDtos.LogoutRequest()).execute().a(new g_2() {
			@Override
			public void a(Exception e, Object result) {
				Toast.makeText(GarvetroApplication.getContext(), R.string.logout_success, Toast.LENGTH_SHORT).show();
			}
		});
		clearSession();
	}

	/**
	 * Built on first use, which also covers a deserialized session where the transient field is
	 * null; each request passes through onRequest, which hands this SessionManager to ((k)
	 * r.builder).a.
	 */
	public final IonHelper getIonHelper() {
		if (ionHelper == null) {
			ionHelper = new IonHelper(new IonHelper.RequestListener() {
				@Override
				public void onRequest(IonHelper.PendingRequest<?> r) {
					((k) r.builder).a(SessionManager.this);
				}

				@Override
				public void onResponse(IonHelper.PendingRequest<?> r, v<?> response) {
				}

				@Override
				public void onError(IonHelper.PendingRequest<?> r) {
				}
			});
		}
		return ionHelper;
	}

	/**
	 * Unlike setCartCount, this always notifies USER_HEADER because the count changes on every
	 * call.
	 */
	public void incrementCartCount() {
		cartCount++;
		setChanged();
		notifyObservers(SessionEvent.USER_HEADER);
	}

	public boolean isLoggedIn() {
		return user != null;
	}

	/**
	 * Without credentials it drops the user; with credentials it notifies RE_AUTH and logs in,
	 * unless a login is already running, in which case nothing happens.
	 */
	public void reauthenticate() {
		if (hasCredentials()) {
			if (!loggingIn) {
				setChanged();
				notifyObservers(SessionEvent.RE_AUTH);
				login();
			}
		} else {
			setUser(null);
		}

	}

	/**
	 * Removes every observer first, so observers must register after this call. Missing keys read
	 * as null; app info is fetched each time, and a login starts only with no user and credentials
	 * present.
	 */
	public final void loadPreferences(Context context) {
		deleteObservers();
		SharedPreferences prefs = context.getSharedPreferences("GarvetroUserPrefs", Context.MODE_PRIVATE);
		username = prefs.getString("login.username", null);
		password = prefs.getString("login.password", null);
		oauthToken = prefs.getString("login.oauth.token", null);
		oauthProvider = prefs.getString("login.oauth.provider", null);
		oauthUid = prefs.getString("login.oauth.userId", null);

		fetchAppInfo();

		if (user == null && hasCredentials()) {
			login();
		}
	}

	/**
	 * Observers hear LOG_IN_OUT with fields already cleared, and pendingLogout is set only when a
	 * login is in flight so its success callback discards the result.
	 */
	public void clearSession() {
		j.b().a();
		user = null;
		username = null;
		password = null;
		oauthProvider = null;
		oauthToken = null;
		oauthUid = null;
		Context context = GarvetroApplication.getContext();
		SharedPreferences.Editor e = context.getSharedPreferences("GarvetroUserPrefs", Context.MODE_PRIVATE).edit();
		e.remove("login.username");
		e.remove("login.email");
		e.remove("login.password");
		e.remove("login.clientID");
		e.remove("login.oauth.provider");
		e.remove("login.oauth.userId");
		e.remove("login.oauth.token");
		e.commit();
		cartCount = 0;
		wishlist = new ListSession("wishlist");

		setChanged();
		notifyObservers(SessionEvent.LOG_IN_OUT);
		if (loggingIn) {
			pendingLogout = true;
		}
		getIonHelper().ion.b_4.a();
		CookieManager cookieManager = CookieManager.getInstance();
		int sdkInt = Build.VERSION.SDK_INT;
		// Also wipes WebView cookies; the null callback means nothing is told when removal
		// finishes.
		cookieManager.removeAllCookies(null);
	}

	/**
	 * Deletes each file in the array and installs a fresh SessionManager with default fields and
	 * no observers.
	 */
	public static SessionManager resetSession(File[] fileArray, Context context) {
		for (File file : fileArray) {
			file.delete();
		}
		instance = new SessionManager();
		return instance;
	}

	public void notifyState(SessionEvent state) {
		setChanged();
		notifyObservers(state);
	}

	/**
	 * Either pair counts: username with password, or OAuth provider with uid, each checked with
	 * FormatUtils.anyEmpty; oauthToken plays no part.
	 */
	public boolean hasCredentials() {
		return !FormatUtils.anyEmpty(username, password) || !FormatUtils.anyEmpty(oauthProvider, oauthUid);
	}

	/**
	 * Copies credentials from the User into fields and preferences, storing login.clientID as 0
	 * when FormatUtils.isZero holds for the id, then starts a fresh wishlist and reports
	 * LOG_IN_OUT. Unlike setUser it notifies even for the same user and does not stamp
	 * lastUserRefresh.
	 */
	public void saveUser(User user) {
		this.user = user;
		username = user.getUsername();
		password = user.getPassword();
		oauthProvider = user.getOauthProvider();
		oauthUid = user.getOauthUid();
		oauthToken = user.getOauthToken();

		SharedPreferences prefs = GarvetroApplication.getContext().getSharedPreferences("GarvetroUserPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("login.oauth.provider", this.user.getProvider());
		editor.putString("login.oauth.userId", this.user.getOauthUid());
		editor.putString("login.oauth.token", this.user.getOauthToken());
		editor.putString("login.email", this.user.getEmailAddress());
		editor.putString("login.username", username);
		editor.putString("login.password", password);
		Long id = this.user.getId();
		editor.putLong("login.clientID", FormatUtils.isZero(id) ? 0L : id.longValue());
		editor.commit();
		wishlist = new ListSession("wishlist");
		setChanged();
		notifyObservers(SessionEvent.LOG_IN_OUT);
	}

	/**
	 * override forces a refresh by zeroing the timestamp. A request runs only with a user, none in
	 * flight, and lastUserRefresh more than 60000 ms ago, e.g. a user set at t = 100000 blocks
	 * refreshes until after t = 160000. Returns the callback chain's value when a request starts,
	 * else null.
	 */
	public f_2<v<UserDetailResponse>> refreshUser(boolean override) {
		if (override) {
			lastUserRefresh = 0;
		}

		// the session details are refreshed at most once a minute
		if (isLoggedIn() && !refreshing && lastUserRefresh < System.currentTimeMillis() - 60000L) {
			if (appInfo == null) {
				fetchAppInfo();
			}
			refreshing = true;
			return getIonHelper().get(getIonHelper().ion.a(GarvetroApplication.getContext()), new RequestDtos.SessionDetailsRequest()).execute().a(new g_2() {
				@Override
				public void a(Exception e, Object result) {
					v response = (v) result;
					refreshing = false;
					// Success goes through setUser, which stamps the time; a 401 triggers
					// reauthenticate; other failures only clear refreshing.
					if (response != null && response.c != null && response.c.b < 400 && response.a != null) {
						setUser((User) response.a);
					} else if (response != null && response.c != null && response.c.b == 401) {
						reauthenticate();
					}
				}
			});
		}
		return null;
	}

	/**
	 * Notifies only on a real change, so reloads with the same count stay silent.
	 */
	public void setCartCount(int cartCount) {
		if (this.cartCount != cartCount) {
			this.cartCount = cartCount;
			setChanged();
			notifyObservers(SessionEvent.USER_HEADER);
		}
	}

	/**
	 * Asks ion.b_4's a map for the request URL and checks for a "Cookie" key; any exception is
	 * printed and counts as no cookie.
	 */
	public final boolean hasCookie(IonHelper.PendingRequest<?> request) {
		boolean retVal = false;
		try {
			c.l.b.a0.a_2 cookieStore = getIonHelper().ion.b_4;
			cookieStore.b();
			retVal = cookieStore.a.get(URI.create(request.url), ((k) request.builder).a().a).containsKey("Cookie");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * LOG_IN_OUT marks login-state changes, USER_HEADER user or cart-count updates, RE_AUTH a
	 * re-login start, RE_AUTH_FAIL a non-401 login failure, APP_VERSION new app info,
	 * WISHLIST_LOADED a loaded wishlist.
	 */
	public enum SessionEvent {
		LOG_IN_OUT, RE_AUTH, RE_AUTH_FAIL, APP_VERSION, USER_HEADER, WISHLIST_LOADED
	}
}
