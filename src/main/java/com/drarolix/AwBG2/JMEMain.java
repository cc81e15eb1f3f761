/*
 * Registers itself as the shared GameApp instance on construction, reads application properties,
 * and shuts the app down on quit.
 */
package com.drarolix.AwBG2;

public class JMEMain extends GameApp
{
	public JMEMain() {
		super();
		GameApp.instance = this;
	}

	public final boolean quit(String value) {
		prepareExit(value);
		destroyApp(true);
		return true;
	}

	public final String readProperty(String key) {
		if(key != null)
			return super.getAppProperty(key);
		return null;
	}
}
