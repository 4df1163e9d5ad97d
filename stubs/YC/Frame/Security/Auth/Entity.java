package YC.Frame.Security.Auth;

/**
 * Stands in for the YC framework's Entity: a user and the state of its login.
 */
public class Entity {
	private String username;
	private String password;
	private String logininfo;
	private boolean logined;

	public Entity() {
	}

	public Entity(String username, String password, String logininfo) {
		this.username = username;
		this.password = password;
		this.logininfo = logininfo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLogininfo() {
		return logininfo;
	}

	public void setLogininfo(String logininfo) {
		this.logininfo = logininfo;
	}

	public boolean isLogined() {
		return logined;
	}

	public void setLogined(boolean logined) {
		this.logined = logined;
	}
}
