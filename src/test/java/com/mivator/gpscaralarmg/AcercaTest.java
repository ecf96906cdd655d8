/*
 * Checks, under Robolectric, that the about screen shows its web, email and phone fields as links,
 * and that it parses alarm replies and opens the stored map link while it is in front.
 */
package com.mivator.gpscaralarmg;

import static org.junit.Assert.assertEquals;

import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AcercaTest extends ScreenTestBase {

	/**
	 * Fails unless the view holds exactly one URL span, so a field with no link or with two links
	 * fails here.
	 */
	private static String link(Acerca screen, int id) {
		URLSpan[] links = ((TextView) screen.findViewById(id)).getUrls();
		assertEquals(1, links.length);
		return links[0].getURL();
	}

	@Test
	public void showsWebEmailAndPhoneAsLinks() {
		Acerca screen = Robolectric.buildActivity(Acerca.class).setup().get();
		assertEquals("http://www.empresa.example", link(screen, R.id.url));
		assertEquals("mailto:contacto@empresa.example", link(screen, R.id.email));
		assertEquals("tel:0300000000", link(screen, R.id.telefono));
	}

	@Test
	public void repliesAreParsedWhileInFront() {
		Acerca screen = Robolectric.buildActivity(Acerca.class).setup().get();
		assertRepliesAreParsed();
		assertMapDialogOpensTheStoredLink(screen);
	}
}
