package a.a.a.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's notification builder; hands every call on to
 * android.app.Notification.Builder.
 */
public class e {

	private final Notification.Builder builder;

	public e(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Content intent: what a tap on the notification starts. */
	public e a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Auto cancel: the notification goes away when tapped. */
	public e a(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/** Shows the time of the notification. */
	public e b(boolean showWhen) {
		builder.setShowWhen(showWhen);
		return this;
	}

	/** Title. */
	public e a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Text. */
	public e b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Builds the notification. */
	public Notification a() {
		return builder.build();
	}
}
