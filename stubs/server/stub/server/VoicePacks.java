package stub.server;

import com.ralnelia.translator.l10.main.voice.VoiceFile;

import org.sqlite.JDBC;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The voice packs the stand-in download server hands out as "<pack>.png" (gzip of the pack): for
 * each language one pack laid out as VoiceFile reads it, with an item for every voice id that the
 * language's table of the database asset uses, padded to the size the app expects. Each item is a
 * frame holding the id, then 100 ms of the app's own silent frames. Built on first request.
 */
class VoicePacks {
	private static final String[] NAMES = { null, "korean_10L.trvoice", "english_10L.trvoice", "japanese_10L.trvoice",
			"chinese_10L.trvoice", "french_10L.trvoice", "germany_10L.trvoice", "spanish_10L.trvoice",
			"thai_10L.trvoice", "vietnamese_10L.trvoice", "indonesian_10L.trvoice" };
	private static final int[] SIZES = { 0, 8666524, 9811376, 10544984, 9459214, 7946520, 9296666, 9187388, 7058834,
			7624318, 9259330 };
	private static final String[] TABLES = { null, "KOR", "ENG", "JPN", "CHN", "FRA", "DEU", "ESP", "THA", "VNM", "IDN" };
	private static final File ASSET = new File("src/main/assets/sentence_10L_10.png");
	private static final Pattern VOICE_ID = Pattern.compile("\\d{4}_\\d{2}_\\d{2}");

	private static final Map<String, byte[]> sPacks = new HashMap<String, byte[]>();
	private static File sDatabase;

	/** The gzipped pack for "<pack>.png", or null for an unknown name. */
	static synchronized byte[] get(String file) throws Exception {
		for (int lang = 1; lang < NAMES.length; lang++) {
			if (file.equals(NAMES[lang] + ".png")) {
				if (!sPacks.containsKey(file))
					sPacks.put(file, gzip(build(lang)));
				return sPacks.get(file);
			}
		}
		return null;
	}

	/** 100 ms of silence in AMR-WB frames: the app's own (VoiceFile.mMuteData). */
	static byte[] silence() {
		try {
			Field f = VoiceFile.class.getDeclaredField("mMuteData");
			f.setAccessible(true);
			return (byte[]) f.get(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] build(int lang) throws Exception {
		TreeSet<Integer> ids = voiceIds(TABLES[lang]);
		byte[] mute = silence();
		int item = 18 + mute.length;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(SIZES[lang]);
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(ids.size());
		for (int id : ids)
			out.writeInt(id);
		int offset = 4 + 8 * ids.size() + 4;
		for (int i = 0; i <= ids.size(); i++)
			out.writeInt(offset + i * item);
		for (int id : ids) {
			// a 6.60 kbit/s frame (header 0x04 and 17 bytes) whose bits begin with the id
			out.writeByte(0x04);
			out.writeInt(id);
			out.write(new byte[13]);
			out.write(mute);
		}
		if (out.size() > SIZES[lang])
			throw new IOException(NAMES[lang] + " outgrows its size");
		out.write(new byte[SIZES[lang] - out.size()]);
		return bytes.toByteArray();
	}

	/** The ids in the voice columns of the language's table; none while the asset is missing. */
	private static TreeSet<Integer> voiceIds(String table) throws Exception {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		if (!ASSET.exists())
			return ids;
		if (sDatabase == null) {
			File db = File.createTempFile("stub-sentence", ".db");
			db.deleteOnExit();
			InputStream in = new GZIPInputStream(new FileInputStream(ASSET));
			try {
				Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			sDatabase = db;
		}
		Connection c = JDBC.createConnection("jdbc:sqlite:" + sDatabase.getPath(), new Properties());
		try {
			ResultSet rs = c.createStatement().executeQuery("SELECT PLAYVOICECONTENTS, VOICECONTENTS FROM TS_DB_" + table);
			while (rs.next()) {
				for (int col = 1; col <= 2; col++) {
					if (rs.getString(col) == null)
						continue;
					Matcher m = VOICE_ID.matcher(rs.getString(col));
					while (m.find())
						ids.add(VoiceFile.stringID2intID(m.group()));
				}
			}
		} finally {
			c.close();
		}
		return ids;
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bytes);
		out.write(data);
		out.close();
		return bytes.toByteArray();
	}
}
