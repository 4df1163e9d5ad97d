/*
 * Tests the plug-in's calls over HTTP against one SecurityExample server, started once per class
 * on a free port with a temporary users file and with the session properties set first. Each test
 * gets a fresh default CookieManager, so the session cookie persists only within that test, while
 * the server, the users file and the static WebContext state stay shared between tests. get makes
 * a single request without following redirects and returns the body or "-> path". A final test
 * drives sessionDao directly through a Shiro DefaultSessionManager, without HTTP.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import YC.Frame.Cache.Cache;
import YC.Frame.Web.WebContext;
import YC.Frame.Web.Plugin.Security.WebSecurityManager;
import YC.Frame.Web.Plugin.Security.Session.sessionDao;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.DefaultSessionContext;
import org.apache.shiro.session.mgt.DefaultSessionManager;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plug-in's calls through the example's start, over HTTP with one cookie jar a test.
 */
public class SecurityExampleTest {
	/**
	 * admin has both permissions and the manager role, and guest has only report:read; carol has
	 * her own report:read line so resetAuth can remove it without touching the others.
	 */
	static final String USERS = "admin=admin\nadmin.perms=admin:view,report:read\nadmin.roles=manager\n"
			+ "guest=guest\nguest.perms=report:read\ncarol=carol\ncarol.perms=report:read\n";
	static File users;
	static Server server;

	@BeforeClass
	public static void start() throws Exception {
		// These are set before start, since start copies them only once; the session test builds
		// cache names from SecurityTest.
		System.setProperty("SessionTimoutInterval", "1800");
		System.setProperty("SessionGroup", "SecurityTest");
		users = File.createTempFile("users", ".properties");
		users.deleteOnExit();
		write(USERS);
		// Port 0 lets the system choose; get reads the bound port from the connector.
		server = SecurityExample.start(users.getPath(), 0);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Before
	public void newCookieJar() {
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	static void write(String text) throws IOException {
		Files.write(users.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The body, or "-> path" for a redirect. */
	static String get(String path) throws IOException {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		// Redirects are not followed, so a 302 is reported with just the Location path and the
		// host and port are ignored; other error codes make getInputStream throw.
		c.setInstanceFollowRedirects(false);
		if (c.getResponseCode() == 302) {
			return "-> " + new URL(c.getHeaderField("Location")).getPath();
		}
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole body; an empty body would throw
			// NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	static String login(String username, String password) throws IOException {
		// The values are not URL-encoded, which works for the plain names used here.
		return get("/pub/login?username=" + username + "&password=" + password);
	}

	@Test
	public void urlProtection() throws Exception {
		// The anon rule lets /pub/page through, and the servlet echoes the path.
		assertEquals("/pub/page", get("/pub/page"));
		assertEquals("-> /pub/login.html", get("/secret"));
		assertEquals("-> /pub/login.html", get("/admin/page"));
		login("guest", "guest");
		// guest is logged in but lacks admin:view and the manager role, so the redirect now goes
		// to the unauthorized page instead of the login page.
		assertEquals("-> /pub/unauthorized.html", get("/admin/page"));
		assertEquals("-> /pub/unauthorized.html", get("/manage/page"));
		// A new jar drops guest's session, so admin logs in fresh.
		newCookieJar();
		login("admin", "admin");
		assertEquals("/admin/page", get("/admin/page"));
		assertEquals("/manage/page", get("/manage/page"));
	}

	@Test
	public void getAuthWithoutUrlAuthorizationThrows() {
		try {
			// The test expects getAuth on a WebSecurityManager created here, outside the plug-in's
			// install, to throw with a message naming IUrlAuthorization.
			new WebSecurityManager().getAuth();
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("IUrlAuthorization"));
		}
	}

	@Test
	public void login() throws Exception {
		assertEquals("false Wrong username or password", login("admin", "wrong"));
		assertEquals("true Logined", login("admin", "admin"));
	}

	@Test
	public void passport() throws Exception {
		assertEquals("none false", get("/pub/passport"));
		login("admin", "admin");
		assertEquals("admin true", get("/pub/passport"));
	}

	@Test
	public void permissions() throws Exception {
		login("admin", "admin");
		assertEquals("true", get("/pub/check?perm=admin:view"));
		assertEquals("false", get("/pub/check?perm=admin:edit"));
		// admin holds both permissions, so both isPermittedAll overloads give true.
		assertEquals("true true", get("/pub/check?perm=admin:view&perm=report:read"));
		assertEquals("false false", get("/pub/check?perm=admin:view&perm=admin:edit"));
	}

	@Test
	public void logout() throws Exception {
		login("admin", "admin");
		get("/pub/logout");
		assertEquals("none false", get("/pub/passport"));
		// After logout the catch-all rule sends protected paths to the login page again.
		assertEquals("-> /pub/login.html", get("/secret"));
	}

	@Test
	public void resetAuth() throws Exception {
		login("carol", "carol");
		assertEquals("true", get("/pub/check?perm=report:read"));
		write(USERS.replace("carol.perms=report:read\n", ""));
		// Removing carol's line from the file does not change the answer until reset, so
		// permissions read at login are kept until then.
		assertEquals("true", get("/pub/check?perm=report:read"));
		get("/pub/reset");
		assertEquals("false", get("/pub/check?perm=report:read"));
	}

	@SuppressWarnings("rawtypes")
	@Test
	public void sessionStaysInFrameworkCacheUntilLogout() throws Exception {
		login("admin", "admin");
		String id = null;
		// The session id is the JSESSIONID value in this test's jar.
		for (HttpCookie cookie : ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies()) {
			if (cookie.getName().equals("JSESSIONID")) {
				id = cookie.getValue();
			}
		}
		// The cache name is the SessionGroup value, then _Session_, then the session id.
		String name = "SecurityTest_Session_" + id;
		Thread.sleep(1200);
		// The pattern has no *, so only the cache with exactly this name can match.
		Cache cache = WebContext.getCacheManager().getCaches(name).get(name);
		// The cache keeps the session under SecuritySession, and its id matches the cookie.
		assertEquals(id, ((Session) cache.get("SecuritySession")).getId());
		get("/pub/logout");
		// After logout no cache by that name remains.
		assertTrue(WebContext.getCacheManager().getCaches(name).isEmpty());
	}

	@Test
	public void sessionDaoKeepsSessionsForASessionManager() {
		DefaultSessionManager manager = new DefaultSessionManager();
		// Turning the validation scheduler off keeps the manager from starting a background
		// thread.
		manager.setSessionValidationSchedulerEnabled(false);
		sessionDao dao = new sessionDao();
		manager.setSessionDAO(dao);
		Session session = manager.start(new DefaultSessionContext());
		Serializable id = session.getId();
		assertEquals(id, dao.readSession(id).getId());
		assertTrue(dao.getActiveSessions().contains(dao.readSession(id)));
		// After stop, the session must no longer appear among the DAO's active sessions.
		session.stop();
		for (Session active : dao.getActiveSessions()) {
			assertTrue(!id.equals(active.getId()));
		}
	}
}
