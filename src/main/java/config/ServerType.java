package config;

/**
 * The servers the app can talk to; the server-switch dialog offers them by name.
 */
public enum ServerType {
	DEV,
	STAGE,
	PROD
}
