// Stand-in for the Google Analytics library, written for this project; it is not the real
// library.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit maps, with the Measurement Protocol keys: "&t" for the hit type, then "&ec",
 * "&ea", "&el" for events and "&utc", "&utv", "&utt", "&utl" for timings.
 */
public class HitBuilders {

	/**
	 * Collects the parameters of one hit; build() returns a copy.
	 */
	protected static class HitBuilder<T extends HitBuilder> {
		private final Map<String, String> params = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		protected T set(String key, String value) {
			if (value == null) {
				params.remove(key);
			} else {
				params.put(key, value);
			}
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			set("&t", "event");
		}

		public EventBuilder(String category, String action) {
			this();
			setCategory(category);
			setAction(action);
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}
	}

	public static class TimingBuilder extends HitBuilder<TimingBuilder> {
		public TimingBuilder() {
			set("&t", "timing");
		}

		public TimingBuilder setCategory(String category) {
			return set("&utc", category);
		}

		public TimingBuilder setVariable(String variable) {
			return set("&utv", variable);
		}

		public TimingBuilder setValue(long value) {
			return set("&utt", String.valueOf(value));
		}

		public TimingBuilder setLabel(String label) {
			return set("&utl", label);
		}
	}
}
