/*
 * Starts the stub server and checks that UpdateAPI.getLatestVersion reads the announced version
 * string and number from the update reply, and that this version compares as newer than the app's
 * current one.
 */
package com.ralnelia.updateapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAPITest {
	@Test
	public void latestVersionComesFromTheServerAndIsNewer() throws Exception {
		StubServer.start();
		VersionInfo latest = UpdateAPI.getLatestVersion(RuntimeEnvironment.getApplication());
		assertEquals(StubServer.LATEST_VERSION, latest.mVersionString);
		assertEquals(StubServer.LATEST_VERSION_INT, latest.mVersionInt);
		assertTrue(latest.compare(UpdateAPI.getCurrentVersion(RuntimeEnvironment.getApplication())) > 0);
	}
}
