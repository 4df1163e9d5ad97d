package YC.Frame.Security.Auth;

/**
 * Stands in for the YC framework's loginInfo: whether a password check passed, and its message.
 */
public class loginInfo {
	private final boolean loginsucess;
	private final String info;

	public loginInfo(boolean loginsucess, String info) {
		this.loginsucess = loginsucess;
		this.info = info;
	}

	public boolean isLoginsucess() {
		return loginsucess;
	}

	public String getInfo() {
		return info;
	}
}
