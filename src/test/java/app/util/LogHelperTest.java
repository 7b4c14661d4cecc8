/*
 * Tests that LogHelper and MetricsCounter obey the LogSettings held by ConfigLocator's single
 * instance. Log lines go out under a tag built from the prefix, and nothing is logged or counted
 * while there are no settings or the settings forbid it. ShadowLog captures the lines that
 * Robolectric would hand to Android's log. The settings are cleared after each test because the
 * locator's instance outlives the test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import config.ConfigLocator;
import config.LogSettings;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

	/**
	 * Builds LogSettings that always answer the three given values, so each test can switch
	 * logging, prefix and metrics on their own.
	 */
	private static LogSettings settings(boolean log, String prefix, boolean metrics) {
		return new LogSettings() {
			public boolean isLogEnabled() { return log; }
			public String getLogPrefix() { return prefix; }
			public boolean isMetricsEnabled() { return metrics; }
		};
	}

	@After
	public void clearSettings() {
		ConfigLocator.getInstance().setLogSettings(null);
	}

	@Test
	public void aLogLineCarriesThePrefixAndTagFromItsSettings() {
		ConfigLocator.getInstance().setLogSettings(settings(true, "net", false));
		LogHelper.debugTagged("Ui", "drawn");
		LogHelper.warn("slow");
		// With the prefix net, the tagged call is logged under netlogUi, while the untagged warn
		// is logged under netlog.
		assertEquals("drawn", ShadowLog.getLogsForTag("netlogUi").get(0).msg);
		assertEquals("slow", ShadowLog.getLogsForTag("netlog").get(0).msg);
	}

	@Test
	public void nothingIsLoggedOrCountedWithoutSettingsThatAllowIt() {
		LogHelper.info("unseen");
		ConfigLocator.getInstance().setLogSettings(settings(false, null, false));
		LogHelper.info("unseen");
		// Neither the call made with no settings nor the one made with logging switched off gives
		// a line under the tag log.
		assertTrue(ShadowLog.getLogsForTag("log").isEmpty());

		AtomicLong counter = new AtomicLong();
		MetricsCounter.addToCounter(counter, 3);
		ConfigLocator.getInstance().setLogSettings(settings(false, null, true));
		MetricsCounter.addToCounter(counter, 4);
		// Only the addition made while metrics are on counts: 3 is dropped when there are no
		// settings, and 4 is added, leaving 4.
		assertEquals(4, counter.get());
	}
}
