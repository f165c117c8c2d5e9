/*
 * Writes a small voice pack with known ids and contents to a temporary file. It then checks that
 * VoiceFile counts the items, returns each item's bytes by its string id, maps an index back to a
 * string id and throws VoiceNotFoundException for an id the pack lacks.
 */
package com.ralnelia.translator.l10.main.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoiceFileTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes a pack in the class comment's layout: count, ids, count+1 absolute offsets, data. */
	private String writePack(int[] ids, byte[][] items) throws Exception {
		File f = tmp.newFile("test.trvoice");
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			out.writeInt(ids.length);
			for (int id : ids) out.writeInt(id);
			// The first item starts after the count, the ids and the offsets. For 5 items that is
			// 4 + 20 + 24 = 48 bytes.
			int off = 4 + 4 * ids.length + 4 * (ids.length + 1);
			for (byte[] item : items) { out.writeInt(off); off += item.length; }
			// The extra offset marks the end of the last item, so each item's length is the next
			// offset minus its own.
			out.writeInt(off);
			for (byte[] item : items) out.write(item);
		}
		return f.getPath();
	}

	@Test
	public void findsEachItemByItsIdAndRejectsAnUnknownOne() throws Exception {
		String[] sIds = {"0001_00_01", "0001_00_02", "0002_03_04", "0010_01_00", "0012_03_04"};
		int[] ids = new int[sIds.length];
		byte[][] items = new byte[sIds.length][];
		for (int i = 0; i < sIds.length; i++) {
			ids[i] = VoiceFile.stringID2intID(sIds[i]);
			// Each item has its own length (3 to 7 bytes) and fill byte, so a wrong offset or id
			// gives different bytes.
			items[i] = new byte[i + 3];
			java.util.Arrays.fill(items[i], (byte) (i + 1));
		}
		VoiceFile vf = new VoiceFile(writePack(ids, items));
		assertEquals(5, vf.getItemCount());
		// Items are read in reverse order, so a lookup cannot rely on reading the pack from the
		// front.
		for (int i = sIds.length - 1; i >= 0; i--) {
			assertArrayEquals(items[i], vf.getItemData(sIds[i]));
		}
		assertEquals("0012_03_04", vf.getItemStringIDAt(4));
		try {
			vf.getItemData("0003_00_00");
			fail("an unknown id must raise VoiceNotFoundException");
		} catch (VoiceNotFoundException expected) {
		}
	}
}
