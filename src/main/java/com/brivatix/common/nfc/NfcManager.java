package com.brivatix.common.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Looper;

import com.brivatix.common.nfc.bean.Card;
import com.brivatix.common.nfc.reader.ReaderListener;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the number of a bank card held to the phone. While the activity is resumed, IsoDep tags
 * are sent to it (foreground dispatch); readCard then talks to the card off the main thread:
 * SELECT the payment directory (PPSE), SELECT each application it lists, READ RECORD until a
 * record holds the PAN (tag 5A) or the track 2 equivalent (tag 57). The result comes back on the
 * main thread as SPEC.EVENT.FINISHED with a Card, whose number is null if none was found.
 */
public final class NfcManager {

	private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes(Charset.forName("US-ASCII"));
	private static final int TAG_AID = 0x4F;
	private static final int TAG_PAN = 0x5A;
	private static final int TAG_TRACK2 = 0x57;
	/** Short file ids and record numbers tried when reading records. */
	private static final int MAX_SFI = 10;
	private static final int MAX_RECORD = 16;

	private final Activity activity;
	private final NfcAdapter nfcAdapter;
	private final PendingIntent pendingIntent;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public NfcManager(Activity activity) {
		this.activity = activity;
		nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
		Intent intent = new Intent(activity, activity.getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Mutable, so that the system can add the tag to the intent.
		pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
	}

	public void onResume() {
		if (nfcAdapter != null) {
			IntentFilter[] filters = { new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED) };
			String[][] techLists = { { IsoDep.class.getName() } };
			nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
		}
	}

	public void onPause() {
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(activity);
		}
	}

	/**
	 * Starts reading the card whose tag the intent carries. An intent without a tag is ignored
	 * and false returned; otherwise the listener hears FINISHED once, on the main thread.
	 */
	public boolean readCard(Intent intent, final ReaderListener listener) {
		final Tag tag = intent != null ? (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) : null;
		if (tag == null) {
			return false;
		}
		new Thread("nfc-card-reader") {
			@Override
			public void run() {
				String pan = null;
				IsoDep isoDep = IsoDep.get(tag);
				if (isoDep != null) {
					try {
						pan = readPan(isoDep);
					} catch (IOException | SecurityException e) {
						// The card left the field or answered badly: report no number.
					} finally {
						try {
							isoDep.close();
						} catch (IOException e) {
						}
					}
				}
				final Card card = new Card(pan);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onReadEvent(SPEC.EVENT.FINISHED, card);
					}
				});
			}
		}.start();
		return true;
	}

	private static String readPan(IsoDep isoDep) throws IOException {
		isoDep.connect();
		byte[] dir = isoDep.transceive(select(PPSE));
		if (!isOk(dir)) {
			return null;
		}
		List<byte[]> aids = new ArrayList<byte[]>();
		findTags(dir, 0, dir.length - 2, TAG_AID, aids);
		for (byte[] aid : aids) {
			if (!isOk(isoDep.transceive(select(aid)))) {
				continue;
			}
			for (int sfi = 1; sfi <= MAX_SFI; sfi++) {
				for (int record = 1; record <= MAX_RECORD; record++) {
					byte[] resp = isoDep.transceive(readRecord(sfi, record));
					if (!isOk(resp)) {
						break; // no such record (6A83) or file (6A82): next file
					}
					String pan = panOf(resp);
					if (pan != null) {
						return pan;
					}
				}
			}
		}
		return null;
	}

	/** SELECT by name: 00 A4 04 00 Lc name 00. */
	private static byte[] select(byte[] name) {
		byte[] cmd = new byte[name.length + 6];
		cmd[1] = (byte) 0xA4;
		cmd[2] = 0x04;
		cmd[4] = (byte) name.length;
		System.arraycopy(name, 0, cmd, 5, name.length);
		return cmd;
	}

	/** READ RECORD: 00 B2 record (sfi << 3 | 4) 00. */
	private static byte[] readRecord(int sfi, int record) {
		return new byte[] { 0x00, (byte) 0xB2, (byte) record, (byte) ((sfi << 3) | 4), 0x00 };
	}

	/** A response ending in status word 90 00. */
	private static boolean isOk(byte[] resp) {
		return resp != null && resp.length >= 2 && resp[resp.length - 2] == (byte) 0x90
				&& resp[resp.length - 1] == 0x00;
	}

	/**
	 * The card number in a record: tag 5A less its F padding, else tag 57 up to the D separator.
	 */
	private static String panOf(byte[] resp) {
		List<byte[]> found = new ArrayList<byte[]>();
		findTags(resp, 0, resp.length - 2, TAG_PAN, found);
		String pan = null;
		if (!found.isEmpty()) {
			pan = toHex(found.get(0)).replaceAll("F+$", "");
		} else {
			findTags(resp, 0, resp.length - 2, TAG_TRACK2, found);
			if (!found.isEmpty()) {
				String track2 = toHex(found.get(0));
				int sep = track2.indexOf('D');
				pan = sep >= 0 ? track2.substring(0, sep) : null;
			}
		}
		return pan != null && pan.matches("\\d{12,19}") ? pan : null;
	}

	/**
	 * Adds the values of all BER-TLV objects with the given tag in buf[start, end), looking inside
	 * constructed objects too. Parsing stops at the first malformed object.
	 */
	private static boolean findTags(byte[] buf, int start, int end, int wanted, List<byte[]> out) {
		int i = start;
		while (i < end) {
			int first = buf[i++] & 0xFF;
			if (first == 0x00 || first == 0xFF) {
				continue; // padding between objects
			}
			int tag = first;
			if ((first & 0x1F) == 0x1F) {
				int b;
				do {
					if (i >= end) {
						return false;
					}
					b = buf[i++] & 0xFF;
					tag = (tag << 8) | b;
				} while ((b & 0x80) != 0);
			}
			if (i >= end) {
				return false;
			}
			int len = buf[i++] & 0xFF;
			if (len > 0x80) {
				int n = len & 0x7F;
				if (n > 3) {
					return false;
				}
				len = 0;
				for (; n > 0; n--) {
					if (i >= end) {
						return false;
					}
					len = (len << 8) | (buf[i++] & 0xFF);
				}
			} else if (len == 0x80) {
				return false;
			}
			if (len > end - i) {
				return false;
			}
			if (tag == wanted) {
				out.add(Arrays.copyOfRange(buf, i, i + len));
			} else if ((first & 0x20) != 0 && !findTags(buf, i, i + len, wanted, out)) {
				return false;
			}
			i += len;
		}
		return true;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0F, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(b & 0x0F, 16)));
		}
		return sb.toString();
	}
}
