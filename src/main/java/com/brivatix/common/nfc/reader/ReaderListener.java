package com.brivatix.common.nfc.reader;

import com.brivatix.common.nfc.SPEC;

/**
 * Told on the main thread about a card read. With SPEC.EVENT.FINISHED, objs[0] is the Card.
 */
public interface ReaderListener {
	void onReadEvent(SPEC.EVENT event, Object... objs);
}
