/*
 * Checks that the information screen parses each alarm reply and opens the stored map link while
 * it is in front.
 */
package com.mivator.gpscaralarmg;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InformacionTest extends ScreenTestBase {

	@Test
	public void repliesAreParsedWhileInFront() {
		Informacion screen = Robolectric.buildActivity(Informacion.class).setup().get();
		assertRepliesAreParsed();
		assertMapDialogOpensTheStoredLink(screen);
	}
}
