/*
 * Runs TodaySentenceWidget in Robolectric's widget host. A shadow makes provider-wide updates
 * redraw the created widget, tap() clicks a view and returns the redrawn one, and shownId() reads
 * the sentence id the widget stored in its preferences. The single test checks the first draw, the
 * language switch, a refresh that pushes the next alarm later, the tap that opens SentenceDetail,
 * and a language switch after the widget's static fields are cleared.
 */
package com.ralnelia.translator.l10.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.ReadyApp;
import com.ralnelia.translator.l10.main.SentenceDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TodaySentenceWidgetTest.ProviderUpdate.class)
public class TodaySentenceWidgetTest {

	/** The phone's widget host: an update for the provider redraws each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdate extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// getAppWidgetIds lists the widgets created for this provider, so an update sent for
			// the whole provider reaches the widget made by createWidget.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * Set by the test before any tap; tap() reads both to find the widget's view.
	 */
	private AppWidgetManager widgets;
	private int widget;

	/**
	 * Clicks the view in the widget's current layout, calls Phone.run(200), then fetches the
	 * widget's view again and returns that instead of the clicked one.
	 */
	private View tap(int viewId) {
		shadowOf(widgets).getViewFor(widget).findViewById(viewId).performClick();
		Phone.run(200);
		return shadowOf(widgets).getViewFor(widget);
	}

	/**
	 * The sentence id the widget stored, or 0 when none is stored.
	 */
	private static int shownId() {
		return Phone.app().getSharedPreferences(TodaySentenceWidget.WIDGET_PREFERENCE_KEY, 0)
				.getInt(TodaySentenceWidget.WIDGET_SENTENCE_ID_KEY, 0);
	}

	private static String shownText(View v) {
		return ReadyApp.noSpaces(((TextView) v.findViewById(R.id.widget_textview)).getText());
	}

	@Test
	public void showsARandomThemeASentenceRefreshesSwitchesLanguageAndOpensIt() throws Exception {
		Application app = ReadyApp.install();
		DTO.setShowMetheOtherLang(true);
		widgets = AppWidgetManager.getInstance(app);
		widget = shadowOf(widgets).createWidget(TodaySentenceWidget.class, R.layout.main2);
		View v = shadowOf(widgets).getViewFor(widget);
		int id = shownId();
		assertTrue(id <= 609);
		// With these settings the first draw shows the stored sentence as it reads in TS_DB_ENG.
		assertEquals(ReadyApp.themeAText("TS_DB_ENG", id), shownText(v));

		// The language button keeps the same sentence id and switches the text to its TS_DB_KOR
		// form.
		v = tap(R.id.lang_change_btn);
		assertEquals(id, shownId());
		assertEquals(ReadyApp.themeAText("TS_DB_KOR", id), shownText(v));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long due = alarms.getNextScheduledAlarm().triggerAtTime;
		// Refresh schedules the next alarm later than the one due before and keeps the Korean side
		// shown.
		v = tap(R.id.refreshBtn);
		assertTrue(alarms.getNextScheduledAlarm().triggerAtTime > due);
		assertNotNull(ReadyApp.themeAText("TS_DB_KOR", shownId()));
		assertEquals(ReadyApp.themeAText("TS_DB_KOR", shownId()), shownText(v));

		// Tapping the text opens SentenceDetail with the shown id in its intent.
		tap(R.id.widget_textview);
		SentenceDetail detail = ReadyApp.followToDetail();
		assertEquals(shownId(), detail.getIntent().getIntExtra(SentenceDetail.SEN_ID_INTENT_KEY, 0));
		assertTrue(ReadyApp.shown(detail).contains(shownText(v)));

		id = shownId();
		TodaySentenceWidget.set_id(0); // a new process: the statics are empty, the stored sentence stays
		TodaySentenceWidget.setUserText(null);
		TodaySentenceWidget.setTargetText(null);
		// The widget's static fields are now empty, so the toggle reads the id from preferences
		// and switches back to the English text.
		v = tap(R.id.lang_change_btn);
		assertEquals(id, shownId());
		assertEquals(ReadyApp.themeAText("TS_DB_ENG", id), shownText(v));
	}
}
