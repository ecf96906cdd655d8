/*
 * Checks the start menu and the reply parser on the launcher screen. The menu test reads the
 * launcher class from the manifest instead of naming it, so it follows whichever activity the
 * manifest marks as launcher.
 */
package com.mivator.gpscaralarmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ScreenTestBase {

	/** Starts the launcher activity named in the manifest, prints its menu and opens every row. */
	@Test
	public void startMenuOpensEveryScreen() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity in the manifest", launch);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

		ListView list = (ListView) menu.findViewById(R.id.list);
		// The two arrays are paired by row: row i must show titles[i] and start screens[i].
		String[] titles = { "Alarma", "Configuración", "Seguimiento", "Información", "Sobre Micromotores" };
		Class<?>[] screens = { Alarma.class, Contactos.class, Seguimiento.class, Informacion.class, Acerca.class };
		// The row count must match exactly, so an added or removed menu row fails here.
		assertEquals(titles.length, list.getCount());
		for (int row = 0; row < titles.length; row++) {
			// Builds each row view from the adapter, as the list would, to read its title and
			// description.
			android.view.View item = list.getAdapter().getView(row, null, list);
			String title = ((TextView) item.findViewById(R.id.title)).getText().toString();
			String description = ((TextView) item.findViewById(R.id.desc)).getText().toString();
			System.out.println("menu row " + (row + 1) + ": " + title + " - " + description);
			assertEquals(titles[row], title);

			// Clicking the row must start the matching screen. nextStarted takes that intent, so
			// the next row checks only its own start.
			list.performItemClick(item, row, row);
			Intent opened = nextStarted(menu);
			assertEquals(screens[row].getName(), opened.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) screens[row];
			// Each opened screen runs through its whole lifecycle with the intent it was started
			// with, so a screen that fails to start or stop fails the test.
			Robolectric.buildActivity(screen, opened).setup().pause().stop().destroy();
		}
	}

	@Test
	public void repliesAreParsedWhileInFront() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertRepliesAreParsed();
	}

	@Test
	public void replyParserWantsATenCharacterNumber() {
		// A five-digit saved number makes the parser refuse the reply: it warns that ten digits
		// are needed and stores nothing.
		saveAlarmNumber("30012");
		Robolectric.buildActivity(MainActivity.class).setup();
		receive("30012", LINK_REPLY);
		assertEquals("ADVERTENCIA", title(latestDialog()));
		assertEquals("Debe ingresar el número de la alarma (10 dígitos) en la parte de configuración.", message(latestDialog()));
		assertNull(stored("dato_latitud"));
	}
}
