package com.mivator.gpscaralarmg;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InformacionTest extends ScreenTestBase {

	@Test
	public void repliesAreParsedWhileInFront() {
		Robolectric.buildActivity(Informacion.class).setup();
		assertRepliesAreParsed();
	}
}
