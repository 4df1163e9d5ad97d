import YC.Frame.Application;
import YC.Frame.Plugin.PluginContext;
import YC.Frame.Security.Auth.Entity;
import YC.Frame.Security.Auth.Passport;
import YC.Frame.Security.Auth.loginInfo;
import YC.Frame.Security.Auth.Interface.IAuth;
import YC.Frame.Security.Auth.Interface.IAuthentication;
import YC.Frame.Security.Auth.Interface.IAuthorization;
import YC.Frame.Web.WebContext;
import YC.Frame.Web.Plugin.Security.securityPlugin;
import YC.Frame.Web.Plugin.Security.Interface.IUrlAuthorization;
import YC.Frame.Web.Plugin.Security.Interface.UrlAuthConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The host's part: hands the users file's authentication and authorization and the URL settings to
 * the plug-in, installs it while the context starts, and serves calls that reach it through
 * WebContext. Pages under /pub/ pass; /admin/** needs admin:view, /manage/** the role manager, the
 * rest a login.
 */
public class SecurityExample {

	public static void main(String[] args) throws Exception {
		// args[0] is the users properties file and args[1] the port; join keeps main waiting until
		// the server stops.
		start(args[0], Integer.parseInt(args[1])).join();
	}

	public static Server start(final String usersFile, int port) throws Exception {
		// Only properties that are set are copied into the Application params, so an unset one
		// leaves any value already there; the test sets both names before calling start.
		for (String name : new String[] { "SessionTimoutInterval", "SessionGroup" }) {
			if (System.getProperty(name) != null) {
				Application.getParams().put(name, System.getProperty(name));
			}
		}
		// The password check reads the file again on each login, so edits count from the next
		// login; a user with no entry or an empty password never passes, and the comparison is
		// exact, e.g. admin=admin with password wrong gives false and Wrong username or password.
		PluginContext.setParams("Authentication", new IAuthentication() {
			public loginInfo Login(Entity entity) {
				String password = users(usersFile).getProperty(String.valueOf(entity.getUsername()));
				if (password == null || password.isEmpty() || !password.equals(entity.getPassword())) {
					return new loginInfo(false, "Wrong username or password");
				}
				return new loginInfo(true, "Logined");
			}
		});
		// Permissions and roles come from the keys username.perms and username.roles, split on
		// commas without trimming; admin.perms=admin:view,report:read gives admin:view and
		// report:read, and a missing key gives an empty list.
		PluginContext.setParams("Authorization", new IAuthorization() {
			public List<String> getPermissions(Entity entity) {
				return list(usersFile, entity.getUsername() + ".perms");
			}

			public List<String> getRoles(Entity entity) {
				return list(usersFile, entity.getUsername() + ".roles");
			}
		});
		PluginContext.setParams("UrlAuthorization", new IUrlAuthorization() {
			public Map<String, UrlAuthConfig> getUrlPermissions() {
				Map<String, UrlAuthConfig> urls = new LinkedHashMap<String, UrlAuthConfig>();
				urls.put("/pub/**", new UrlAuthConfig("anon", null));
				urls.put("/admin/**", new UrlAuthConfig("perms", "admin:view"));
				urls.put("/manage/**", new UrlAuthConfig("roles", "manager"));
				urls.put("/**", new UrlAuthConfig("authc", null));
				return urls;
			}

			// Both pages lie under /pub/, which the anon rule lets through, so the redirect
			// targets can be reached without a login.
			public String LoginUrl() {
				return "/pub/login.html";
			}

			public String UnauthorizedUrl() {
				return "/pub/unauthorized.html";
			}
		});

		ServletContextHandler context = new ServletContextHandler();
		context.addEventListener(new ServletContextListener() {
			// This runs inside server.start, after the PluginContext params above are already set,
			// so setParams has to come before start.
			public void contextInitialized(ServletContextEvent event) {
				new securityPlugin().install(event.getServletContext());
			}

			public void contextDestroyed(ServletContextEvent event) {
			}
		});
		context.addServlet(new ServletHolder(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
				IAuth auth;
				// getAuth is declared to throw Exception, which doGet may not throw, so the
				// exception is wrapped in a ServletException.
				try {
					auth = WebContext.getSecurityManager().getAuth();
				} catch (Exception e) {
					throw new ServletException(e);
				}
				// getRequestURI carries no query string, so /pub/check?perm=x still matches
				// /pub/check; any other path is answered with itself, which the tests use to see
				// that a request got through.
				String path = req.getRequestURI();
				String answer = path;
				if (path.equals("/pub/login")) {
					// Missing parameters pass null for username or password; the answer is the
					// logined flag and the message of the passport's user, such as true Logined.
					Entity user = auth.Login(new Entity(req.getParameter("username"), req.getParameter("password"), null)).getUser();
					answer = user.isLogined() + " " + user.getLogininfo();
				} else if (path.equals("/pub/passport")) {
					Passport passport = auth.getPassport();
					// The first word is the passport user's name, or none when there is no
					// passport, and the second is isAuthenticated, e.g. none false before any
					// login.
					answer = (passport == null ? "none" : passport.getUser().getUsername()) + " " + auth.isAuthenticated();
				} else if (path.equals("/pub/check")) {
					// One perm parameter uses isPermitted; several use both isPermittedAll
					// overloads, varargs and List, so ?perm=admin:view&perm=admin:edit for admin
					// gives false false.
					String[] perms = req.getParameterValues("perm");
					Passport passport = auth.getPassport();
					answer = perms.length == 1 ? String.valueOf(auth.isPermitted(passport, perms[0]))
							: auth.isPermittedAll(passport, perms) + " " + auth.isPermittedAll(passport, Arrays.asList(perms));
				} else if (path.equals("/pub/logout")) {
					// For logout and reset the answer stays the request path.
					auth.Loginout(null);
				} else if (path.equals("/pub/reset")) {
					auth.resetAuth();
				}
				resp.setContentType("text/plain");
				resp.getWriter().print(answer);
			}
		}), "/*");

		// The server binds to the loopback address only; port 0 lets the system pick a free port,
		// which the caller reads from the connector.
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		server.setHandler(context);
		// start does not block, so main joins the returned server and the tests stop it.
		server.start();
		return server;
	}

	/**
	 * Loads the file afresh on every call; an IOException, such as a missing file, becomes an
	 * unchecked IllegalStateException so callers need not declare it.
	 */
	static Properties users(String usersFile) {
		Properties users = new Properties();
		try (InputStream in = new FileInputStream(usersFile)) {
			users.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return users;
	}

	static List<String> list(String usersFile, String key) {
		String value = users(usersFile).getProperty(key, "");
		// The isEmpty check matters because splitting an empty string gives one empty element, so
		// a missing key would otherwise give a list holding one empty name; a non-empty value
		// gives a fixed-size list, e.g. report:read becomes the single item report:read.
		return value.isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split(","));
	}
}
